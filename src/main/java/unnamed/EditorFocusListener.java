/*
 * Shows the inline editor's color palette while its edit text has focus and removes it from layout
 * (GONE) once focus is lost.
 */
package unnamed;

import android.view.View;

final class EditorFocusListener implements FocusListener {
    final InlineTextEditor editor;

    EditorFocusListener(InlineTextEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onFocusChange(boolean hasFocus) {
        if (this.editor.colorPicker != null) {
            this.editor.colorPicker.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        }
    }
}
