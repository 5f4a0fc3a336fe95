/*
 * Holds a reference to an AlphabetCursorAdapter and passes data-change and invalidation events
 * straight to the base DataSetObserver, adding no work.
 */
package unnamed;

import android.database.DataSetObserver;

final class AdapterObserver extends DataSetObserver {
    final AlphabetCursorAdapter adapter;

    AdapterObserver(AlphabetCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
    }

    @Override
    public final void onInvalidated() {
        super.onInvalidated();
    }
}
