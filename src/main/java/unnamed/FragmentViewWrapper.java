/*
 * Adapts a support-library Fragment to ViewProvider by returning the fragment's current view.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

final class FragmentViewWrapper implements ViewProvider {
    final FragmentOwner owner;
    final Fragment fragment;

    FragmentViewWrapper(FragmentOwner owner, Fragment fragment){
        this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public final View getView(){
        // Read on each call, so this is null before the fragment creates its view or after it is
        // destroyed.
        return fragment.getView();
    }
}
