/*
 * Recolors the inline editor's text from the palette swatch that was tapped, reading the color
 * from the swatch's tag.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

final class ColorPickListener implements View.OnClickListener {
    final InlineTextEditor owner;

    ColorPickListener(InlineTextEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.editText != null) {
            // The tag must be a string Color.parseColor accepts, such as "#FF0000"; any other
            // value throws.
            this.owner.editText.setTextColor(Color.parseColor(view.getTag().toString()));
        }
    }
}
