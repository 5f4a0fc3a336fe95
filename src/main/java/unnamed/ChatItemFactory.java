/*
 * Turns messages into chat rows. Content type 1 picks a text, photo, media or audio item by media
 * type, and content type 2 maps operation codes to a log item. A null message, a message without
 * mediaData or any other type yields null. createItems drops those nulls, so its list can be
 * shorter than its input.
 */
package unnamed;

import android.content.Context;

import com.solberen.blindspot.models.MessageObj;

import java.util.ArrayList;
import java.util.List;

public final class ChatItemFactory {
	private final Context context;
	private final DataManager sessionHelper;

	public ChatItemFactory(Context context, DataManager sessionHelper) {
		this.context = context;
		this.sessionHelper = sessionHelper;
	}

	public final ArrayList<ChatItem> createItems(List<MessageObj> messages, ChatAdapter adapter) {
		ArrayList<ChatItem> items = new ArrayList<>();
		for (MessageObj message : messages) {
			ChatItem<? extends MessageViewHolder> item = createItem(adapter, message);
			if (item != null)
				items.add(item);
		}
		return items;
	}

	final ChatItem<? extends MessageViewHolder> createItem(ChatAdapter adapter, MessageObj message) {
		BaseMessageItem item = null;

		if (message != null && message.mediaData != null) {
			int op;
			switch (message.messageContentType) {

				case 1:
					Context ctx = context;
					switch (message.mediaData.mediaType) {
						case 1:
							item = new TextMessageItem(ctx, message, adapter, sessionHelper);
							break;

						case 2:
							item = new PhotoMessageItem(ctx, message, adapter, sessionHelper, new MediaPayloadHandler<>());
							break;

						case 3:
							item = new MediaMessageItem(ctx, message, adapter, sessionHelper, new MediaPayloadHandler<>());
							break;

						case 4:
							item = new AudioMessageItem(ctx, message, adapter, sessionHelper, new AudioPayloadHandler());
							break;
					}
					break;

				case 2:
					ctx = context;
					// Operation codes map to 8 to 11, the same numbers
					// ChatAdapter.onCreateViewHolder turns into status rows. For example, both 42
					// and 101 give 9. Unmapped codes give -1 and no item.
					switch (message.operationCode) {
						case 40:
							op = 8;
							break;
						case 42:
						case 101:
							op = 9;
							break;
						case 50:
							op = 11;
							break;
						case 102:
							op = 10;
							break;
						default:
							op = -1;
							break;
					}
					if (op >= 0)
						item = new LogMessageItem(ctx, message, adapter, sessionHelper, op);
					break;
			}
		}

		return item;
	}

}
