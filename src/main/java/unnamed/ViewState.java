/*
 * Mutable per-view holder whose owner never changes; the constructor creates empty attributes,
 * children and metrics, while view stays null until a caller assigns it.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

public final class ViewState {
    final FragmentOwner owner;
    public View view;
    public StringMap<String,String> attributes;
    public ArrayList<View> children;
    public ViewHolder metrics;

    public ViewState(FragmentOwner owner) {
        this.owner = owner;
        attributes = new StringMap<>();
        children = new ArrayList<>();
        metrics = new ViewHolder();
    }
}
