/*
 * Draws a rim circle and a bar arc, and animates by redrawing. Each onDraw advances the arc by the
 * time since lastTimeAnimated. It calls invalidate again only while motion is left, so frames stop
 * once the target is reached or spinning ends. The public setters set the mode, the target and the
 * timestamp; onDraw moves mProgress toward mTargetProgress. Angles are kept in degrees and
 * converted from the 0-1 scale in the setters and in getProgress. Saved state carries progress,
 * mode and paint settings across recreation, while the circle's bounds come from onSizeChanged.
 */
package com.solberen.blindspot.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import unnamed.WheelSavedStateCreator;

/**
 * Round progress view. Either spins without end (startSpinning) or shows a progress from 0 to 1
 * as an arc, moving to a new value smoothly (setProgress) or at once (setInstantProgress).
 */
public class ProgressWheel extends View {

    /**
     * Shortest length of the spinning bar, in degrees.
     */
    private static final int BAR_LENGTH = 16;
    private static final int BAR_MAX_LENGTH = 270;
    /**
     * Milliseconds the bar holds its length at each end of a grow or shrink.
     */
    private static final long PAUSE_GROWING_TIME = 200;
    /**
     * Milliseconds one grow or one shrink of the spinning bar lasts.
     */
    private static final double BAR_SPIN_CYCLE_TIME = 460;
    /** degrees per second while spinning, and while moving to a new progress */
    private static final float SPIN_SPEED = 230.0f;

    private int barWidth;
    private int rimWidth;
    private int barColor = 0xAA000000;
    /**
     * ARGB with a zero alpha byte, so the rim is invisible until its colour is changed.
     */
    private int rimColor = 0x00FFFFFF;

    private final Paint barPaint = new Paint();
    private final Paint rimPaint = new Paint();
    private RectF circleBounds = new RectF();

    /** True while the wheel spins without end. */
    public boolean isSpinning = false;
    /** In linear mode the arc moves to a new progress at a steady speed, else it eases out. */
    private boolean linearProgress = false;

    /**
     * Uptime in ms of the last animated frame. It is reset on start, on becoming visible and on
     * restore, so the first frame after a gap does not jump.
     */
    private long lastTimeAnimated = 0;
    /**
     * Milliseconds into the current grow or shrink phase.
     */
    private double timeStartGrowing = 0;
    private long pausedTimeWithoutGrowing = 0;
    private boolean barGrowingFromFront = true;
    /**
     * Degrees added to BAR_LENGTH while spinning, from 0 to BAR_MAX_LENGTH - BAR_LENGTH (254).
     */
    private float barExtraLength = 0;
    /** degrees drawn now (0-360) and degrees the arc moves to */
    private float mProgress = 0.0f;
    private float mTargetProgress = 0.0f;

    public ProgressWheel(Context context) {
        super(context);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 3 dp in pixels, cast down to an int; at a density of 2 this gives 6 px. The rim gets the
        // same width.
        barWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        rimWidth = barWidth;
        setupPaints();
    }

