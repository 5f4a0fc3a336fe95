/*
 * Handles the palette's done button: it hides the inline editor's keyboard, focus and palette,
 * then reattaches the edit text's touch listener.
 */
package unnamed;

import android.view.View;

final class DoneClickListener implements View.OnClickListener {
    final InlineTextEditor owner;

    DoneClickListener(InlineTextEditor owner) {
        this.owner = owner;
    }


    @Override
    public final void onClick(View view) {
        owner.hide();
        this.owner.editText.attachTouchListener();
    }

}
