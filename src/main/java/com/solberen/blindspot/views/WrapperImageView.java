/*
 * An ImageView whose only addition is setImage, which passes a Bitmap on to setImageBitmap. The
 * constructors forward their arguments unchanged, and the four-argument one needs API 21.
 */
package com.solberen.blindspot.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WrapperImageView extends ImageView {

    public WrapperImageView(Context context) {
        super(context);
    }

    public WrapperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapperImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(value = 21)
    public WrapperImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Same effect as calling setImageBitmap directly.
     */
    public void setImage(Bitmap bmp) {
        this.setImageBitmap(bmp);
    }

}
