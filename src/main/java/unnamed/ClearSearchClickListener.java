/*
 * Click handler for the inbox search control. It hides the new chat button, then finds the
 * clear-text view inside the support action bar's custom view and hides it. It then drops focus
 * from the empty view and switches the inbox into search mode.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.InboxActivity;

/** Hides the new chat button and the clear button, then enters search mode. */
public final class ClearSearchClickListener implements View.OnClickListener
{
    final InboxActivity activity;

    public ClearSearchClickListener(InboxActivity activityArg)
    {
        activity = activityArg;
    }

    @Override
    public final void onClick(View view)
    {
        // The getter is called twice, so a null on the first call skips the hiding step.
        if (InboxActivity.getNewChatButton(activity) != null)
        {
            InboxActivity.getNewChatButton(activity).setVisibility(View.INVISIBLE);
        }

        if (activity.getSupportActionBar() != null)
        {
            final View customView = activity.getSupportActionBar().getCustomView();

            if (customView != null)
            {
                final View clearBtn = customView.findViewById(R.id.clearSearchText);

                // Focus clearing and entering search mode only happen when the action bar, its
                // custom view and the clear button all exist. Otherwise the click does nothing
                // beyond hiding the new chat button.
                if (clearBtn != null)
                {
                    clearBtn.setVisibility(View.GONE);

                    InboxActivity.getEmptyView(activity).clearFocus();

                    activity.enterSearchMode();
                }
            }
        }
    }
}