    /**
     * Paint keeps its own copy of colour and width, so this must run again after any of those
     * fields change.
     */
    private void setupPaints() {
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);

        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int contentWidth = w - paddingLeft - getPaddingRight();
        int contentHeight = h - paddingTop - getPaddingBottom();
        // Example: 100 x 60 content gives a diameter of 60 and left = padding + 20. Then each side
        // is inset by barWidth; with a 6 px bar the arc spans 48 px.
        int diameter = Math.min(contentWidth, contentHeight);
        // centred square, inset by the bar so the stroke is not clipped
        int left = paddingLeft + (contentWidth - diameter) / 2;
        int top = paddingTop + (contentHeight - diameter) / 2;
        circleBounds = new RectF(left + barWidth, top + barWidth, left + diameter - barWidth, top + diameter - barWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rim is drawn first so the bar is painted over it; a 360 start is the same as 0.
        canvas.drawArc(circleBounds, 360, 360, false, rimPaint);

        boolean mustInvalidate = false;
        if (isSpinning) {
            mustInvalidate = true;
            // Example: a 16 ms frame at 230 degrees per second moves the bar 3.68 degrees.
            long deltaTime = SystemClock.uptimeMillis() - lastTimeAnimated;
            float deltaNormalized = deltaTime * SPIN_SPEED / 1000.0f;
            updateBarLength(deltaTime);
            mProgress += deltaNormalized;
            // One subtraction keeps the angle under 360 as long as a frame lasts under about 1.5 s
            // (360 / 230).
            if (mProgress > 360) {
                mProgress -= 360f;
            }
            lastTimeAnimated = SystemClock.uptimeMillis();
            // drawArc measures from 3 o'clock, so -90 puts angle 0 at the top.
            float from = mProgress - 90;
            float length = BAR_LENGTH + barExtraLength;
            canvas.drawArc(circleBounds, from, length, false, barPaint);
        } else {
            if (mProgress != mTargetProgress) {
                // moves toward the target, by a steady step or by a share of the distance left
                mustInvalidate = true;
                // Seconds since the last frame.
                float deltaTime = (float) (SystemClock.uptimeMillis() - lastTimeAnimated) / 1000;
                float deltaNormalized = deltaTime * SPIN_SPEED;
                if (linearProgress) {
                    mProgress = Math.min(mProgress + deltaNormalized, mTargetProgress);
                } else {
                    // Eases out: the step is the distance left times 8 x dt, capped at the whole
                    // distance and never under 1 degree, so it ends. Example: from 0 to 180 with
                    // dt 0.016, the step is 180 x 0.128 = 23.04 degrees.
                    float step = Math.max((mTargetProgress - mProgress) * Math.min(1f, deltaTime * 8f), 1f);
                    mProgress = Math.min(mProgress + step, mTargetProgress);
                }
                if (mProgress > mTargetProgress) {
                    mProgress = mTargetProgress;
                }
                lastTimeAnimated = SystemClock.uptimeMillis();
            }
            // In progress mode the arc starts at the top and sweeps mProgress degrees clockwise.
            canvas.drawArc(circleBounds, -90, mProgress, false, barPaint);
        }

        // With no motion left no new frame is asked for, so an idle wheel costs no redraws.
        if (mustInvalidate) {
            invalidate();
        }
    }

