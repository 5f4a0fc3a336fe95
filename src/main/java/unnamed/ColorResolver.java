/*
 * Thin wrappers over ContextCompat for colours and drawables.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Reads colour and drawable resources the same way on every API level.
 */
public final class ColorResolver {

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    /**
     * Returns exactly what getColor does.
     */
    public static int resolveColor(Context context, int colorResId) {
        return getColor(context, colorResId);
    }

    /**
     * Can give null when the resource has no drawable.
     */
    public static Drawable resolveDrawable(Context context, int drawableResId) {
        return ContextCompat.getDrawable(context, drawableResId);
    }
}
