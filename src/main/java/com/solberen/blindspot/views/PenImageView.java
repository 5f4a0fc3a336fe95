package com.solberen.blindspot.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.PenStroke;

/**
 * Drawing layer of the photo editor: each finger stroke becomes a PenStroke in the current colour,
 * drawn over whatever the view shows. Strokes are kept in order so the last one can be undone.
 */
public class PenImageView extends ImageView {

    public List<PenStroke> strokes = new ArrayList<>();
    /** colour of the next stroke */
    public int color = 0xFFFFFFFF;
    private int strokeWidth;
    private PenStroke currentStroke;
    private float lastX;
    private float lastY;

    public PenImageView(Context context) {
        super(context);
    }

    public PenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PenImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (PenStroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                currentStroke = new PenStroke(this, color);
                strokes.add(currentStroke);
                currentStroke.path.moveTo(x, y);
                // a tap leaves a dot
                currentStroke.path.lineTo(x + 0.1f, y + 0.1f);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke == null) {
                    return false;
                }
                // smooth the line through the midpoints of the touch points
                currentStroke.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentStroke != null) {
                    currentStroke.path.lineTo(x, y);
                    currentStroke = null;
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Drops every stroke.
     */
    public void clear() {
        strokes.clear();
        currentStroke = null;
        invalidate();
    }

    public static void setStrokeWidthOf(PenImageView view, int width) {
        view.strokeWidth = width;
    }

    public static int getStrokeWidthOf(PenImageView view) {
        return view.strokeWidth;
    }
}
