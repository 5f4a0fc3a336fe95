/*
 * Contract for an item view bound to data of type T: get, set, refresh and click handling, plus
 * per-position views and view types.
 */
package com.solberen.blindspot.interfaces;

import android.view.View;
import android.view.ViewGroup;

public interface IAdapterView<T> {
    void refreshDisplay();

    T getData();

    void setData(T metadata);

    void handleClickEvent();

    int getItemViewType(int position);

    View getView(int position, View convertView, ViewGroup parent);
}
