/*
 * Wraps a ProgressWheel, inflated from the progress_wheel_wrapper layout into this FrameLayout,
 * and forwards progress calls to it. The wheel runs in one of two modes: showSpinner sets
 * indeterminate and starts spinning, while showLinearProgress clears it and stops spinning. The
 * public indeterminate flag records which of the two was called last.
 */
package com.solberen.blindspot.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.solberen.blindspot.R;

public class ProgressWheelWrapper extends FrameLayout {

    private ProgressWheel wheel;
    public boolean indeterminate = false;

    public ProgressWheelWrapper(Context context) {
        super(context);
        initViews();
    }

    public ProgressWheelWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ProgressWheelWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(value = 21)
    public ProgressWheelWrapper(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    private void initViews() {
        inflate(this.getContext(), R.layout.progress_wheel_wrapper, this);
        // The inflated layout must contain a ProgressWheel with id wheel, because every other
        // method dereferences this field.
        wheel = (ProgressWheel) this.findViewById(R.id.wheel);
    }

    public ProgressWheel getWheel() {
        return wheel;
    }

    public float getProgress() {
        return wheel.getProgress();
    }

    public void setProgress(float progress) {
        // A hidden wheel is made visible again before the value is applied, so updates made
        // through this method are shown.
        if (wheel.getVisibility() != View.VISIBLE)
            wheel.setVisibility(View.VISIBLE);
        wheel.setProgress(progress);
    }

    /**
     * Unlike setProgress, this leaves the wheel's visibility unchanged.
     */
    public void setInstantProgress(float progress) {
        wheel.setInstantProgress(progress);
    }

    public final void showSpinner() {
        indeterminate = true;
        wheel.setLinearProgress(false);
        wheel.startSpinning();
    }

    public final void showLinearProgress() {
        indeterminate = false;
        wheel.stopSpinning();
        wheel.setLinearProgress(true);
    }

}
