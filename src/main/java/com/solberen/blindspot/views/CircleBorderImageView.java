/*
 * Frame layout that draws a circular border around a centred ImageView. Attributes are read first
 * because init depends on them. The oval background takes the border width and colour and is sized
 * to imageSize, and the child ImageView is sized to fit inside the ring. Image setters forward to
 * the child, which shows a placeholder unless the custom-image attribute is set.
 */
package com.solberen.blindspot.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solberen.blindspot.R;

import android.support.v4.content.ContextCompat;
import unnamed.ViewUtils;

public class CircleBorderImageView extends FrameLayout {

    private ImageView imageView;
    private boolean useCustomImage = false;
    private int imageSize;
    private int borderWidth;
    private int borderColor;
    private int placeholderRes;

    /**
     * There is no single-argument constructor, so an AttributeSet must always be supplied.
     */
    public CircleBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        init(context);
    }

    public CircleBorderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        init(context);
    }

    /**
     * The four-argument FrameLayout constructor needs API 21.
     */
    public CircleBorderImageView(Context context, AttributeSet attrs, int defStyle_int, int defStyle_int2) {
        super(context, attrs, defStyle_int, defStyle_int2);
        readAttributes(context, attrs);
        init(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Attribute indices are 0 size, 1 custom-image flag, 2 border width, 3 border colour and 4
        // placeholder drawable.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CircleBorderImageView, 0, 0);
        useCustomImage = styledAttrs.getBoolean(1, false);
        // In edit mode the defaults are fixed at a 200 px size, a 160 px border and black, instead
        // of resource lookups.
        imageSize = styledAttrs.getDimensionPixelSize(0, isInEditMode() ? 200 : context.getResources().getDimensionPixelSize(R.dimen.profilepic_layout_width));
        borderWidth = styledAttrs.getDimensionPixelSize(2, isInEditMode() ? 160 : context.getResources().getDimensionPixelSize(R.dimen.profilepic_layout_border_width));
        borderColor = styledAttrs.getInteger(3, isInEditMode() ? Color.BLACK : ContextCompat.getColor(context, R.color.bsGreen));
        placeholderRes = styledAttrs.getResourceId(4, R.drawable.headshot_placeholder);
        styledAttrs.recycle();
    }

    private void init(Context context) {
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setStroke(borderWidth, borderColor);
        drawable.setSize(imageSize, imageSize);
        ViewUtils.setBackground(CircleBorderImageView.this, drawable);

        imageView = new ImageView(context);
        // The inner image fills the space inside the ring. For example, imageSize 200 and
        // borderWidth 10 give a 180 px image. A border wider than half the size clamps the image
        // to 0 rather than a negative size.
        int innerDiameter = Math.max(0, imageSize - (borderWidth * 2));
        LayoutParams innerParams = new LayoutParams(innerDiameter, innerDiameter, Gravity.CENTER);
        imageView.setLayoutParams(innerParams);
        // The child never takes focus or clicks, so touches fall through to this frame layout.
        imageView.setFocusableInTouchMode(false);
        imageView.setFocusable(false);
        imageView.setClickable(false);

        addView(imageView);

        // With useCustomImage set, the image stays empty until a setter is called.
        if (!useCustomImage) {
            imageView.setImageResource(placeholderRes);
        }
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public ImageView getImageView() {
        return imageView;
    }
}
