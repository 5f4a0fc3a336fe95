/*
 * Reacts to each edit of the contact search text. Any text hides the overlay, and the clear
 * button's visibility follows whether text exists. The field's icon is changed only when the text
 * switches between empty and non-empty. The new query is then passed to the activity.
 */
package unnamed;

import com.solberen.blindspot.R;
import android.text.Editable;

import com.solberen.blindspot.activities.ContactActivity;

public final class ContactSearchWatcher extends TextWatcherAdapter {
    /**
     * Records the last clear-visibility value applied, so setIconVisibility runs only when the
     * text switches between empty and non-empty.
     */
    public boolean clearVisible;
    final ContactActivity activity;

    public ContactSearchWatcher(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        super.beforeTextChanged(sequence, start, count, after);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if(editable.length() > 0) {
            ContactActivity.showOverlay(this.activity, false);
        }

        // 0 and 4 are View.VISIBLE and View.INVISIBLE; an invisible button still keeps its space
        // in the layout.
        this.activity.findViewById(R.id.search_clear_btn).setVisibility(editable.length() > 0 ? 0 : 4);
        // Example: typing "a" then "b" changes the icon once, on "a"; deleting back to empty
        // changes it once more.
        if(editable.length() == 0 && this.clearVisible) {
            ContactActivity.getSearchEditText(this.activity).setIconVisibility(0);
            this.clearVisible = false;
        } else if(editable.length() > 0 && !this.clearVisible) {
            ContactActivity.getSearchEditText(this.activity).setIconVisibility(4);
            this.clearVisible = true;
        }

        ContactActivity.onSearchQueryChanged(this.activity, editable.toString());
    }
}
