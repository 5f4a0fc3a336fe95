/*
 * A TextView that draws in a Roboto font chosen by the fontStyle attribute. Each constructor reads
 * the attribute and applies it through applyFontStyle, which callers can also use later to switch
 * fonts. Typefaces are loaded from assets/fonts once per file name and kept in a static cache for
 * all instances of this class. LinkableTextView extends this class.
 */
package com.solberen.blindspot.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.solberen.blindspot.R;

public class RobotoTextView extends TextView {

    /**
     * Keyed by font file name and separate from the caches of the two edit-text classes, so the
     * same file can be loaded once per class.
     */
    static final Map<String, Typeface> fontCache = new HashMap<>();

    public RobotoTextView(Context context) {
        super(context);
        applyAttributes(null, context);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, context);
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs, context);
    }


    private void applyAttributes(AttributeSet attrs, Context context) {
        int fontStyle = 0;
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RobotoTextView);
            if (typedArray != null) {
                // When the attribute is missing, fontStyle stays 0: the Regular font, with the
                // current style kept.
                if (typedArray.hasValue(0))
                    fontStyle = typedArray.getInt(0, 0);
                typedArray.recycle();
            }
        }
        this.applyFontStyle(fontStyle);
    }

    /**
     * Maps 1 to Bold, 2 to Medium, 3 to Light, 4 to Black and anything else to Regular. For
     * example, fontStyle 2 loads Roboto-Medium.ttf and replaces the typeface, while 0 loads
     * Roboto-Regular.ttf and passes on the old typeface's style, or 0 if there is none.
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
            // Skipped in the layout editor, where the default typeface is shown.
            if (!isInEditMode())
                this.setTypeface(this.loadTypeface(fontName), oldStyle);
        } else {
            if (!isInEditMode())
                this.setTypeface(this.loadTypeface(fontName));
        }
    }

    /**
     * The first request for a name reads assets/fonts/<name>; later requests reuse that Typeface.
     */
    private Typeface loadTypeface(String name) {
        if (!fontCache.containsKey(name))
            fontCache.put(name, Typeface.createFromAsset(this.getContext().getAssets(), String.format("fonts/%s", name)));

        return fontCache.get(name);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

    }
}
