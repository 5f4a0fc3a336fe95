package unnamed;

import android.view.View;

/** Holds a reference to a view. */
public final class ViewHolder
{
    /**
     * Null until the caller assigns a view.
     */
    public View view;
}
