/*
 * Text field that can be dragged and pinch-scaled. Each constructor wires a gesture detector and a
 * scale detector to listener objects that receive this view, and attachTouchListener installs the
 * drag listener. Touch-start coordinates and the scaling flag are stored on the view behind static
 * accessors that take the view as an argument. The padding values are static and set in init.
 */
package com.solberen.blindspot.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;

import com.solberen.blindspot.R;

import unnamed.BackKeyEditText;
import unnamed.CreateEditTextDragListener;
import unnamed.CreateEditTextGestureListener;
import unnamed.CreateEditTextScaleListener;

public class CreateEditText extends BackKeyEditText {

    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;

    private boolean isScaling;

    private int touchStartX;
    private int touchStartY;

    /**
     * Static, so the most recent init sets the padding for all instances. The values stay 0 until
     * init has run once.
     */
    private static int paddingX;
    private static int paddingY;

    public CreateEditText(Context context) {
        super(context);
        gestureDetector = new GestureDetector(getContext(), new CreateEditTextGestureListener(this));
        scaleDetector = new ScaleGestureDetector(getContext(), new CreateEditTextScaleListener(this));
    }

    public CreateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(getContext(), new CreateEditTextGestureListener(this));
        scaleDetector = new ScaleGestureDetector(getContext(), new CreateEditTextScaleListener(this));
    }

    public CreateEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(getContext(), new CreateEditTextGestureListener(this));
        scaleDetector = new ScaleGestureDetector(getContext(), new CreateEditTextScaleListener(this));
    }

    /**
     * Overrides the base class's init. Both paddings come from dimension resources, and style code
     * 4 goes to applyFontStyle.
     */
    @Override
    public final void init() {
        paddingX = getResources().getDimensionPixelSize(R.dimen.create_text_padding_x);
        paddingY = getResources().getDimensionPixelSize(R.dimen.create_text_padding_y);
        applyFontStyle(4);
    }

    public final void attachTouchListener() {
        // Replaces any earlier touch listener. Until this is called, the drag listener is not
        // installed.
        setOnTouchListener(new CreateEditTextDragListener(this));
    }

    /**
     * Returns the stored value so the call can be used as an expression.
     */
    public static int setTouchStartX(CreateEditText createEditText, int touchStartX) {
        return createEditText.touchStartX = touchStartX;
    }

    public static int setTouchStartY(CreateEditText createEditText, int touchStartY) {
        return createEditText.touchStartY = touchStartY;
    }

    public static boolean setScaling(CreateEditText createEditText, boolean scaling) {
        return createEditText.isScaling = scaling;
    }

    public static int getTouchStartX(CreateEditText createEditText) {
        return createEditText.touchStartX;
    }

    public static int getTouchStartY(CreateEditText createEditText) {
        return createEditText.touchStartY;
    }

    public static boolean isScaling(CreateEditText createEditText) {
        return createEditText.isScaling;
    }

    public static int getPaddingX() {
        return paddingX;
    }

    public static int getPaddingY() {
        return paddingY;
    }

}
