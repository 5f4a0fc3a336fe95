/*
 * Keyboard action handler for the new contact form: action ids 6 and 2 submit the contact, and any
 * other id does nothing.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.solberen.blindspot.activities.NewContactActivity;

public final class ContactEditorActionListener implements TextView.OnEditorActionListener
{
    final NewContactActivity activity;

    public ContactEditorActionListener(NewContactActivity activityArg)
    {
        activity = activityArg;
    }

    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
    {
        if ((actionId == 6) || (actionId == 2))
        {
            NewContactActivity.submitContact(activity);
        }

        // Returning false reports the action as not consumed, so the editor's default handling
        // still runs.
        return false;
    }
}
