/*
 * Click handler that reads the clicked view's tag as a color string and passes the parsed color
 * int to the bar.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.solberen.blindspot.views.EditPhotoBottomActionBar;

public final class ColorClickListener implements View.OnClickListener {

    final EditPhotoBottomActionBar bar;

    public ColorClickListener(EditPhotoBottomActionBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be non-null and in a Color.parseColor format such as "#FF0000", otherwise
        // this throws.
        bar.setBackgroundColorAndNotify(Color.parseColor(view.getTag().toString()));
    }

}
