/*
 * Draws a knob that orbits the view centre and animates it toward an angle picked from
 * pitchAngles. onClick cycles the selection and sets targetAngle. onDraw places the knob from
 * currentAngle and steps it 3 degrees per frame, calling invalidate until it arrives. Both getters
 * read targetAngle, so they report the new position before the animation ends.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.solberen.blindspot.R;

public final class PitchWheelView extends View implements View.OnClickListener {
    private int centerX;
    private int centerY;
    private float padding;
    private Paint strokePaint;
    private Paint fillPaint;
    private float orbitRadius;
    private int currentAngle;
    private int targetAngle;
    private float knobX;
    private float knobY;
    private int[] pitchAngles;
    private int selectedIndex;
    private float knobRadius;
    private boolean useSimpleTouch;

    @Override
    public final void onClick(View v) {
        // Wraps to index 0 after the last entry, so clicks cycle through pitchAngles in order.
        this.selectedIndex++;
        if (this.selectedIndex >= this.pitchAngles.length) {
            this.selectedIndex = 0;
        }
        this.targetAngle = this.pitchAngles[this.selectedIndex];
        this.invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All three being zero is taken as not yet measured. For example, width 200, height 100
        // and padding 10 give centre (101, 50) and orbitRadius 40.
        if (this.centerX == 0 && this.centerY == 0 && this.orbitRadius == 0.0f) {
            this.centerX = this.getWidth() / 2 + 1;
            this.centerY = this.getHeight() / 2;
            this.orbitRadius = (float) Math.min((int) this.centerX, (int) this.centerY) - this.padding;
        }
        int centerX = this.centerX;
        int centerY = this.centerY;
        float orbitRadius = this.orbitRadius;
        this.centerX = centerX;
        this.centerY = centerY;
        this.orbitRadius = orbitRadius;
        // Angle 0 maps to 270 degrees, straight above the centre because screen y grows downward.
        // An angle of 30 gives 240 degrees, up and to the left.
        double radians = Math.toRadians((float) (270 - this.currentAngle));
        this.knobX = (float) centerX + (float) (orbitRadius * Math.cos(radians));
        this.knobY = (float) centerY + (float) (orbitRadius * Math.sin(radians));
        canvas.drawCircle(this.knobX, this.knobY, this.knobRadius, this.fillPaint);
        canvas.drawCircle(this.knobX, this.knobY, this.knobRadius, this.strokePaint);
        // Step the knob toward the target angle, wrapping around below zero.
        if (this.currentAngle > this.targetAngle || this.currentAngle < this.targetAngle && this.targetAngle > 300) {
            this.currentAngle -= 3;
            if (this.currentAngle <= 0) {
                this.currentAngle += 360;
            }
            this.invalidate();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean bounded;
        if (this.useSimpleTouch) {
            bounded = true;
            // Action 1 is MotionEvent.ACTION_UP. Returning true for every event keeps the whole
            // gesture coming to this view.
            if (event.getAction() == 1) {
                this.onClick(this);
            }
        } else {
            // Tests the knob's bounding square, not the circle. A false result on the down event
            // means Android sends no further events from that gesture.
            boolean insideX = event.getX() > this.knobX - this.knobRadius && event.getX() < this.knobX + this.knobRadius;
            boolean insideY = event.getY() > this.knobY - this.knobRadius && event.getY() < this.knobY + this.knobRadius;
            bounded = insideX && insideY;
            if (bounded && event.getAction() == 1) {
                this.onClick(this);
            }
        }
        return bounded;
    }

    public final int getCircleFillColor() {
        int resId;
        // Uses the same angle keys as getCorrectPitchLevelForPosition: 330 for red, 30 for blue,
        // and any other angle for neutral.
        switch (this.targetAngle) {
            case 330: {
                resId = R.color.record_card_pitch_wheel_background_red;
                break;
            }
            case 30: {
                resId = R.color.record_card_pitch_wheel_background_blue;
                break;
            }
            default: {
                resId = R.color.record_card_pitch_wheel_background_neutral;
                break;
            }
        }
        return ColorResolver.getColor(this.getContext(), resId);
    }

    public final int getCorrectPitchLevelForPosition() {
        int n;
        // Keep these cases matched with getCircleFillColor.
        switch (this.targetAngle) {
            case 330: {
                n = 0;
                break;
            }
            case 30: {
                n = 1;
                break;
            }
            default: {
                n = 2;
                break;
            }
        }
        return n;
    }
}
