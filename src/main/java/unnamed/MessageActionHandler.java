/*
 * Carries out actions on a single message for the chat screen: cancelling and restarting
 * transfers, opening the fullscreen and reveal screens, and checking selection mode. Transfer
 * state is written through MessageUpdateBuilder. A cancel writes sync status 2, and a restart
 * writes 0 before the download, reveal or upload begins. handleMessageTap and the bubble tap
 * listener call consumeLongPress first, so in action mode those taps select instead of acting.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.activities.ChatActivity;
import com.solberen.blindspot.activities.FullscreenPhotoActivity;
import com.solberen.blindspot.activities.RevealReceivedActivity;
import com.solberen.blindspot.managers.RevealManager;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.service.DownloadService;

public final class MessageActionHandler {

	public final ChatActivity activity;
	private final DialogUtils fragmentHelper;
	final DataManager mediaUtils;

	public MessageActionHandler(ChatActivity activity, DialogUtils fragmentHelper, DataManager mediaUtils) {
		this.fragmentHelper = fragmentHelper;
		this.activity = activity;
		this.mediaUtils = mediaUtils;
	}

	public final void handleMessageTap(View view, MessageObj message) {
		// A null message only reaches AppUtils.logError(); no transfer is touched.
		if (message == null) {
			AppUtils.logError();
		} else if (!consumeLongPress(view)) {
			// Incoming messages cancel their download and all others cancel their upload; status 2
			// is written after the cancel request.
			if (message.isIncomingMessage())
				DownloadService.cancelDownload(message);
			else
				UploadManager.cancel(message);
			new MessageUpdateBuilder(view.getContext(), message).setSyncStatus(2);
		}
	}

	/**
	 * Needs a media path. The activity gets the result back with request code 4444.
	 */
	public final void openFullscreenPhoto(MessageObj message) {
		if (message.mediaData != null
				&& message.mediaData.mediaPath != null) {
			Activity context = activity;
			Session session = Session.getFromMessage(context, message);
			Intent intent = new Intent(context, FullscreenPhotoActivity.class);
			intent.putExtra("bs_message", message);
			intent.putExtra("bs_session", session);
			context.startActivityForResult(intent, 4444);
		} else {
			AppUtils.logError();
		}
	}

	public final void openRevealReceived(MessageObj message) {
		ChatActivity chatActivity = activity;
		Session session = chatActivity.session;
		// A message without mediaData still opens the reveal screen, with no data URI.
		Uri uri = message.mediaData != null ? message.mediaData.mediaPath : null;
		Intent intent = new Intent(chatActivity, RevealReceivedActivity.class);
		intent.putExtra("bs_session", session);
		intent.putExtra("bs_message", message);
		intent.setData(uri);
		chatActivity.startActivityForResult(intent, 410);
	}

	public final void processMessage(MessageObj message) {
		// Status 0 is written first. Then an incoming message downloads, an outgoing reveal goes
		// through RevealManager, and any other outgoing message uploads.
		new MessageUpdateBuilder(activity, message).setSyncStatus(0);
		if (message.isIncomingMessage())
			DownloadService.start(activity.getApplicationContext(), message);
		else if (message.isOutgoingRevealMessage()) {
			final BSApplication app = BSApplication.getInstance();
			new RevealManager(app).reveal(Session.getFromMessage(app, message), message);
		} else
			UploadManager.upload(activity.getApplicationContext(), message);
	}

	/**
	 * In action mode, the view goes to onItemLongPress and true tells the caller to stop.
	 * Otherwise false lets the normal action run.
	 */
	boolean consumeLongPress(View view) {
		if (activity.actionMode != null) {
			activity.onItemLongPress(view);
			return true;
		}
		return false;
	}
}
