/*
 * Caps the inline editor's text at 10 lines. Before each change it records the text and the edit
 * start, and it restores that text when a change pushes the line count past 10.
 */
package unnamed;

import android.text.Editable;

final class LineLimitWatcher extends TextWatcherAdapter {
    final InlineTextEditor owner;

    LineLimitWatcher(InlineTextEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
        this.owner.lastText = s.toString();
        this.owner.cursorPos = start;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        if (s != null && this.owner.editText.getLineCount() > 10) {
            // pos is copied first because setText re-enters beforeTextChanged with start 0 and
            // overwrites cursorPos. For example, an edit at 42 that makes an eleventh line
            // restores the old text and puts the cursor back at 42.
            int pos = this.owner.cursorPos;
            this.owner.editText.setText(this.owner.lastText);
            try {
                // Puts the cursor back at the position of the rejected edit; an out-of-range position
                // throws and is only logged.
                this.owner.editText.setSelection(pos);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
