/*
 * Base list adapter that keeps its rows in mData and leaves getView, getCount and similar methods
 * to subclasses. Every mutator changes the list inside a lock on mLock and then calls
 * notifyDataSetChanged outside the lock, unless mNotifyOnChange is false. getData returns the live
 * list, not a copy, and swap adopts the caller's list by reference.
 */
package com.solberen.blindspot.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.widget.BaseAdapter;

import com.solberen.blindspot.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BsBaseAdapter<T> extends BaseAdapter {

    private final Context context;
    protected List<T> mData = new ArrayList<>();
    /**
     * Guards only changes to mData; reads through getData and subclass getters do not take it.
     */
    private final Object mLock = new Object();
    /**
     * When false, callers can batch several changes and must call notifyDataSetChanged themselves
     * afterwards.
     */
    protected boolean mNotifyOnChange = true;

    public BsBaseAdapter(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    protected Resources getResources() {
        return context.getResources();
    }

    public void add(T object) {
        synchronized (mLock) {
            mData.add(object);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * The position must lie within 0..size, following the List contract, or the insertion throws.
     */
    public void add(int position, T object) {
        synchronized (mLock) {
            mData.add(position, object);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> collection) {
        synchronized (mLock) {
            mData.addAll(collection);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void addAll(T... items) {
        synchronized (mLock) {
            Collections.addAll(mData, items);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void addAll(int pos, ArrayList<T> items) {
        synchronized (mLock) {
            mData.addAll(pos, items);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * Same as add(position, object) with the arguments in the other order.
     */
    public void insert(T object, int index) {
        synchronized (mLock) {
            mData.add(index, object);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * The given list becomes the backing list itself, so later changes to newData show up in the
     * adapter. A null list is logged and the current rows are cleared instead, so mData never
     * becomes null here.
     */
    public void swap(ArrayList<T> newData) {
        if (newData == null) {
            Utils.loge("attempt to swapData data with null items");
            clear();
        } else {
            synchronized (mLock) {
                mData = newData;
            }
            if (mNotifyOnChange) notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first element equal to the argument by equals; if none matches, the list is
     * unchanged but listeners are still notified.
     */
    public void remove(T object) {
        synchronized (mLock) {
            mData.remove(object);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void removeAtPosition(int position) {
        // A position at or past the end is ignored instead of throwing.
        if (mData != null && mData.size() > position) {
            synchronized (mLock) {
                mData.remove(position);
            }
            if (mNotifyOnChange) notifyDataSetChanged();
        }
    }

    public void clear() {
        synchronized (mLock) {
            mData.clear();
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void sort(Comparator<? super T> comparator) {
        synchronized (mLock) {
            // Collections.sort is stable, so rows the comparator ranks equal keep their relative
            // order.
            Collections.sort(mData, comparator);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }
}
