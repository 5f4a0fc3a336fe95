/*
 * Inflates a palette layout and fills its swatch container with one View per entry of colors, each
 * painted and tagged with that color string. Swatch clicks go to the swatch listener, which can
 * read the tag back, as ColorClickListener does. The icon gets its own listener.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solberen.blindspot.R;
import com.solberen.blindspot.views.ColorPickerBar;

public final class ColorPaletteView extends LinearLayout {

    /**
     * The swatches are those of ColorPickerBar, the same palette view of the older editor (the
     * entries here were blank, which Color.parseColor rejects).
     */
    public static final String[] colors = ColorPickerBar.colors;

    /**
     * Side length in pixels for every swatch, taken from the theme's actionBarSize; it stays 0 if
     * the attribute does not resolve, which gives zero-size swatches.
     */
    private float swatchSize;
    private ViewGroup swatchContainer;
    ImageView icon;

    private View.OnClickListener swatchListener;
    private View.OnClickListener iconListener;

    /**
     * The listeners are stored before addSwatches runs because it attaches swatchListener to each
     * swatch it creates.
     */
    public ColorPaletteView(Context context, OnClickListener swatchListener, OnClickListener iconListener) {
        super(context);
        this.swatchListener = swatchListener;
        this.iconListener = iconListener;

        inflate(context, R.layout.view_color_palette, this);

        icon = (ImageView) findViewById(R.id.cpc_icon);
        swatchContainer = (ViewGroup) findViewById(R.id.cpc_swatches);

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // resolveAttribute follows references, and complexToDimensionPixelSize converts the
        // dimension; for example, 56dp at density 2.0 becomes 112 px.
        if (theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            swatchSize = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }

        // This call must come after swatchSize and swatchContainer are set, because it reads both.
        addSwatches(context);
        icon.setOnClickListener(this.iconListener);
    }

    private void addSwatches(Context context) {
        // One LayoutParams instance is shared by all swatches, and the float size is truncated to
        // int.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) swatchSize, (int) swatchSize);

        for (String colorString : colors) {
            View swatch = new View(context);
            swatch.setLayoutParams(layoutParams);
            // Color.parseColor throws IllegalArgumentException on a malformed entry, so every
            // entry in colors must be parseable.
            swatch.setBackgroundColor(Color.parseColor(colorString));
            swatch.setTag(colorString);
            swatch.setOnClickListener(this.swatchListener);
            swatchContainer.addView(swatch);
        }
    }

}
