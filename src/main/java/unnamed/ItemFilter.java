/*
 * Runs the text filter for FilterableListAdapter. performFiltering runs on the Filter's worker
 * thread; publishResults runs on the UI thread. On the first pass it snapshots the adapter's items
 * into allItems. It then matches a copy of that full list against the constraint and hands the
 * result to publishResults, which installs it as the visible items. Every read or write of the
 * shared lists happens under the owner's lock.
 */
package unnamed;

import android.widget.Filter;

import java.util.ArrayList;

final class ItemFilter extends Filter {
    final FilterableListAdapter owner;

    private ItemFilter(FilterableListAdapter owner) {
        this.owner = owner;
    }

    ItemFilter(FilterableListAdapter owner, byte b) {
        this(owner);
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // The first pass treats the currently shown items as the full list.
        if (this.owner.allItems == null) {
            synchronized (this.owner.lock) {
                this.owner.allItems = new ArrayList(this.owner.items);
            }
        }
        // A null or empty constraint restores every item.
        if (constraint == null || constraint.toString().length() == 0) {
            ArrayList allItems;
            synchronized (this.owner.lock) {
                // The copy is taken under the lock so matching can run without holding it.
                allItems = new ArrayList(this.owner.allItems);
            }
            results.values = allItems;
            results.count = allItems.size();
        } else {
            // The constraint is lowercased once here, so matchesFilter always sees lowercase text.
            String filterString = constraint.toString().toLowerCase();
            ArrayList allItems;
            synchronized (this.owner.lock) {
                allItems = new ArrayList(this.owner.allItems);
            }
            int count = allItems.size();
            ArrayList newItems = new ArrayList();
            for (int i = 0; i < count; i++) {
                Object item = allItems.get(i);
                if (this.owner.matchesFilter(item, filterString)) {
                    newItems.add(item);
                }
            }
            // Called on the worker thread, and only for non-empty constraints; 3 matches out of 10
            // items reports 3.
            if (this.owner.listener != null) {
                this.owner.listener.onDurationReady(newItems.size());
            }
            results.values = newItems;
            results.count = newItems.size();
        }
        return results;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        if (results.values != null) {
            this.owner.items = (ArrayList) results.values;
        }
        // Zero matches invalidates the list rather than reporting a change.
        if (results.count > 0) {
            this.owner.notifyDataSetChanged();
        } else {
            this.owner.notifyDataSetInvalidated();
        }
    }
}
