/*
 * Wraps a sectioned adapter so that each row becomes a vertical container holding the adapter's
 * row view, with the section header above it when the row's header id differs from the previous
 * row's. After the children are drawn, one extra copy of the current section's header is painted
 * on top of the list. setAdapter picks the path: a StickyListHeadersAdapter gets an
 * AdapterWrapper, while any other adapter is passed through and no header is painted. Each frame,
 * dispatchDraw fetches the header for the first visible adapter position from the delegate, sizes
 * it to the padded width and draws it at the top, shifted up by however far the next
 * section-starting row has moved into it.
 */
package com.solberen.blindspot.views.header_list_view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * ListView with section headers. Given a StickyListHeadersAdapter, each row that starts a section
 * shows the section header above it, and the header of the section at the top of the list stays
 * pinned there until the next section's header pushes it out. List header views (addHeaderView)
 * and row positions are those of a plain ListView.
 */
public class StickyListHeadersListView extends ListView {

    /**
     * Non-null only while a StickyListHeadersAdapter is set; dispatchDraw treats null as "paint no
     * pinned header".
     */
    private AdapterWrapper wrapper;
    /**
     * Passed back to getHeaderView as the convert view on every frame so the delegate can rebind
     * it. It is never added to the view hierarchy; it is only measured, laid out and drawn by
     * hand.
     */
    private View stickyHeader;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof StickyListHeadersAdapter) {
            wrapper = new AdapterWrapper((StickyListHeadersAdapter) adapter);
            // The old pinned view came from another adapter, so it is not offered to the new one
            // as a convert view.
            stickyHeader = null;
            super.setAdapter(wrapper);
        } else {
            wrapper = null;
            super.setAdapter(adapter);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The rows are drawn first so that the pinned header ends up painted over them.
        super.dispatchDraw(canvas);
        if (wrapper == null || getChildCount() == 0) {
            return;
        }
        // Subtracting the list header views turns a list position into an adapter position. For
        // example, with two header views and first visible position 5 the adapter position is 3. A
        // negative result means a list header view is at the top, and a result at or past getCount
        // means a footer is.
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        if (position < 0 || position >= wrapper.getCount()) {
            return;
        }
        // a list header view still in sight keeps the pinned header away
        View first = getChildAt(0);
        if (!(first instanceof WrapperView)) {
            return;
        }
        // The header is requested for the top row's position even when that row is inside a
        // section, which keeps a section's header visible while its later rows are at the top.
        stickyHeader = wrapper.delegate.getHeaderView(position, stickyHeader, this);
        if (stickyHeader == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (stickyHeader.getLayoutParams() == null) {
            stickyHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Exact padded width and unbounded height let the header take the height its content
        // needs; that height decides how close the next section header must come before it starts
        // pushing.
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int headerHeight = stickyHeader.getMeasuredHeight();
        // Laid out at the origin; its place on screen comes from the canvas translation below.
        stickyHeader.layout(0, 0, width, headerHeight);

        // the next section's header pushes the pinned one up
        int offset = 0;
        // Starts at child 1 because child 0 is the row whose section is pinned. Only the first
        // later row that shows a header matters, hence the break whether or not it overlaps.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof WrapperView && ((WrapperView) child).hasHeader()) {
                // Measured from inside the top padding. For example, headerHeight 48 and a section
                // row at top 30 give offset -18, so the pinned header is drawn 18 pixels higher
                // and ends right where the incoming header begins; a row at 48 or below leaves
                // offset 0.
                int top = child.getTop() - getPaddingTop();
                if (top < headerHeight) {
                    offset = top - headerHeight;
                }
                break;
            }
        }
        // Save and restore keep the translation and clip from affecting anything drawn after the
        // header.
        int saveCount = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        canvas.clipRect(0, 0, width, headerHeight);
        stickyHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * One row: the section header (shown only on a section's first row) above the adapter's row.
     */
    private static class WrapperView extends LinearLayout {
        /**
         * The last header view the delegate gave this row. It stays stored after being detached,
         * so getView can pass it back as the header convert view.
         */
        View header;
        View item;

        WrapperView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        /**
         * The header field can hold a detached view, so what counts is whether it is currently a
         * child of this row.
         */
        boolean hasHeader() {
            return header != null && header.getParent() == this;
        }

        /**
         * Keeps the header at index 0 above the item. Each incoming view is first detached from
         * any other parent, because a view can have only one parent and addView throws otherwise.
         */
        void update(View newItem, View newHeader) {
            if (item != newItem) {
                if (item != null) {
                    removeView(item);
                }
                item = newItem;
                ViewGroup oldParent = (ViewGroup) newItem.getParent();
                if (oldParent != null) {
                    oldParent.removeView(newItem);
                }
                addView(newItem);
            }
            // A different view replaces the old header, so the old one is detached; the field
            // changes only when newHeader is non-null.
            if (header != null && header != newHeader && header.getParent() == this) {
                removeView(header);
            }
            if (newHeader != null) {
                header = newHeader;
                if (newHeader.getParent() != this) {
                    ViewGroup oldParent = (ViewGroup) newHeader.getParent();
                    if (oldParent != null) {
                        oldParent.removeView(newHeader);
                    }
                    addView(newHeader, 0);
                }
            } else if (header != null && header.getParent() == this) {
                removeView(header);
            }
        }
    }

    /**
     * Wraps the sectioned adapter: same rows, ids, types and sections, each row in a WrapperView.
     */
    private class AdapterWrapper extends BaseAdapter implements SectionIndexer {
        /**
         * Reached directly by dispatchDraw to get the pinned header from the delegate.
         */
        final StickyListHeadersAdapter delegate;

        /**
         * Relays the delegate's change events to the list's observers, so data changes in the
         * delegate refresh the wrapped rows.
         */
        private final DataSetObserver delegateObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };
        /**
         * The delegate observer is attached when the count goes from 0 to 1 and detached when it
         * falls back to 0, so the delegate keeps a reference to the wrapper only while someone is
         * listening.
         */
        private int observerCount;

        AdapterWrapper(StickyListHeadersAdapter delegate) {
            this.delegate = delegate;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            if (observerCount++ == 0) {
                delegate.registerDataSetObserver(delegateObserver);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            if (--observerCount == 0) {
                delegate.unregisterDataSetObserver(delegateObserver);
            }
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return delegate.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return delegate.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return delegate.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return delegate.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return delegate.isEnabled(position);
        }

        @Override
        public boolean isEmpty() {
            return delegate.isEmpty();
        }

        /**
         * Position 0 always starts a section; after that a section starts wherever the header id
         * changes. For example, ids 7, 7, 9 make positions 0 and 2 section starts.
         */
        private boolean startsSection(int position) {
            return position == 0 || delegate.getHeaderId(position) != delegate.getHeaderId(position - 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row hands its old item and header back to the delegate as convert views.
            WrapperView row = convertView instanceof WrapperView ? (WrapperView) convertView : new WrapperView(getContext());
            View item = delegate.getView(position, row.item, row);
            View header = null;
            // Rows inside a section get a null header, which makes update detach any header left
            // from an earlier use of the row.
            if (startsSection(position)) {
                header = delegate.getHeaderView(position, row.header, row);
            }
            row.update(item, header);
            return row;
        }

        @Override
        public Object[] getSections() {
            // Without a SectionIndexer the delegate has no sections: an empty array, and 0 for
            // both lookups.
            return delegate instanceof SectionIndexer ? ((SectionIndexer) delegate).getSections() : new Object[0];
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            return delegate instanceof SectionIndexer ? ((SectionIndexer) delegate).getPositionForSection(sectionIndex) : 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return delegate instanceof SectionIndexer ? ((SectionIndexer) delegate).getSectionForPosition(position) : 0;
        }
    }
}
