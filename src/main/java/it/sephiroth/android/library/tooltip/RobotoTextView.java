/*
 * Applies one of several Roboto font files from the app's assets to a text view, chosen by an
 * integer style. The style comes from the robotoStyle attribute or from setRobotoStyle. Typefaces
 * are loaded once per file name into a static cache that every instance shares, so later views
 * reuse the same Typeface object.
 */
package it.sephiroth.android.library.tooltip;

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
     * Filled lazily by loadTypeface, keyed by file name, and never cleared.
     */
    static final Map<String, Typeface> fontCache = new HashMap<String, Typeface>();

    public RobotoTextView(Context context) {
        super(context);
        initFromAttributes(null, context);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs, context);
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs, context);
    }

    private void initFromAttributes(AttributeSet attrs, Context context) {
        // Stays 0, meaning regular, when there are no attributes or the attribute is unset.
        int robotoStyle = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RobotoTextView);
            if (a != null) {
                if (a.hasValue(R.styleable.RobotoTextView_robotoStyle)) {
                    robotoStyle = a.getInt(R.styleable.RobotoTextView_robotoStyle, 0);
                }
                a.recycle();
            }
        }
        setRobotoStyle(robotoStyle);
    }

    public final void setRobotoStyle(final int style) {
        final String fontFile;
        switch (style) {
            // Any value outside 0 to 4 falls through to the regular font.
            default:
            case 0:
                fontFile = "Roboto-Regular.ttf";
                break;
            case 1:
                fontFile = "Roboto-Bold.ttf";
                break;
            case 2:
                fontFile = "Roboto-Medium.ttf";
                break;
            case 3:
                fontFile = "Roboto-Light.ttf";
                break;
            case 4:
                fontFile = "Roboto-Black.ttf";
                break;
        }
        // Only the regular font keeps the current typeface's style, so bold or italic set
        // elsewhere is applied on top of it; the other weights are set with no style argument.
        if (style == 0) {
            Integer style1 = null;
            final Typeface existingTypeface = getTypeface();
            if (existingTypeface != null) {
                style1 = existingTypeface.getStyle();
            }
            if (style1 == null) {
                style1 = 0;
            }
            // In the layout editor the asset font is not applied, and the default typeface
            // remains.
            if (!this.isInEditMode()) {
                setTypeface(loadTypeface(fontFile), style1);
            }
        } else {
            if (!this.isInEditMode()) {
                setTypeface(loadTypeface(fontFile));
            }
        }
    }

    private Typeface loadTypeface(final String fontFile) {
        if (!fontCache.containsKey(fontFile)) {
            // Font files are read from the fonts folder of the assets, and each file is created at
            // most once while the cache holds it.
            fontCache.put(fontFile, Typeface.createFromAsset(getContext().getAssets(), String.format("fonts/%s", fontFile)));
        }
        return fontCache.get(fontFile);

    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }

}
