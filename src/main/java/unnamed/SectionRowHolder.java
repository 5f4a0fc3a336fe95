/*
 * Caches one contact row's views; AlphabetCursorAdapter stores it in the row's tag so later binds
 * skip the view lookups.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberen.blindspot.views.RobotoTextView;

final class SectionRowHolder {
    View divider;
    TextView initialsText;
    RobotoTextView nameText;
    ImageView statusIcon;
    ViewGroup bottomRow;
    ViewGroup topRow;

    private SectionRowHolder() {
    }

    SectionRowHolder(byte b) {
        this();
    }
}
