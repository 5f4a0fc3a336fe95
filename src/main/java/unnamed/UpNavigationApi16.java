/*
 * Up navigation through the platform's own parent-activity support, available from API 16. The
 * parent intent and name come from the manifest entry, and the inherited implementation is used
 * when none is declared. Deciding whether to recreate the task, and navigating up, are delegated
 * to Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

final class UpNavigationApi16 extends UpNavigationBase {
    @Override
    public final Intent getUpIntent(final Activity activity) {
        Intent upIntent = activity.getParentActivityIntent();
        return upIntent == null ? super.getUpIntent(activity) : upIntent;
    }

    @Override
    public final boolean shouldRecreateTask(final Activity activity, final Intent upIntent) {
        return activity.shouldUpRecreateTask(upIntent);
    }

    @Override
    public final void navigateUp(final Activity activity, final Intent upIntent) {
        activity.navigateUpTo(upIntent);
    }

    @Override
    public final String getParentName(final Context context, final ActivityInfo info) {
        String parentName = info.parentActivityName;
        return parentName == null ? super.getParentName(context, info) : parentName;
    }
}
