/*
 * Base for list-row views that hold one data item and a Context, with empty click and refresh
 * hooks that subclasses may override. showCorrectStatusIcon treats the data as a Message and puts
 * a delivery-status drawable to the left of a time TextView.
 */
package com.solberen.blindspot.adapters.views.interfaces;

import android.content.Context;
import android.widget.TextView;

import com.solberen.blindspot.R;
import com.solberen.blindspot.interfaces.IAdapterView;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.models.Session;

public abstract class AdapterView<T> implements IAdapterView<T> {
    protected T data;
    protected Context context;

    public AdapterView(T data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public void setData(T t) {
        this.data = t;
    }

    @Override
    public void handleClickEvent() {

    }

    @Override
    public void refreshDisplay() {

    }

    /**
     * Casts data to Message, so it only works for Message rows. An unmatched status keeps resource
     * 0, which clears the left drawable.
     */
    protected void showCorrectStatusIcon(TextView textViewTime) {
        int drawableResId = 0;
        Session session = Session.getFromMessage(context, (Message) data);
        switch (((Message) data).messageStatus) {
            case 0:
                // Status 0 uses a white clock for media items and the plain clock for other
                // messages.
                if (((Message) data).isMediaItem()) {
                    drawableResId = R.drawable.clock_white;
                } else {
                    drawableResId = R.drawable.clock;
                }
                break;
            case 1:
                drawableResId = R.drawable.status_sent;
                break;
            case 2:
                drawableResId = R.drawable.status_received;
                break;
            case 3:
                // A null session falls through to the purple read icon, as an incoming session
                // does.
                if (session != null && session.isOutgoing) {
                    drawableResId = R.drawable.status_read;
                }
                else {
                    drawableResId = R.drawable.status_read_purple;
                }
                break;
        }

        textViewTime.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
    }
}
