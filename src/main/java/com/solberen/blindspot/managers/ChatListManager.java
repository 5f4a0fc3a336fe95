package com.solberen.blindspot.managers;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.solberen.blindspot.R;
import com.solberen.blindspot.adapters.MessageAdapter;
import com.solberen.blindspot.adapters.views.MessageViewsFactory;
import com.solberen.blindspot.adapters.views.system_messages.LoadEarlierMessagesView;
import com.solberen.blindspot.adapters.views.system_messages.UnreadIndicationView;
import com.solberen.blindspot.database.DBHelper;
import com.solberen.blindspot.interfaces.ChatItemClickListener;
import com.solberen.blindspot.interfaces.IAdapterView;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.models.Session;

import java.util.ArrayList;

public class ChatListManager {

    private final Context context;
    private final ListView listView;
    private final MessageAdapter adapter;
    private final ChatItemClickListener chatItemClickListener;
    private final DataManager dataManager;
    private final LoadPreviousMessagesManager loadPreviousMessagesManager;
    private final MessageViewsFactory messageViewsFactory;
    private final int listViewTopPadding;

    @Nullable
    private Session session;
    private boolean loadEarlierViewPlaced;

    public ChatListManager(final Context context,
                           final ListView listView,
                           final MessageAdapter adapter,
                           final ChatItemClickListener chatItemClickListener,
                           final Session session) {

        this.listView = listView;
        this.adapter = adapter;
        this.context = context;
        this.session = session;
        this.dataManager = DataManager.getInstance();
        this.chatItemClickListener = chatItemClickListener;
        this.loadPreviousMessagesManager = new LoadPreviousMessagesManager(adapter, DBHelper.getInstance().getReadableDatabase());
        this.messageViewsFactory = new MessageViewsFactory();
        this.listViewTopPadding = context.getResources().getDimensionPixelSize(R.dimen.text_bubble_divider_margin);
    }

    public void setData(final ArrayList<Message> messages) {

        final ArrayList<IAdapterView<Message>> uiElements = buildAdapterViews(messages, true);
        adapter.setData(uiElements);
        if (shouldDisplayLoadEarlierView()) {

            addLoadEarlierView();
        }
        // Jumps to the last row without animation.
        listView.setSelection(listView.getCount() - 1);
    }

    public void addEarlierMessages(final ArrayList<Message> earlierMessages) {

        final ArrayList<IAdapterView<Message>> uiElements = buildAdapterViews(earlierMessages, false);
        addNewItemsWithoutScrolling(0, uiElements);
    }

    public void addNewMessageView(final Message message) {

        if (null == message || null == session) {

            return;
        }

        // Takes the copy held by DataManager when it has one, otherwise keeps the current one.
        session = dataManager.getUpdatedSession(session);
        final IAdapterView<Message> uiElement = messageViewsFactory.get(context, message, chatItemClickListener);
        if (uiElement != null) {

            adapter.add(uiElement);
            final int lastVisiblePosition = listView.getLastVisiblePosition();
            // After the add, count - 2 is the previous last row; e.g. 10 rows become 11, and a
            // smooth scroll happens only if row 9 is visible.
            if (lastVisiblePosition == (adapter.getCount() - 2)) { //scroll smoothly only if the previous last item is currently visible
                smoothScrollToNewMessage();
            } else {

                listView.setSelection(listView.getCount() - 1);
            }
        }
    }

