package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of every chat row holder.
 */
public class BsViewHolder extends RecyclerView.ViewHolder {

    public BsViewHolder(View itemView) {
        super(itemView);
    }

}
