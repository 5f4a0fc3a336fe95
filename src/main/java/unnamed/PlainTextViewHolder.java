/*
 * Message holder that looks up a single TextView with the id text_view from the row layout.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.solberen.blindspot.R;

public final class PlainTextViewHolder extends MessageViewHolder {

    public TextView textView;

    public PlainTextViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.text_view);
    }

}
