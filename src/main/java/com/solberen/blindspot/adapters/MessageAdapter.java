/*
 * Backs a message thread list whose items are IAdapterView wrappers that each render themselves
 * and report their own view type, so getView and getItemViewType delegate to the item at the
 * position. Items are ordered by ascending message timestamp, with wrappers lacking message data
 * placed first. Removing a message deletes it through MessageSynchronizer and, when it was the
 * newest, first updates its session through SessionSynchronizer. Other helpers refresh one
 * message's display by local id, collect checked messages, and remove the unread divider or the
 * load-earlier row.
 */
package com.solberen.blindspot.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solberen.blindspot.adapters.views.system_messages.LoadEarlierMessagesView;
import com.solberen.blindspot.adapters.views.system_messages.UnreadIndicationView;
import com.solberen.blindspot.interfaces.CheckedItemsAdapter;
import com.solberen.blindspot.interfaces.IAdapterView;
import com.solberen.blindspot.managers.MessageSynchronizer;
import com.solberen.blindspot.managers.SessionSynchronizer;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.utils.Utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MessageAdapter extends BsBaseAdapter<IAdapterView<Message>> implements CheckedItemsAdapter<Message> {

    protected final  Context context;

    private final ListView listView;

    /**
     * Wrappers with null data sort before all messages, and two such wrappers compare equal;
     * messages then run oldest to newest.
     */
    private Comparator<IAdapterView<Message>> timestampComparator = new Comparator<IAdapterView<Message>>() {
        @Override
        public int compare(IAdapterView<Message> lhs, IAdapterView<Message> rhs) {
            if (lhs.getData() == null) {
                return rhs.getData() == null ? 0 : -1;
            } else if (rhs.getData() == null) {
                return 1;
            } else {
                return Long.compare(lhs.getData().timestamp, rhs.getData().timestamp);
            }
        }
    };

    public MessageAdapter(Context context, ListView listView, List<IAdapterView<Message>> objects) {
        super(context);
        this.context = context;
        // The caller's list object is used directly, so later changes made to it through either
        // reference are seen by both.
        mData = objects;
        this.listView = listView;
    }

    @Override
    public boolean hasStableIds() {
        // Row ids come from the message rowId, so a message keeps its id when items are inserted
        // or removed around it.
        return true;
    }

    public void sort(){
        sort(timestampComparator);
    }

    @Override
    public int getViewTypeCount() {
        // Every item's getItemViewType must return a value from 0 to 15, as the ListView sizes its
        // recycling pools by this count.
        return 16;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public IAdapterView<Message> getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Items without message data, such as system rows, get -1.
        return (mData!=null && mData.get(position)!=null &&  mData.get(position).getData() !=null)
                ? mData.get(position).getData().rowId
                : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each wrapper inflates or reuses its own row view.
        return mData.get(position).getView(position, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemViewType(position);
    }

    public void setData(List<IAdapterView<Message>> data) {
        this.mData = data;
        // A newly supplied list is sorted by timestamp right away.
        sort();
    }

    public void replaceItem(int position, Message item) {
        mData.get(position).setData(item);
        notifyDataSetChanged();
    }

    public void resetPlayingItem(String messageId) {
        // The id is not used; every visible row is rebound.
        notifyDataSetChanged();
    }

    @Nullable
    public Message onRefreshDisplay(final String messageId) {
        // Null or empty ids and a null list skip the search and return null.
        if (mData != null && !TextUtils.isEmpty(messageId)) {
            for (IAdapterView<Message> item : mData) {
                Message data = item.getData();
                // Only the first item whose message has this local id is refreshed and its message
                // returned.
                if (data != null && messageId.equals(data.messageLocalId)) {
                    item.refreshDisplay();
                    return item.getData();
                } else if (data == null) {
                    Utils.loge("MessageAdapter.onRefreshDisplay() --> data is null! item is of class: "
                            + item.getClass().getSimpleName());
                }
            }
            Utils.loge("MessageAdapter.onRefreshDisplay() --> item not found with localId: " + messageId);
        } else {
            Utils.loge("MessageAdapter.onRefreshDisplay() --> invalid params");
        }
        return null;
    }

    @Override
    public void removeAtPosition(final int position) {
        // Positions outside the list are ignored without any delete.
        if (position >= 0 && getCount() > position) {
            //if the message is last, update DB accordingly
            Message message = getItem(position).getData();
            // Only the newest message changes the session record; older ones are just deleted.
            if (position == getCount() - 1) {
                Session session = Session.getFromMessage(getContext(), message);
                // If the session cannot be found, the method returns before deleting anything.
                if (session == null) {
                    Utils.loge("MessageAdapter.removeAtPosition() --> cannot resolve session!");
                    return;
                }
                // Removing the only message sets the session status to 3.
                if (position == 0) {
                    new SessionSynchronizer(getContext(), session).updateSessionStatus(3).commit();
                } else {
                    // Otherwise the session's last update time falls back to the timestamp of the
                    // message before it, which becomes the newest.
                    new SessionSynchronizer(getContext(), session).updateSessionLastUpdateTime(getItem(position - 1).getData().timestamp).commit();
                }
            }
            // The stored message is deleted before the row leaves the adapter list.
            new MessageSynchronizer(context, message).deleteMessage().commit();
            super.removeAtPosition(position);
        }
    }

    @Override
    public ArrayList<Message> getCheckedItems(final ListView listView) {
        // With no child views the list shows nothing, so no checked items are reported.
        if (listView.getChildCount() == 0) {
            return new ArrayList<>(0);
        }
        final ArrayList<Message> checkedItems = new ArrayList<>(listView.getCheckedItemCount());
        final SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();

        for (int i = 0; i < checkedItemPositions.size(); i++) {
            if (checkedItemPositions.valueAt(i)) {
                final int realPosition = checkedItemPositions.keyAt(i);

                if (realPosition >= 0 && getData() != null && getData().size()
                        > realPosition && getData().get(realPosition) != null) {
                    Message item = getItem(realPosition).getData();
                    // Checked rows without message data, such as system views, are left out of the
                    // result.
                    if (item != null) {
                        checkedItems.add(item);
                    }
                }

            }
        }

        return checkedItems;
    }

    public void removeUnreadIndication(){
        // Only the first matching view is removed, and the break ends the loop right after the
        // removal.
        for (IAdapterView<Message> messageView: mData) {
            if (messageView instanceof UnreadIndicationView) {
                remove(messageView);
                break;
            }
        }
    }

    public void removeLoadPreviousMessages(){
        for (IAdapterView<Message> messageView: mData) {
            if (messageView instanceof LoadEarlierMessagesView) {
                remove(messageView);
                break;
            }
        }
    }
}
