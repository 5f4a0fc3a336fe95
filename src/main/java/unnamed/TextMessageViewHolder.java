/*
 * Chat bubble holder for text messages that adds the RobotoTextView with id text_view, which
 * TextMessageItem styles and fills.
 */
package unnamed;

import com.solberen.blindspot.R;

import android.view.View;

import com.solberen.blindspot.views.RobotoTextView;

public final class TextMessageViewHolder extends ChatMessageViewHolder {

    public RobotoTextView textView;

    public TextMessageViewHolder(View itemView) {
        super(itemView);
        textView = (RobotoTextView) itemView.findViewById(R.id.text_view);
    }

}
