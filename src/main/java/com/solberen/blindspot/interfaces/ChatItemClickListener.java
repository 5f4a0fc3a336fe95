/*
 * Callbacks a chat list item uses to hand user actions back to its host: sending or accepting
 * apologies, viewing reveals, media clicks and sync completion, and loading earlier messages. It
 * also covers audio playback control, and the host exposes its AudioManager and a current
 * position.
 */
package com.solberen.blindspot.interfaces;

import android.media.MediaPlayer;

import com.solberen.blindspot.managers.AudioManager;
import com.solberen.blindspot.models.Message;

public interface ChatItemClickListener {

    void onSendApologyClicked(int position, Message mItem);

    void onApologyAccepted(int position, Message mItem);

    void viewRevealMessage(Message mItem);

    void pauseCurrentAudio();

    void playAudio(String audioPath, String localMessageId, int position, MediaPlayer.OnCompletionListener onCompletionListener);

    void onMediaItemClicked(Message mItem, int index);

    void onMediaSyncCompleted(Message mItem);

    void onLoadEarlierMessagesClicked();

    AudioManager getAudioManager();

    int getCurrentPosition();
}
