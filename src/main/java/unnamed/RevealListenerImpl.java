package unnamed;

import android.text.TextUtils;

import com.solberen.blindspot.managers.RevealManager;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;

/**
 * Continues the reveal of a message once its upload callback fires.
 */
public final class RevealListenerImpl implements UploadCallback {

  final RevealManager manager;
  final RevealManager.RevealResultReceiver receiver;

  public RevealListenerImpl(RevealManager manager, RevealManager.RevealResultReceiver receiver) {
    this.manager = manager;
    this.receiver = receiver;
  }

  /**
   * Called when the photo's upload has completed (the upload listeners call their callback's
   * onError on completion and onDone on failure or cancel). Without a media id the message goes
   * back through revealMessage. With one, the revealer is called directly with the receiver.
   */
  @Override public final void onError(Session session, MessageObj data) {

    // data.mediaData must be non-null here.
    if (TextUtils.isEmpty(data.mediaData.mediaId)) {
      AppUtils.logError();
      RevealManager.revealMessage(manager, session, data);
    } else {
      manager.revealer.sendTextMessage(session, data, this.receiver);
    }
  }

  /**
   * Called when the upload failed or was dropped: the reveal is marked handled and failed.
   */
  @Override public final void onDone(Session session, MessageObj data) {

    RevealManager.revealMessage(manager, session, data);
  }
}
