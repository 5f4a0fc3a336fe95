/*
 * Picks the chat row view for a message in two steps: messageContentType selects the media branch
 * (1) or the system branch (2). Within those, operationCode selects a system view, while direction
 * and mediaType select a media view. Any unmatched code, or a message without mediaData, yields
 * null, so callers must handle a null result. The factory holds a DataManager, taken from the
 * singleton or passed to the protected constructor, and hands it only to the audio views.
 */
package com.solberen.blindspot.adapters.views;

import android.content.Context;
import android.support.annotation.Nullable;

import com.solberen.blindspot.adapters.views.audio_messages.ChatAudioInAdapterView;
import com.solberen.blindspot.adapters.views.audio_messages.ChatAudioOutAdapterView;
import com.solberen.blindspot.adapters.views.interfaces.AdapterView;
import com.solberen.blindspot.adapters.views.synable_media_views.photo_views.ChatPhotoInViewManager;
import com.solberen.blindspot.adapters.views.synable_media_views.photo_views.ChatPhotoOutViewManager;
import com.solberen.blindspot.adapters.views.synable_media_views.video_messages.ChatVideoInViewManager;
import com.solberen.blindspot.adapters.views.synable_media_views.video_messages.ChatVideoOutViewManager;
import com.solberen.blindspot.adapters.views.system_messages.ApologyReceivedMessageView;
import com.solberen.blindspot.adapters.views.system_messages.ApologySentView;
import com.solberen.blindspot.adapters.views.system_messages.RevealIndicationMessageView;
import com.solberen.blindspot.adapters.views.system_messages.RevealReceivedMessage;
import com.solberen.blindspot.adapters.views.system_messages.RevealSentView;
import com.solberen.blindspot.adapters.views.system_messages.SuggestApologizeListItem;
import com.solberen.blindspot.adapters.views.text_messages.TextMessageInView;
import com.solberen.blindspot.adapters.views.text_messages.TextOutgoingMessageView;
import com.solberen.blindspot.interfaces.ChatItemClickListener;
import com.solberen.blindspot.interfaces.IAdapterView;
import com.solberen.blindspot.managers.DataManager;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.utils.Utils;

public class MessageViewsFactory {

    DataManager dataManager;

    /**
     * Lets subclasses and code in this package supply their own DataManager instead of the
     * singleton instance.
     */
    protected MessageViewsFactory(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public MessageViewsFactory() {
        dataManager = DataManager.getInstance();
    }

    @Nullable
    public IAdapterView<Message> get(Context context, Message message, ChatItemClickListener mediaItemClickListener) {

        IAdapterView<Message> view = null;
        // This check runs before the content type is examined, so even a system message without
        // mediaData logs an error and returns null.
        if (message.mediaData == null) {
            Utils.loge("MessageViewsFactory.get--> message must contain mediaData obj!");
        } else {

            // Any content type other than 1 or 2 leaves view null.
            switch (message.messageContentType) {
                case 1:
                    view = getMediaView(context, message, mediaItemClickListener);
                    break;
                case 2:
                    view = getSystemView(context, message, mediaItemClickListener);
                    break;
            }
        }
        return view;
    }

    @Nullable
    private IAdapterView<Message> getSystemView(Context context, Message message, ChatItemClickListener mediaItemClickListener) {
        AdapterView<Message> view;
        // Codes 101 and 103 build views without the click listener; every other matched code
        // passes it on, and any unmatched code returns null.
        switch (message.operationCode) {
            case 40:
                view = new SuggestApologizeListItem(context, message, mediaItemClickListener);
                break;
            case 50:
                view = new RevealReceivedMessage(context, message, mediaItemClickListener);
                break;

            case 42:
                view = new ApologyReceivedMessageView(context, message, mediaItemClickListener);
                break;

            case 102:
                view = new RevealSentView(context, message, mediaItemClickListener);
                break;

            case 101:
                view = new ApologySentView(context, message);
                break;

            case 103:
                view = new RevealIndicationMessageView(context, message);
                break;
            default:
                view = null;
        }
        return view;
    }

    @Nullable
    private IAdapterView<Message> getMediaView(Context context, Message message, ChatItemClickListener mediaItemClickListener) {
        IAdapterView<Message> response;
        // Only direction 1 builds incoming views; every other value, including 0, takes the
        // outgoing branch.
        if (message.direction == 1) {
            // build view for incoming messages
            switch (message.mediaData.mediaType) {
                case 1:
                    response = new TextMessageInView(context, message);
                    break;
                case 2:
                    response = new ChatPhotoInViewManager(context, message, mediaItemClickListener);
                    break;
                case 3:
                    response = new ChatVideoInViewManager(context, message, mediaItemClickListener);
                    break;
                case 4:
                    response = new ChatAudioInAdapterView(context, message, mediaItemClickListener,dataManager);
                    break;
                default:
                    response = null;
            }
        } else {
            // build view for outgoing messages
            switch (message.mediaData.mediaType) {
                case 1:
                    response = new TextOutgoingMessageView(context, message);
                    break;
                case 2:
                    response = new ChatPhotoOutViewManager(context, message, mediaItemClickListener);
                    break;
                case 3:
                    response = new ChatVideoOutViewManager(context, message, mediaItemClickListener);
                    break;
                case 4:
                    response = new ChatAudioOutAdapterView(context, message, mediaItemClickListener,dataManager);
                    break;
                default:
                    response = null;
            }
        }
        return response;

    }
}
