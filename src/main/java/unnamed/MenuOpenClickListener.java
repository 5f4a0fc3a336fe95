/*
 * Click handler for the inbox settings icon. It logs a SETTING analytics event, then pops up the
 * inbox menu anchored to the stored image view. Item clicks go to an InboxMenuItemListener, which
 * reads the activity field from this object.
 */
package unnamed;

import com.solberen.blindspot.R;
import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.ImageView;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.activities.InboxActivity;

public final class MenuOpenClickListener implements View.OnClickListener
{
    final InboxActivity activity;
    final ImageView imageView;

    public MenuOpenClickListener(InboxActivity activityArg, ImageView imageViewArg)
    {
        activity = activityArg;
        imageView = imageViewArg;
    }

    public final void onClick(View view)
    {
        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.SETTING, BSApplication.getInstance()).build());

        // Anchored to imageView rather than the clicked view.
        PopupMenu menu = new PopupMenu(activity, imageView);
        menu.inflate(R.menu.menu_inbox);
        menu.show();
        // The listener is attached after show(); it is only needed once an item is clicked.
        menu.setOnMenuItemClickListener(new InboxMenuItemListener(this));
    }
}
