/*
 * One-shot pre-draw hook that undoes temporary transition setup. The constructor takes three
 * transitions with their target lists, a name-to-view map and an exclusion set. onPreDraw removes
 * the listener, strips the targets, restores the names and lifts the exclusions before the frame
 * draws.
 */
package unnamed;

import android.transition.Transition;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * Runs once before the next draw: removes the temporary transition targets,
 * restores the transition names and lifts the exclusions.
 */
final class TransitionPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final View sceneRoot;

    final Transition enterTransition;
    final ArrayList enterTargets;
    final Transition exitTransition;
    final ArrayList exitTargets;

    final ArrayList excludedViews;
    final Transition excludeTransition;
    final View excludedRoot;

    final Map namedViews;

    final Transition sharedTransition;
    final ArrayList sharedTargets;

    /**
     * Arguments come in the order enter, exit, shared, named views, then exclusions, not the order
     * the fields are declared, so callers must follow this signature.
     */
    TransitionPreDrawListener(View sceneRoot,
                              Transition enterTransition,
                              ArrayList enterTargets,
                              Transition exitTransition,
                              ArrayList exitTargets,
                              Transition sharedTransition,
                              ArrayList sharedTargets,
                              Map namedViews,
                              ArrayList excludedViews,
                              Transition excludeTransition,
                              View excludedRoot)
    {
        this.sceneRoot = sceneRoot;
        this.enterTransition = enterTransition;
        this.enterTargets = enterTargets;
        this.exitTransition = exitTransition;
        this.exitTargets = exitTargets;

        this.sharedTransition = sharedTransition;
        this.sharedTargets = sharedTargets;
        this.namedViews = namedViews;
        this.excludedViews = excludedViews;
        this.excludeTransition = excludeTransition;
        this.excludedRoot = excludedRoot;
    }

    @Override
    public boolean onPreDraw()
    {
        // Removing itself first stops this from running on later frames.
        sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);

        // Each transition's targets are only removed when that transition is non-null; the
        // matching list itself is not checked.
        if (enterTransition != null) {
            TransitionHelper.removeTargets(enterTransition, enterTargets);
        }

        if (exitTransition != null) {
            TransitionHelper.removeTargets(exitTransition, exitTargets);
        }

        if (sharedTransition != null) {
            TransitionHelper.removeTargets(sharedTransition, sharedTargets);
        }

        // restore the transition names of the views
        for (Map.Entry entry : (Set<Map.Entry>) namedViews.entrySet()) {
            // Keys are the transition names and values are the views; the map is read without a
            // null check, so it must be set.
            View v = (View) entry.getValue();
            v.setTransitionName((String) entry.getKey());
        }

        // excludedViews, excludeTransition and excludedRoot are used without null checks, so all
        // of them must be set.
        int numExcludedViews = excludedViews.size();
        for (int i = 0; i < numExcludedViews; i++) {
            excludeTransition.excludeTarget((View) excludedViews.get(i), false);
        }

        // lift the exclusion of the root view as well
        excludeTransition.excludeTarget(excludedRoot, false);

        // Returning true lets the current frame draw.
        return true;
    }
}
