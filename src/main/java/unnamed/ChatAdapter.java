/*
 * RecyclerView adapter for a chat screen. It holds the ordered list of ChatItem rows; each row
 * reports its own view type and binds its holder, and onCreateViewHolder builds a holder per type
 * and wires its listeners to the shared ChatClickHandler. Rows are added through ChatItemFactory,
 * which can skip messages. They are removed in descending position order so the remaining indices
 * stay valid. Each removal also releases audio that belongs to a removed message and drops the
 * unread divider.
 */
package unnamed;

import com.solberen.blindspot.R;
import com.solberen.blindspot.managers.SessionSynchronizer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ChatAdapter extends SelectableAdapter<BsViewHolder> {
	/**
	 * Every insert and remove changes this list in place and is followed by the matching notify
	 * call, so the RecyclerView stays in step with it.
	 */
	public final List<ChatItem> items;
	private final ChatItemFactory itemFactory;
	private final ChatClickHandler clickHandler;
	private final AudioPlayer audioPlayer;

	public ChatAdapter(ChatClickHandler clickHandler,
					   ChatItemFactory itemFactory,
					   AudioPlayer audioPlayer) {
		// The factory gets an empty list here and returns an empty item list, so the adapter
		// starts with no rows.
		this(clickHandler, itemFactory, new ArrayList<>(0), audioPlayer);
	}

	private ChatAdapter(ChatClickHandler clickHandler,
						ChatItemFactory itemFactory,
						List<MessageObj> messages,
						AudioPlayer audioPlayer) {
		this.itemFactory = itemFactory;
		this.clickHandler = clickHandler;
		this.audioPlayer = audioPlayer;
		items = itemFactory.createItems(messages, this);
	}

	@Override
	public BsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		MessageViewHolder holder = null;
		View view = null;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		ChatClickHandler handler = this.clickHandler;
		// Paired types share a holder class with different layouts. Types 6 and 7 reuse the
		// layouts of 2 and 3 with ImageMediaViewHolder.
		switch (viewType) {

			case 0:
				view = inflater.inflate(R.layout.chat_item_text_out, parent, false);
				holder = new TextMessageViewHolder(view);
				break;

			case 1:
				view = inflater.inflate(R.layout.chat_item_text_in, parent, false);
				holder = new TextMessageViewHolder(view);
				break;

			case 2:
				view = inflater.inflate(R.layout.chat_item_image_out, parent, false);
				holder = new ImageViewHolder(view);
				handler.attachPhotoListeners((ImageViewHolder) holder);
				break;

			case 3:
				view = inflater.inflate(R.layout.chat_item_image_in, parent, false);
				holder = new ImageViewHolder(view);
				handler.attachPhotoListeners((ImageViewHolder) holder);
				break;

			case 4:
				view = inflater.inflate(R.layout.chat_item_audio_out, parent, false);
				holder = new AudioViewHolder(view, handler.audioController);
				handler.attachAudioListeners((AudioViewHolder) holder);
				break;

			case 5:
				view = inflater.inflate(R.layout.chat_item_audio_in, parent, false);
				holder = new AudioViewHolder(view, handler.audioController);
				handler.attachAudioListeners((AudioViewHolder) holder);
				break;

			case 6:
				view = inflater.inflate(R.layout.chat_item_image_out, parent, false);
				holder = new ImageMediaViewHolder(view);
				handler.attachPhotoListeners((ImageViewHolder) holder);
				break;

			case 7:
				view = inflater.inflate(R.layout.chat_item_image_in, parent, false);
				holder = new ImageMediaViewHolder(view);
				handler.attachPhotoListeners((ImageViewHolder) holder);
				break;

			case 13:
				view = inflater.inflate(R.layout.chat_item_plain_text, parent, false);
				holder = new PlainTextViewHolder(view);
				break;

			case 12:
				view = inflater.inflate(R.layout.chat_item_session_refresh, parent, false);
				holder = new RobotoTextViewHolder(view);
				((RobotoTextViewHolder) holder).textView
						.setOnClickListener(new SessionRefreshClickListener(handler));
				break;

			case 14:
				view = inflater.inflate(R.layout.chat_item_clear_history, parent, false);
				holder = new PlaceholderViewHolder(view);
				// The placeholder holds no views of its own, so the whole row takes the tap.
				holder.itemView
						.setOnClickListener(new ClearHistoryClickListener(handler));
				break;

			// View types 8 to 11 and 15 become status rows whose layout comes from the StatusItem.
			// Any other unlisted type leaves holder null, and that null is returned.
			default:
				final Context ctx = parent.getContext();
				final MessageActionHandler actions = handler.messageActions;
				StatusItem messageItem = null;

				switch (viewType) {
					case 15:
						messageItem = new SessionAnsweredStatusItem(ctx, actions);
						break;

					case 9:
						messageItem = new SessionFinishedStatusItem(ctx, actions);
						break;

					case 11:
						messageItem = new ScreenCaptureStatusItem(ctx, actions);
						break;

					case 10:
						messageItem = new RevealEnabledStatusItem(ctx, actions);
						break;

					case 8:
						messageItem = new FeatureChangeStatusItem(ctx, actions);
						break;

				}

				if (messageItem != null) {
					view = inflater.inflate(messageItem.getLayoutResId(), parent, false);
					holder = new StatusViewHolder(view, messageItem);
					StatusViewHolder statusHolder = (StatusViewHolder) holder;
					// Tapping the name view opens the message, either as a received reveal or as a
					// fullscreen photo. Tapping the date view, when the layout has one, restarts
					// processing of the message.
					statusHolder.nameView.setOnClickListener(new ItemMenuClickListener(handler, statusHolder));
					if (statusHolder.dateView != null) {
						statusHolder.dateView.setOnClickListener(new ItemSecondaryClickListener(handler, statusHolder));
					}
				}
				break;
		}

		if (holder != null && view != null) {
			// Each chat-message holder gets the same three handlers. The icon opens the retry
			// dialog, a bubble tap opens media or restarts a download, and a long press goes to
			// the activity's onItemLongPress.
			if (holder instanceof ChatMessageViewHolder) {
				ChatMessageViewHolder mvh = (ChatMessageViewHolder) holder;
				mvh.iconView.setOnClickListener(new IconClickListener(handler, mvh));
				mvh.bubbleContainer.setOnClickListener(new MediaClickListener(handler, mvh));
				((ChatMessageViewHolder)holder).bubbleContainer.setOnLongClickListener(new MessageLongClickListener(handler, (ChatMessageViewHolder)holder));
			}
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(BsViewHolder holder, int position) {
		// The holder type always matches the item, because getItemViewType asks the same item at
		// this position.
		items.get(position).bindViewHolder(holder, position);
	}

	@Override
	public void onBindViewHolder(BsViewHolder holder, int position, List<Object> payloads) {
		// Partial rebinds that carry payloads are also delegated to the item at the position.
		items.get(position).bindPayloads(holder, position, payloads);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).getItemViewType();
	}

	/**
	 * A negative index inserts nothing, and an index past the end is clamped to it. For example,
	 * with 5 items and index 9, the new rows start at 5.
	 */
	public void insertMessages(List<MessageObj> messages, int index) {
		if (index >= 0) {
			if (index > items.size())
				index = items.size();
			List<ChatItem> created = itemFactory.createItems(messages, this);
			items.addAll(index, created);
			// The range size is the number of items created, which may be fewer than the
			// messages passed in.
			notifyItemRangeInserted(index, created.size());
		}
	}

	public void appendMessage(MessageObj message) {
		int index = items.size();

		// This keeps a trailing SessionFooterItem last. With 10 items ending in a footer, the
		// message goes to index 9, just above the footer.
		if (!items.isEmpty()) {
			if (items.get(items.size() - 1) instanceof SessionFooterItem)
				--index;
		}

		ChatItem item = itemFactory.createItem(this, message);
		// The factory returns null for unsupported messages; these are dropped without any notify
		// call.
		if (item != null)
			insertItem(item, index);
	}

	public void insertItem(ChatItem item, int index) {
		// An index past the end appends the item instead, and the notify uses the new last
		// position.
		if (index <= items.size()) {
			items.add(index, item);
			notifyItemInserted(index);
		} else {
			items.add(item);
			notifyItemInserted(getItemCount() - 1);
		}
	}

	public void removeItems(Session session, int... positions) {
		// The caller's array is sorted in place, and the loop walks from the highest position down
		// so lower indices still point at the same rows. For {5, 2}, row 5 is removed first, then
		// row 2. Out-of-range positions are skipped.
		Arrays.sort(positions);
		for (int index = positions.length - 1; index >= 0; index--) {
			int position = positions[index];
			if (position >= 0 && position < items.size()) {
				MessageObj message = getMessageAt(position);
				// If the removed row holds the message loaded in the player, the player is
				// released so it does not keep playing a row that is gone.
				if (audioPlayer.isPlayingMessage(message))
					audioPlayer.release();
				notifyItemRemoved(position);
				items.remove(position);
			}
		}
		AudioPlayer player = audioPlayer;
		// After the removal the progress ticker stops. Half a second later, AudioPlayStateTask
		// runs on the main thread with the player's current message.
		if (player.progressTicker != null) {
			player.progressTicker.stop();
			MessageObj message = player.currentMessage;
			new Handler(Looper.getMainLooper()).postDelayed(new AudioPlayStateTask(player, message), 500L);
		}
		// This call re-enters removeItems when a divider exists. The divider is removed before the
		// nested removeUnreadDivider runs, so that nested scan finds none and returns.
		removeUnreadDivider(session);
	}

	/**
	 * Redraws the row at the position; out-of-range positions are skipped.
	 */
	public void updateItem(Session session, int position) {
		if (position >= 0 && position < items.size()) {
			notifyItemChanged(position);
		}
	}

	/**
	 * Returns null for out-of-range positions and for rows that are not BaseMessageItem.
	 */
	public MessageObj getMessageAt(int position) {
		if (position >= 0 && position < items.size()) {
			ChatItem item = items.get(position);
			if (item instanceof BaseMessageItem)
				return ((BaseMessageItem) item).getMessage();
		}
		return null;
	}

	/**
	 * A linear scan by local id. A null or empty id, or no match, gives -1, which callers test
	 * for.
	 */
	public int findMessageIndex(String messageLocalId) {
		if (!TextUtils.isEmpty(messageLocalId)) {
			for (int index = 0; index < items.size(); index++) {
				ChatItem item = items.get(index);
				if (item instanceof BaseMessageItem) {
					MessageObj message = ((BaseMessageItem) item).getMessage();
					if (message != null && messageLocalId.equals(message.messageLocalId)) {
						return index;
					}
				}
			}
		}
		return -1;
	}

	public MessageObj getFirstSelectedMessage() {
		if (getSelectedItemCount() > 0) {
			// Takes the first entry of the array in the order SelectableAdapter returns it.
			int[] selectedMessages = getSelectedPositions();
			if (selectedMessages.length > 0) {
				return getMessageAt(selectedMessages[0]);
			}
		}
		return null;
	}

	/**
	 * The user's answer is committed first. Then the trailing footer row, if there is one, is
	 * removed, and removeItems also drops the unread divider.
	 */
	public void finishSession(Context context, Session session) {
		new SessionSynchronizer(context, session).setUserAnswer().commit();
		if (items != null && !items.isEmpty() &&
				items.get(items.size() - 1) instanceof SessionFooterItem) {
			removeItems(session, items.size() - 1);
		}
	}

	/**
	 * Only the first divider found is removed. The return after the nested call stops the scan on
	 * a list that has just shrunk.
	 */
	public void removeUnreadDivider(Session session) {
		if (items != null && !items.isEmpty()) {
			for (int index = 0; index < items.size(); index++) {
				if (items.get(index) instanceof UnreadDividerItem) {
					removeItems(session, index);
					return;
				}
			}
		}
	}
}
