/*
 * An EditText with the same Roboto font selection as RobotoEditText, done inline during
 * construction, plus two input changes. Each ACTION_DOWN turns off the framework editor's
 * insertion controller through reflection before normal touch handling runs. The input connection
 * handed to the keyboard is wrapped in a DeleteKeyInputConnection. Fonts come from assets/fonts
 * through a static cache owned by this class.
 */
package com.solberen.blindspot.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import unnamed.DeleteKeyInputConnection;
import com.solberen.blindspot.R;

public class RobotoEditTextDel extends EditText {

    /**
     * A per-class cache keyed by font file name, shared by all instances and never cleared.
     */
    static final Map<String, Typeface> fontCache = new HashMap<>();

    public RobotoEditTextDel(Context context) {
        super(context);
        applyAttributes(null, context);
    }

    public RobotoEditTextDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, context);
    }

    public RobotoEditTextDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs, context);
    }

    /**
     * Unlike RobotoEditText, there is no public applyFontStyle, so the font is fixed at
     * construction. fontStyle 1 to 4 selects Bold, Medium, Light or Black, and any other value
     * selects Regular.
     */
    private void applyAttributes(AttributeSet attrs, Context context) {
        int fontStyle = 0;
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RobotoTextView);
            if (typedArray != null) {
                if (typedArray.hasValue(0))
                    fontStyle = typedArray.getInt(0, 0);
                typedArray.recycle();
            }
        }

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

        // Style 0 passes the existing typeface's style along, so bold or italic set in XML
        // survives; when no typeface is set, the style is 0, normal.
        if (fontStyle == 0) {
            Typeface oldTypeface = this.getTypeface();
            Integer oldStyle = oldTypeface == null ? null :
                    oldTypeface.getStyle();
            if (oldStyle == null)
                oldStyle = 0;
            // isInEditMode is true in the layout editor, where asset fonts are skipped.
            if (!isInEditMode())
                this.setTypeface(this.loadTypeface(fontName), oldStyle);
        } else {
            if (!isInEditMode())
                this.setTypeface(this.loadTypeface(fontName));
        }
    }

    private Typeface loadTypeface(String name) {
        if (!fontCache.containsKey(name))
            fontCache.put(name, Typeface.createFromAsset(this.getContext().getAssets(), String.format("fonts/%s", name)));

        return fontCache.get(name);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        switch (action) {
            // The field is set on every touch-down before super.onTouchEvent runs, so the change
            // is in place before the editor processes the press. Any reflection failure, such as a
            // platform without these hidden fields, is swallowed, and the touch then proceeds
            // normally.
            case MotionEvent.ACTION_DOWN:
                // Disable the insertion handle via reflection on the hidden Editor
                try {
                    Field f2 = TextView.class.getDeclaredField("mEditor");
                    f2.setAccessible(true);
                    Object obj = f2.get(this);
                    Field f3 = Class.forName("android.widget.Editor").getDeclaredField("mInsertionControllerEnabled");
                    f3.setAccessible(true);
                    f3.set(obj, false);
                } catch (Exception ignored) {

                }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Each connection the keyboard receives from this view is the superclass connection
        // wrapped together with this view; DeleteKeyInputConnection defines what the wrapper
        // changes.
        return new DeleteKeyInputConnection(this, super.onCreateInputConnection(outAttrs));
    }
}
