/*
 * Text span that replaces the paint's typeface with a Roboto font file from assets, chosen by a
 * style code, whenever text is measured or drawn. Loaded typefaces are cached in a static map
 * keyed by file name. Assets are read through a static context that the constructor sets, so a
 * span must be constructed before applyStyle can load any font.
 */
package com.solberen.blindspot.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import java.util.HashMap;
import java.util.Map;

public class RobotoTypefaceSpan extends TypefaceSpan {

    /**
     * Shared by every span, so each font file is read from assets once and then reused.
     */
    static final Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();
    private final int style;
    /**
     * Static and overwritten by every constructor. Font assets are read through the application
     * context of the most recently supplied context.
     */
    private static Context context;

    public RobotoTypefaceSpan(int style, Context context) {
        super("Roboto");
        this.style = style;
        RobotoTypefaceSpan.context = context.getApplicationContext();
    }

    /**
     * Measuring and drawing apply the same font, so the measured width matches the drawn text.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        applyStyle(ds, style);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyStyle(paint, style);
    }

    private static void applyStyle(Paint paint, int style) {
        Integer oldStyle;

        Typeface typeface = paint.getTypeface();
        if (typeface == null)
            oldStyle = 0;
        else
            oldStyle = typeface.getStyle();

        String fileName;
        // Codes 1 to 4 pick Bold, Medium, Light and Black. Code 0 and any other value give
        // Regular.
        switch (style) {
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

        if (style == 0) {
            if (oldStyle == null)
                oldStyle = 0;
            paint.setTypeface(loadTypeface(fileName));
        } else {
            paint.setTypeface(loadTypeface(fileName));
        }

    }

    private static Typeface loadTypeface(String fileName) {
        if (!typefaceCache.containsKey(fileName)) {

            // Font files live under fonts/ in assets, for example fonts/Roboto-Bold.ttf.
            typefaceCache.put(fileName, Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", fileName)));
        }
        return typefaceCache.get(fileName);
    }
}
