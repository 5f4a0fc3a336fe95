/*
 * Binds a voice message row. It picks the view type by direction and sets the seek bar's range and
 * position from the media metadata and the playback controller. It shows or hides the progress
 * wheel by the media sync status, then shows elapsed time or total duration. Partial updates go to
 * the PayloadHandler.
 */
package unnamed;

import android.content.Context;

import com.solberen.blindspot.models.MessageObj;

import java.util.List;

public final class AudioMessageItem extends BaseMessageItem {

    public AudioMessageItem(Context context, MessageObj message, ChatAdapter adapter, DataManager manager, PayloadHandler payloadHandler) {
        super(context, message, adapter, manager, payloadHandler);
    }

    @Override
    public final int getItemViewType() {
        // View type 5 for incoming and 4 for outgoing audio; both map to an AudioViewHolder.
        return getMessage().isIncomingMessage() ? 5 : 4;
    }

    @Override
    protected final void bindViewHolder(BsViewHolder holder) {
        AudioViewHolder viewHolder = (AudioViewHolder) holder;
        MessageObj message = viewHolder.message;
        // The seek bar runs in player milliseconds, like the player position.
        long duration = message.mediaData.metaData != null ? message.mediaData.metaData.durationInMillis : 0;
        // A duration of zero or less sets the bar's max to 0.
        viewHolder.seekBar.setMax(duration > 0 ? (int) duration : 0);
        viewHolder.seekBar.setProgress(viewHolder.playbackController.currentPosition(message));
        switch (message.mediaData.syncStatus) {
            case 0:
            case 1:
                viewHolder.showProgressWheel(viewHolder);
                break;
            case 3:
                viewHolder.hideProgressWheel(viewHolder);
                break;
            // For any other sync status, updateViewState decides what the row shows.
            default:
                viewHolder.updateViewState();
                break;
        }
        // The message loaded in the controller shows how far it has played; any other message
        // shows its full length.
        if (viewHolder.playbackController.isCurrent(message)) {
            viewHolder.updateElapsedTime();
        } else {
            viewHolder.updateDuration();
        }
    }

    @Override
    public final void bindPayloads(BsViewHolder holder, List payloads) {
        // Without a handler, payload updates change nothing on the row.
        if (payloadHandler != null) {
            payloadHandler.handlePayloads((AudioViewHolder) holder, payloads);
        }
    }

}
