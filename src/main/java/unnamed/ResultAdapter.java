package unnamed;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.View;

/**
 * The popup menu that ContactActivity keeps for its "new contact" button: a support PopupMenu
 * anchored to the button (inflate, setOnMenuItemClickListener and show are PopupMenu's own).
 */
public class ResultAdapter extends PopupMenu {

    public ResultAdapter(Context context, View anchor) {
        super(context, anchor);
    }
}
