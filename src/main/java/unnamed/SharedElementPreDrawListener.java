/*
 * One-shot pre-draw hook that sets up shared-element transition targets once the content view
 * exists. It unregisters itself and removes targetView from the transition. It then maps the view
 * names found under the provider's content view, renames matched views to the keys of namedViews,
 * and rebuilds the transition's target list from the collected views. If the provider returns no
 * view, only the first two steps happen.
 */
package unnamed;

import android.transition.Transition;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Map;

final class SharedElementPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final View sharedView;
    final Transition transition;
    final View targetView;
    final ViewProvider namesProvider;
    final java.util.Map namedViews;
    final java.util.Map renamedViews;
    final ArrayList sharedElements;

    SharedElementPreDrawListener(View sharedView, Transition transition, View targetView, ViewProvider namesProvider, java.util.Map namedViews, java.util.Map renamedViews, ArrayList sharedElements) {
        this.sharedView = sharedView;
        this.transition = transition;
        this.targetView = targetView;
        this.namesProvider = namesProvider;
        this.namedViews = namedViews;
        this.renamedViews = renamedViews;
        this.sharedElements = sharedElements;
    }

    @Override
    public final boolean onPreDraw() {
        // Removal comes first, so the hook runs only once even if a later step throws; returning
        // true lets the frame draw.
        sharedView.getViewTreeObserver().removeOnPreDrawListener(this);

        if (transition != null) {
            transition.removeTarget(targetView);
        }

        View contentView = namesProvider.getView();

        if (contentView != null) {
            if (!namedViews.isEmpty()) {
                TransitionUtils.mapNamedViews(renamedViews, contentView);
                // This keeps only the renamedViews entries whose name is a value in namedViews.
                // For example, namedViews {a→x} with views x and y found leaves only x, which is
                // then renamed a.
                renamedViews.keySet().retainAll(namedViews.values());

                for (Object entry : namedViews.entrySet()) {
                    Map.Entry mapEntry = (Map.Entry) entry;
                    String name = (String) mapEntry.getValue();
                    View view = (View) renamedViews.get(name);

                    if (view != null) {
                        view.setTransitionName((String) mapEntry.getKey());
                    }
                }
            }

            if (transition != null) {
                // The collected list drops every renamed view and then gets targetView back, so
                // the transition targets the views that were not renamed plus targetView.
                TransitionUtils.collectViews(sharedElements, contentView);
                sharedElements.removeAll(renamedViews.values());
                sharedElements.add(targetView);
                TransitionUtils.setTargets(transition, sharedElements);
            }
        }

        return true;
    }
}
