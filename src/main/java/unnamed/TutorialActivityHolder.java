/*
 * Holds a tutorial screen, readable within the package, together with a second Activity reference
 * that is kept private.
 */
package unnamed;

import android.app.Activity;

import com.solberen.blindspot.activities.join_flow.TutorialActivity;

public final class TutorialActivityHolder {

    final TutorialActivity tutorialActivity;
    private final Activity hostActivity;

    public TutorialActivityHolder(TutorialActivity tutorialActivity, Activity hostActivity) {
        this.tutorialActivity = tutorialActivity;
        this.hostActivity = hostActivity;
    }
}
