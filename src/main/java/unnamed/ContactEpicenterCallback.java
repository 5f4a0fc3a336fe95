/*
 * Supplies a transition's epicenter as the bounds of the owner's view, computed once by
 * EpicenterHelper and then reused.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;

final class ContactEpicenterCallback extends Transition.EpicenterCallback {
    private Rect cachedEpicenter;
    final ViewHolder owner;


    ContactEpicenterCallback(ViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final Rect onGetEpicenter(Transition transition) {
        // While the owner has no view, null is returned and nothing is cached, so a later call can
        // still compute it.
        if(this.cachedEpicenter == null && this.owner.view != null) {
            this.cachedEpicenter = EpicenterHelper.getBounds(this.owner.view);
        }

        return this.cachedEpicenter;
    }
}
