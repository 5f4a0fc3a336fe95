/*
 * Base list adapter that holds its rows in a List guarded by a lock. Each change notifies
 * observers unless notifyOnChange is false.
 */
package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<T> extends BaseAdapter {
    public final Context context;
    protected final Object lock = new Object();
    public List<T> items = new ArrayList();
    /**
     * When false, changes are made silently and the caller must notify.
     */
    protected boolean notifyOnChange = true;

    public ItemListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<T> mItems) {
        // A null list is logged and turned into a clear, so items is never set to null here.
        if (mItems == null) {
            AppUtils.logError();
            clear();
            return;
        }
        synchronized (this.lock) {
            // Stores the caller's list itself, so later changes to it show in the adapter.
            this.items = mItems;
        }
        if (this.notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void removeAt(int pos) {
        // A position at or past the end is ignored without notifying.
        if (this.items != null && this.items.size() > pos) {
            synchronized (this.lock) {
                this.items.remove(pos);
            }
            if (this.notifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    public void clear() {
        synchronized (this.lock) {
            this.items.clear();
        }
        if (this.notifyOnChange) {
            notifyDataSetChanged();
        }
    }
}