    /**
     * The spinning bar grows to BAR_MAX_LENGTH and shrinks back, pausing a moment at each end.
     */
    private void updateBarLength(long deltaTimeInMilliSeconds) {
        // During the pause barExtraLength is left as it is, so the bar keeps its length.
        if (pausedTimeWithoutGrowing >= PAUSE_GROWING_TIME) {
            timeStartGrowing += deltaTimeInMilliSeconds;
            // At the end of a phase the leftover ms carries over, the pause restarts and the
            // direction flips.
            if (timeStartGrowing > BAR_SPIN_CYCLE_TIME) {
                timeStartGrowing -= BAR_SPIN_CYCLE_TIME;
                pausedTimeWithoutGrowing = 0;
                barGrowingFromFront = !barGrowingFromFront;
            }
            // Cosine easing from 0 to 1 over one phase. At 0 ms, cos(pi) = -1 gives 0; at 230 ms,
            // cos(1.5 pi) = 0 gives 0.5; at 460 ms, cos(2 pi) = 1 gives 1.
            float distance = (float) Math.cos((timeStartGrowing / BAR_SPIN_CYCLE_TIME + 1) * Math.PI) / 2 + 0.5f;
            float destLength = BAR_MAX_LENGTH - BAR_LENGTH;
            if (barGrowingFromFront) {
                barExtraLength = distance * destLength;
            } else {
                // When shrinking, the length lost is added to mProgress, so the start moves
                // forward while the front end stays where it was. Example: extra 254 to 200 moves
                // mProgress by 54.
                float newLength = destLength * (1 - distance);
                mProgress += (barExtraLength - newLength);
                barExtraLength = newLength;
            }
        } else {
            pausedTimeWithoutGrowing += deltaTimeInMilliSeconds;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Without this, the time spent hidden would count as one large step on the first frame
        // back.
        if (visibility == VISIBLE) {
            lastTimeAnimated = SystemClock.uptimeMillis();
        }
    }

    /**
     * Starts the endless spin.
     */
    public void startSpinning() {
        lastTimeAnimated = SystemClock.uptimeMillis();
        isSpinning = true;
        invalidate();
    }

    /**
     * Ends the spin and empties the wheel.
     */
    public void stopSpinning() {
        isSpinning = false;
        // Both are zeroed so the next onDraw has nothing to animate and draws an empty arc.
        mProgress = 0.0f;
        mTargetProgress = 0.0f;
        invalidate();
    }

    /**
     * @return the progress shown, 0 to 1, or -1 while spinning
     */
    public float getProgress() {
        // -1 stands for "no defined progress" while spinning.
        return isSpinning ? -1 : mProgress / 360.0f;
    }

    /**
     * Moves the arc to the given progress (0 to 1); ends any spin.
     */
    public void setProgress(float progress) {
        if (isSpinning) {
            // The arc then grows from 0 rather than from wherever the spinning bar was.
            mProgress = 0.0f;
            isSpinning = false;
        }
        if (progress > 1.0f) {
            progress = 1.0f;
        } else if (progress < 0) {
            progress = 0;
        }
        // Exact float comparison with the current target on the 0-1 scale; the same value does
        // nothing.
        if (progress == mTargetProgress / 360.0f) {
            return;
        }
        // a smaller value is shown at once, a larger one is animated to
        if (mProgress == mTargetProgress) {
            // Only when idle: during a running animation the timer keeps going, so the speed does
            // not jump.
            lastTimeAnimated = SystemClock.uptimeMillis();
        }
        mTargetProgress = Math.min(progress * 360.0f, 360.0f);
        if (mTargetProgress < mProgress) {
            mProgress = mTargetProgress;
        }
        invalidate();
    }

    /**
     * Shows the given progress (0 to 1) at once; ends any spin.
     */
    public void setInstantProgress(float progress) {
        if (isSpinning) {
            isSpinning = false;
        }
        if (progress > 1.0f) {
            progress = 1.0f;
        } else if (progress < 0) {
            progress = 0;
        }
        if (progress == mTargetProgress / 360.0f) {
            return;
        }
        mTargetProgress = Math.min(progress * 360.0f, 360.0f);
        // Both are equal, so onDraw moves nothing and draws this value at once.
        mProgress = mTargetProgress;
        lastTimeAnimated = SystemClock.uptimeMillis();
        invalidate();
    }

    public void setLinearProgress(boolean isLinear) {
        linearProgress = isLinear;
        // While spinning, onDraw already redraws every frame.
        if (!isSpinning) {
            invalidate();
        }
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        // The paints are rebuilt to pick up the new colour.
        setupPaints();
        if (!isSpinning) {
            invalidate();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // View's own state is wrapped so that it is kept.
        Parcelable superState = super.onSaveInstanceState();
        WheelSavedState ss = new WheelSavedState(superState);
        ss.mProgress = this.mProgress;
        ss.mTargetProgress = this.mTargetProgress;
        ss.isSpinning = this.isSpinning;
        ss.barWidth = this.barWidth;
        ss.barColor = this.barColor;
        ss.rimWidth = this.rimWidth;
        ss.rimColor = this.rimColor;
        ss.linearProgress = this.linearProgress;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State that is not this wheel's is passed up unchanged.
        if (!(state instanceof WheelSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        WheelSavedState ss = (WheelSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.mProgress = ss.mProgress;
        this.mTargetProgress = ss.mTargetProgress;
        this.isSpinning = ss.isSpinning;
        this.barWidth = ss.barWidth;
        this.barColor = ss.barColor;
        this.rimWidth = ss.rimWidth;
        this.rimColor = ss.rimColor;
        this.linearProgress = ss.linearProgress;
        // The paints are rebuilt from the restored widths and colours, and the clock is reset so
        // the first frame does not count the time since saving.
        setupPaints();
        lastTimeAnimated = SystemClock.uptimeMillis();
    }

    /**
     * The wheel's state across configuration changes; written and read in the same order.
     */
    public static class WheelSavedState extends BaseSavedState {
        /**
         * Mirrors of the wheel's fields of the same names.
         */
        float mProgress;
        float mTargetProgress;
        boolean isSpinning;
        int barWidth;
        int barColor;
        int rimWidth;
        int rimColor;
        boolean linearProgress;

        WheelSavedState(Parcelable superState) {
            super(superState);
        }

        public WheelSavedState(Parcel in) {
            super(in);
            this.mProgress = in.readFloat();
            this.mTargetProgress = in.readFloat();
            // Booleans travel as bytes; any non-zero byte reads as true.
            this.isSpinning = in.readByte() != 0;
            this.barWidth = in.readInt();
            this.barColor = in.readInt();
            this.rimWidth = in.readInt();
            this.rimColor = in.readInt();
            this.linearProgress = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The superclass state is written first, since the Parcel constructor reads it first
            // through super(in).
            super.writeToParcel(out, flags);
            out.writeFloat(this.mProgress);
            out.writeFloat(this.mTargetProgress);
            out.writeByte((byte) (isSpinning ? 1 : 0));
            out.writeInt(this.barWidth);
            out.writeInt(this.barColor);
            out.writeInt(this.rimWidth);
            out.writeInt(this.rimColor);
            out.writeByte((byte) (linearProgress ? 1 : 0));
        }

        /**
         * Parcelable.Creator the framework uses to rebuild this state from a Parcel.
         */
        public static final Parcelable.Creator<WheelSavedState> CREATOR = new WheelSavedStateCreator();
    }
}
