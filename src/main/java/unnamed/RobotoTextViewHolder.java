/*
 * Message holder for the roboto_text_view view, which the layout must provide as a RobotoTextView
 * or the cast fails.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.R;
import com.solberen.blindspot.views.RobotoTextView;

public final class RobotoTextViewHolder extends MessageViewHolder {

    public RobotoTextView textView;

    public RobotoTextViewHolder(View itemView) {
        super(itemView);
        textView = (RobotoTextView) itemView.findViewById(R.id.roboto_text_view);
    }

}
