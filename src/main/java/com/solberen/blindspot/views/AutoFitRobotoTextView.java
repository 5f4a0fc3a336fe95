/*
 * Autofit text view that loads a Roboto font from assets at construction, picking the file by a
 * style code read from XML attributes. Fonts are cached in a static map shared by all instances,
 * separate from the span class's cache. No font is loaded in the layout editor's edit mode.
 */
package com.solberen.blindspot.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

import com.solberen.blindspot.R;

/**
 * Autofit text view whose Roboto weight comes from the first attribute of
 * R.styleable.RobotoTextView.
 */
public class AutoFitRobotoTextView extends AutofitTextView {

    /**
     * Keyed by file name and shared by every instance, so each font is read from assets once.
     */
    static final Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    public AutoFitRobotoTextView(Context context) {
        super(context);
        applyTypeface(null, context);
    }

    public AutoFitRobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(attrs, context);
    }

    public AutoFitRobotoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(attrs, context);
    }

    private void applyTypeface(AttributeSet attrs, Context context) {
        int oldStyle;
        // Having no attribute set, or the attribute being absent, both give code 0, the regular
        // font.
        if (attrs == null) {
            oldStyle = 0;
        } else {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RobotoTextView);
            if (a != null) {
                oldStyle = a.hasValue(0) ? a.getInt(0, 0) : 0;
                // recycle returns the TypedArray to the system pool, so it must not be read
                // afterwards.
                a.recycle();
            } else {
                oldStyle = 0;
            }
        }
        String fileName;
        // The mapping matches RobotoTypefaceSpan: 1 Bold, 2 Medium, 3 Light, 4 Black, and anything
        // else Regular.
        switch (oldStyle) {
            case 1:
                fileName = "Roboto-Bold.ttf";
                break;
            case 2:
                fileName = "Roboto-Medium.ttf";
                break;
            case 3:
                fileName = "Roboto-Light.ttf";
                break;
            case 4:
                fileName = "Roboto-Black.ttf";
                break;
            default:
                fileName = "Roboto-Regular.ttf";
                break;
        }
        // For the regular font, apply it and keep the view's current style.
        if (oldStyle == 0) {
            // A view with no typeface yet uses style 0, normal. Passing the old style to
            // setTypeface(Typeface, int) lets TextView keep a bold or italic style, faking it when
            // the font lacks it.
            Typeface oldTypeface = getTypeface();
            Integer oldStyleX = null;
            if (oldTypeface != null)
                oldStyleX = oldTypeface.getStyle();
            if (oldStyleX == null)
                oldStyleX = 0;
            // isInEditMode is true in the layout preview, where asset loading is skipped.
            if (!isInEditMode()) {
                setTypeface(loadTypeface(fileName), oldStyleX);
            }
        } else {
            if (!isInEditMode()) {
                setTypeface(loadTypeface(fileName));
            }
        }
    }

    private Typeface loadTypeface(String fileName) {
        if (!typefaceCache.containsKey(fileName)) {
            // Assets are read through the view's own context.
            typefaceCache.put(fileName, Typeface.createFromAsset(getContext().getAssets(), String.format("fonts/%s", fileName)));
        }
        return typefaceCache.get(fileName);
    }
}
