/*
 * Message holder that adds no views of its own.
 */
package unnamed;

import android.view.View;

public final class PlaceholderViewHolder extends MessageViewHolder {

    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }

}
