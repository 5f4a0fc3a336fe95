/*
 * Draws a square, anti-aliased record button: a filled circle with an outline on top, sized to the
 * smaller measured side. The center and radius are recomputed on every draw and reported through
 * getViewSettings.
 */
package com.solberen.blindspot.views.record_button_inner_views;

import com.solberen.blindspot.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import android.support.v4.content.ContextCompat;
import unnamed.ViewSettings;

public class RecordButtonCircle extends View {

    private final Paint strokePaint;
    private final Paint fillPaint;


    /**
     * These are set by onDraw and stay 0 until the first draw, so getViewSettings reports zeros
     * before then.
     */
    private int centerX, centerY;
    private float radius;


    private int strokeColor,fillColor;
    private float strokeWidth;



    public RecordButtonCircle(Context context) {
        this(context, null);
    }

    public RecordButtonCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        final Resources res = context.getResources();

        strokeColor = res.getColor(R.color.black);
        // This inset width comes from a different dimension than the width the outline is painted
        // with.
        strokeWidth= res.getDimension(R.dimen.record_button_stroke_width);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth( res.getDimension(R.dimen.record_button_stroke_paint_width));
        strokePaint.setColor(strokeColor);

        fillColor = ContextCompat.getColor(getContext(),R.color.bs_red);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // Taking the smaller side keeps the view square, so the circle fits both dimensions.
        int size = Math.min(measuredWidth, measuredHeight);

        setMeasuredDimension(size, size);
    }





    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        fillPaint.setColor(this.fillColor);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Example: a 100-pixel view gives a center of (51, 50) and a radius of 50 minus
        // strokeWidth.
        centerX = getWidth()/2+1;
        centerY = getHeight()/2;
        radius = Math.min(centerX, centerY) - strokeWidth;

        // The fill is drawn first and the outline second, so the outline stays visible over the
        // fill.
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        canvas.drawCircle(centerX, centerY, radius, strokePaint);


    }

    public ViewSettings getViewSettings() {
        return  new ViewSettings(this,centerX,centerY,radius);
    }

}
