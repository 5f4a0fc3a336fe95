/*
 * Popup menu handler for the inbox settings menu, reaching the inbox through the
 * MenuOpenClickListener that created it. Each item id is matched in a switch: share the app text,
 * send feedback mail, open the terms or privacy page, wipe and recreate the session tables, or
 * show the device's client key in a toast.
 */
package unnamed;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.InboxActivity;
import com.solberen.blindspot.service.DBIntentService;

/** Handles the items of the inbox dropdown menu. */
final class InboxMenuItemListener implements PopupMenu.OnMenuItemClickListener
{
    final MenuOpenClickListener owner;

    InboxMenuItemListener(MenuOpenClickListener outer)
    {
        owner = outer;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        // Only the terms and privacy cases return this true; every other path, including unknown
        // ids, ends at false.
        boolean params = true;

        switch (item.getItemId())
        {
            case R.id.tell_friend:
            {
                AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.TELL_A_FRIEND_CLICK, BSApplication.getInstance()).build());

                final Context shareContext = owner.activity;
                // A plain-text ACTION_SEND carrying the share text and subject, wrapped in a
                // chooser titled with the same subject string.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareContext.getString(R.string.share_app_text));
                intent.putExtra(Intent.EXTRA_SUBJECT, shareContext.getString(R.string.share_app_subject));
                shareContext.startActivity(Intent.createChooser(intent, shareContext.getString(R.string.share_app_subject)));
                break;
            }
            case R.id.feedback:
                AppUtils.sendFeedbackEmail(owner.activity);
                break;
            case R.id.terms_of_use:
                ActivityNavigator.openWebView((Context) owner.activity,
                        "http://messenger.example/tou.html",
                        owner.activity.getString(R.string.terms_of_use_title),
                        false);
                // Returns true, marking the click as handled, unlike the cases that break.
                return params;
            case R.id.privacy:
                ActivityNavigator.openWebView((Context) owner.activity,
                    "http://messenger.example/pp.html",
                    owner.activity.getString(R.string.privacy_policy_title),
                    false);
                return params;
            case R.id.clear_db:
                // The session store is cleared, createTables rebuilds the tables, and then the
                // inbox activity is finished.
                InboxActivity.getSessionManager(owner.activity).clear();
                owner.activity.getApplicationContext();
                InboxActivity.getSessionManager(owner.activity);
                DBIntentService.createTables();
                owner.activity.finish();
                break;
            case R.id.display_my_id:
                Context context = owner.activity.getApplicationContext();
                String clientKey = DeviceConfig.clientKey;
                // Shows the client key from DeviceConfig in a long toast on the application
                // context.
                Toast.makeText(context, clientKey, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }

        // False reports the click as not consumed for every case that breaks.
        return false;
    }
}
