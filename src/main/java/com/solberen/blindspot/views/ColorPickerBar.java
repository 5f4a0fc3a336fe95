/*
 * A bar of color swatches plus an undo button, built from a layout resource. init inflates the
 * layout and reads the theme's action bar size. It then adds one square view per entry in colors,
 * tagging each view with its color string and wiring it to the color listener. Listeners reach the
 * views only through the constructor that takes them, because init passes on whatever the fields
 * hold when it runs.
 */
package com.solberen.blindspot.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solberen.blindspot.R;

public class ColorPickerBar extends LinearLayout {

    /**
     * Each string is parsed by Color.parseColor and also stored as the swatch's tag, so a click
     * listener can read the color back. Entries use either six or eight hex digits.
     */
    public static final String colors[] = {
            "#F8E71C",
            "#FF505050", "#FF808080", "#FFBBBBBB",
            "#FF9BE2FF", "#FF00A4E3", "#FF2181F7", "#FF0049A3",
            "#FF6D3E91", "#FFA25BD9", "#FFFF94E2", "#FFF361B8",
            "#FFDF0084", "#FFC60046", "#FF9E0B0F", "#FFFF000A",
            "#FFFC3D39", "#FFFF7875", "#FFFFBA7C", "#FFFF7E37",
            "#FFF26522", "#FFCB4100", "#FF4E2702", "#FF754C24",
            "#FF946F49", "#FFC69C6D", "#FFFFEA75", "#FFFFE400",
            "#FFFFCC00", "#FFFFBA00", "#FF008435", "#FF00A651",
            "#FF8DC63F", "#FFC3EF6F"};

    private float actionBarSize;
    private OnClickListener colorPickerListener;
    private OnClickListener undoClickListener;
    private ImageView undoImageView;

    private ViewGroup colorsWrapper;

    public ColorPickerBar(final Context context) {
        super(context);
        init(context);
    }

    public ColorPickerBar(Context context, OnClickListener colorPickerListener, OnClickListener doneClickListener) {
        super(context);

        this.colorPickerListener = colorPickerListener;
        // The listeners are assigned before init, because init hands them to the swatches and the
        // undo view.
        this.undoClickListener = doneClickListener;
        init(context);
    }

    public ColorPickerBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorPickerBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        inflate(context, R.layout.view_color_picker, this);

        undoImageView = (ImageView) findViewById(R.id.undo_image_view);
        colorsWrapper = (ViewGroup) findViewById(R.id.colors_wrapper);

        TypedValue tv = new TypedValue();
        // If the theme does not resolve actionBarSize, the size stays 0 and every swatch is 0 px
        // square.
        if(context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
        }

        populateColors(context);
        // With the constructors that take no listeners, this sets a null listener.
        undoImageView.setOnClickListener(undoClickListener);
    }

    private void populateColors(Context context) {
        // One LayoutParams instance is shared by every swatch.
        LayoutParams lp = new LayoutParams((int)actionBarSize, (int)actionBarSize);
        for(String color : colors) {
            View v = new View(context);
            v.setLayoutParams(lp);
            v.setBackgroundColor( Color.parseColor(color));
            v.setTag(color);
            v.setOnClickListener(colorPickerListener);

            colorsWrapper.addView(v);
        }
    }

    public void hideUndoButton() {
        if (undoImageView != null)
            undoImageView.setVisibility(GONE);
    }
}
