/*
 * An EditText that draws in a Roboto font chosen by the fontStyle attribute of the RobotoTextView
 * styleable. Each constructor reads the attribute once and passes it to applyFontStyle. Fonts are
 * loaded from assets/fonts and kept in a static cache shared by all instances of this class, so
 * each file is read at most once. setIconVisibility hides or shows the compound drawables by
 * alpha.
 */
package com.solberen.blindspot.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import com.solberen.blindspot.R;

public class RobotoEditText extends EditText {

    /**
     * Keyed by font file name, and entries are never removed. This cache is separate from the ones
     * in RobotoTextView and RobotoEditTextDel.
     */
    static final Map<String, Typeface> fontCache = new HashMap<>();

    public RobotoEditText(Context context) {
        super(context);
        applyAttributes(null, context);
    }

    public RobotoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, context);
    }

    public RobotoEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs, context);
    }


    private void applyAttributes(AttributeSet attrs, Context context) {
        int fontStyle = 0;
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RobotoTextView);
            if (typedArray != null) {
                // Index 0 is the first attribute in the styleable array. When the attribute is
                // missing, fontStyle stays 0, the Regular font.
                if (typedArray.hasValue(0))
                    fontStyle = typedArray.getInt(0, 0);
                typedArray.recycle();
            }
        }
        applyFontStyle(fontStyle);
    }

    /**
     * Maps 1 to Bold, 2 to Medium, 3 to Light, 4 to Black and anything else to Regular. Only 0
     * keeps the current typeface's style, such as bold or italic set in XML. Any other value,
     * including an unknown one like 7 that falls back to Regular, sets the typeface without
     * passing a style.
     */
    public final void applyFontStyle(int fontStyle) {
        String fontName;

        switch (fontStyle) {
            case 1:
                fontName = "Roboto-Bold.ttf";
                break;
            case 2:
                fontName = "Roboto-Medium.ttf";
                break;
            case 3:
                fontName = "Roboto-Light.ttf";
                break;
            case 4:
                fontName = "Roboto-Black.ttf";
                break;
            default:
                fontName = "Roboto-Regular.ttf";
                break;
        }

        if (fontStyle == 0) {
            Typeface oldTypeface = this.getTypeface();
            Integer oldStyle = oldTypeface == null ? null :
                    oldTypeface.getStyle();
            if (oldStyle == null)
                oldStyle = 0;
            // In the layout editor no asset font is loaded, and the default typeface stays.
            if (!isInEditMode())
                this.setTypeface(this.loadTypeface(fontName), oldStyle);
        } else {
            if (!isInEditMode())
                this.setTypeface(this.loadTypeface(fontName));
        }
    }

    /**
     * The first request for a name creates the Typeface from assets/fonts/<name>; later calls for
     * that name return the cached instance.
     */
    private Typeface loadTypeface(String name) {
        if (!fontCache.containsKey(name))
            fontCache.put(name, Typeface.createFromAsset(this.getContext().getAssets(), String.format("fonts/%s", name)));

        return fontCache.get(name);
    }

    /**
     * Shows or hides the field's icon (its compound drawables, as set in the layout); a hidden
     * icon keeps its space, as View.INVISIBLE does.
     */
    public final void setIconVisibility(int visibility) {
        for (android.graphics.drawable.Drawable icon : getCompoundDrawables()) {
            if (icon != null) {
                // mutate() gives this view its own drawable state, so the alpha change does not
                // reach other views that share the drawable resource. Any value other than VISIBLE
                // hides the icon, GONE included.
                icon.mutate().setAlpha(visibility == android.view.View.VISIBLE ? 255 : 0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }
}
