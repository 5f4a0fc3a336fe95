package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.activities.InboxActivity;

/**
 * Logs the menu tap, then shows a popup menu anchored to the given image view.
 */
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
        Analytics.track(new AnalyticsEvent2(EventCodes.MENU_BUTTON, BSApplication.getInstance()).build());

        AnchoredPopupMenu menu = new AnchoredPopupMenu(activity, imageView);
        menu.inflate(2131689477);
        menu.popup.show();
        // InboxMenuItemListener reaches the activity through this listener.
        menu.itemClickListener = new InboxMenuItemListener(this);
    }
}