    public void scrollToBottom() {

        // Posted so the selection runs after the adapter change has been laid out.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(adapter.getCount() - 1);
            }
        });
        // Returning false skips frames until the last row is visible; then the listener removes
        // itself and scrolls by that row's height plus the bottom padding, so the row ends up
        // fully shown.
        listView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (listView.getLastVisiblePosition() == adapter.getCount() - 1) {
                    listView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // getChildAt counts only attached views, so the adapter position is made
                    // relative to the first visible one.
                    final View child = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
                    if (child != null) {
                        listView.smoothScrollByOffset(child.getHeight() + listView.getPaddingBottom());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    protected void smoothScrollToNewMessage() {

        listView.post(new Runnable() {
            @Override
            public void run() {
                View lastChild = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
                if (lastChild != null) {
                    listView.smoothScrollByOffset(lastChild.getHeight());
                }
            }
        });
        // Skips frames until the last row is visible, then removes itself.
        listView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (listView.getLastVisiblePosition() == adapter.getCount() - 1) {
                    listView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
                return false;
            }
        });
    }

    private void addNewItemsWithoutScrolling(final int position, final ArrayList<IAdapterView<Message>> messages) {

        if (messages == null || messages.size() == 0) {

            return;
        }
        int top;
        // Uses the timestamp of the oldest new message, so this asks whether anything older than
        // this batch is still in the database.
        boolean needPreviousMessage = shouldDisplayLoadEarlierView(messages.get(0).getData().timestamp);
        //If there are still earlier messages, the "Load Earlier Messages" item stays at the top and the new items go after it;
        //we keep the current top offset so the position can be restored after the insertion.
        if (needPreviousMessage) {

            // Reads the on-screen top of child 1 before the adapter changes, so the row that
            // follows the "Load Earlier Messages" item can be put back at the same offset.
            top = listView.getChildAt(1).getTop();
            adapter.addAll(1, messages);
        } else {

            removeLoadEarlierView();
            adapter.addAll(0, messages);
            // The removal put the top padding back, so it is taken off the saved offset to keep
            // the old row from shifting down by that padding.
            top = listView.getChildAt(1).getTop() - listViewTopPadding;
        }
        //the position to restore accounts for the "Load Earlier Messages" item if it is still shown
        final int positionToSave = needPreviousMessage ? messages.size() + 1 : messages.size();
        final int topToSave = top;
        listView.post(new Runnable() {
            @Override
            public void run() {
                //keeps the previously visible item at the same place on screen
                listView.setSelectionFromTop(positionToSave, topToSave);
            }
        });
        // Returning false skips drawing until the restored row is second on screen, so the frame
        // before the jump is never drawn; the listener then removes itself.
        listView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (listView.getFirstVisiblePosition() + 1 == positionToSave) {

                    listView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Returns null for null input. Skips null messages, ones with no mediaData, ones that are not
     * for display, and ones the factory maps to null. With autoAddLoadPrevious, the "Load Earlier
     * Messages" row goes straight into the adapter, not into the returned list.
     */
    private ArrayList<IAdapterView<Message>> buildAdapterViews(final ArrayList<Message> messagesArray,
                                                               final boolean autoAddLoadPrevious) {

        if (messagesArray == null) {
            return null;
        }

        int msgPending = 0;
        final ArrayList<IAdapterView<Message>> convertedAdapterViews = new ArrayList<>(messagesArray.size());
        int unreadIndex = 0;
        Message unreadMessage = null;
        boolean setUnreadMessage = false;

        for (final Message message : messagesArray) {

            if (message == null || message.mediaData == null || !message.isDisplayMessage()) {
                continue;
            }
            final IAdapterView<Message> adapterView = messageViewsFactory.get(context, message, chatItemClickListener);
            if (adapterView != null) {

                if (message.isUnreadMessage()) {
                    msgPending++;
                    if (!setUnreadMessage) {

                        // An index in the converted list, not the input, because skipped messages
                        // would shift the positions.
                        unreadIndex = convertedAdapterViews.size();
                        unreadMessage = message;
                        setUnreadMessage = true;
                    }
                }

                convertedAdapterViews.add(adapterView);
            }
        }

        // The indication is added only when the input holds more messages than unread ones.
        if (null != unreadMessage && messagesArray.size() > msgPending) {
            unreadMessage.timestamp += 1L;
            addUnreadIndication(convertedAdapterViews, unreadMessage, msgPending, unreadIndex);
        }

        if (autoAddLoadPrevious && loadPreviousMessagesManager.hasEarlierMessagesToLoad(session)) {
            addLoadEarlierView();
        }

        return convertedAdapterViews;
    }

    /**
     * checking with database to see if we have earlier messages to load
     */
    public boolean shouldDisplayLoadEarlierView() {

        return loadPreviousMessagesManager.hasEarlierMessagesToLoad(session);
    }

    /**
     * checking with database to see if we have earlier messages to load and fetch only before some timestamp
     *
     * @param timestamp nearest timestamp we are interested in.
     */
    public boolean shouldDisplayLoadEarlierView(long timestamp) {

        return loadPreviousMessagesManager.hasEarlierMessagesToLoad(session, timestamp);
    }

    private void addUnreadIndication(final ArrayList<IAdapterView<Message>> convertedAdapterViews,
                                     final Message message,
                                     final int msgPending,
                                     final int pos) {

        // Removing any existing indication first keeps at most one in the adapter.
        if (convertedAdapterViews.size() > 0 || loadPreviousMessagesManager.hasEarlierMessagesToLoad(session)) {

            adapter.removeUnreadIndication(); //If there's already an existing indication, remove it.
            convertedAdapterViews.add(pos, new UnreadIndicationView(context, message, msgPending));
        }
    }

    /**
     * Returns true only when the row was newly added; the flag keeps it to one. Top padding is
     * dropped while the row is shown. Needs a non-empty adapter, because it reads item 0.
     */
    private boolean addLoadEarlierView() {

        boolean addedLoadPreviousView = false;
        if (!loadEarlierViewPlaced) {

            listView.setPadding(listView.getPaddingLeft(), 0, listView.getPaddingRight(), listView.getPaddingBottom());
            loadEarlierViewPlaced = true;
            final Message firstItem = (Message) adapter.getItem(0).getData();
            // One below the first item's local timestamp, so the row is older than every message.
            final long firstTimestamp = firstItem.timestamp - 1L;
            final Message fakeMessageForLoadEarlierItem = new Message();
            fakeMessageForLoadEarlierItem.timestamp = firstTimestamp;
            IAdapterView<Message> loadEarlierMessagesView = new LoadEarlierMessagesView(fakeMessageForLoadEarlierItem, context, chatItemClickListener);
            adapter.add(0, loadEarlierMessagesView);
            addedLoadPreviousView = true;
        }

        return addedLoadPreviousView;
    }

    /**
     * Relies on the row being at position 0, and restores the top padding that addLoadEarlierView
     * took away.
     */
    private void removeLoadEarlierView() {
        if (loadEarlierViewPlaced) {

            listView.setPadding(listView.getPaddingLeft(), listViewTopPadding, listView.getPaddingRight(), listView.getPaddingBottom());
            adapter.removeAtPosition(0);
            loadEarlierViewPlaced = false;
        }
    }
}
