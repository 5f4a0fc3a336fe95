/*
 * Plays voice-message audio through a single reused MediaPlayer and tracks which message, by local
 * id, owns it. playAudio either resumes the same message at a given position or resets the player,
 * asks the adapter to reset the previous item and loads the new file. currentPlayingItemLocalId
 * and isPlaying are the state read by isItemPlaying and getProgressForLocalMessageId, and an empty
 * id means nothing is loaded. onStop pauses, releases and clears the id, so the next play creates
 * a fresh player.
 */
package com.solberen.blindspot.managers;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.solberen.blindspot.adapters.MessageAdapter;
import com.solberen.blindspot.utils.Utils;

import java.io.IOException;

public class AudioManager {
    private MediaPlayer mPlayer;
    private String currentPlayingItemLocalId;
    /**
     * Set true on every play request and false on pause, release or a failed load; completion does
     * not clear it.
     */
    boolean isPlaying;

    public void playAudio(MessageAdapter adapter, String path, String localMessageId, int position,
                          final MediaPlayer.OnCompletionListener completionListener) {
        initMediaPlayer(adapter, localMessageId, path, position, completionListener);
    }

    public void onStop() {
        pausePlaying();
        releaseMP();
        currentPlayingItemLocalId = "";
    }

    public String getCurrentSongLocalMessageId() {
        return currentPlayingItemLocalId;
    }

    /**
     * Returns the progress of the voice message player.
     * In case this is not the currentPlayingItemLocalId or if it's empty it will return 0.
     *
     * @param localMsgId - The localMsgId corresponding with the selected voice message player
     * @return progress of the message and 0 otherwise.
     */
    public int getProgressForLocalMessageId(String localMsgId) {
        // Progress is a whole percentage of the duration, e.g. at position 15000 of 60000 ms it is
        // 0.25 * 100 = 25. Any other message id gets 0.
        if (!TextUtils.isEmpty(currentPlayingItemLocalId) && currentPlayingItemLocalId.equals(localMsgId) ) {
            return (int) (((float) getCurrentPosition() / (float)mPlayer.getDuration()) * 100f);
        }

        return 0;
    }

    public boolean isItemPlaying(String localMessageId) {
        // Needs both a matching id and the playing flag, so a paused message that is still loaded
        // reports false.
        return !TextUtils.isEmpty(localMessageId) && localMessageId.equals(currentPlayingItemLocalId) && isPlaying;
    }

    private void initMediaPlayer(MessageAdapter adapter, String localMessageId, String path, int currentPosition,
                                 final MediaPlayer.OnCompletionListener completionListener) {
        // Set before loading so that the failure path in playNewSong can turn it back off.
        isPlaying = true;
        // When the same message is still loaded, it only seeks to the requested position and
        // resumes, with no reload.
        if (mPlayer != null && localMessageId.equals(currentPlayingItemLocalId)) {
            mPlayer.seekTo(currentPosition);
            mPlayer.start();

        } else {
            // The previous item's row is reset before its id is replaced by the new one.
            if (!TextUtils.isEmpty(currentPlayingItemLocalId)) {
                adapter.resetPlayingItem(currentPlayingItemLocalId);
            }
            currentPlayingItemLocalId = localMessageId;
            getMediaPlayer();
            playNewSong(adapter, path, currentPosition, completionListener);
        }
    }

    private void playNewSong(MessageAdapter adapter, String path, int currentPosition,
                             final MediaPlayer.OnCompletionListener completionListener) {
        try {
            // Strips the URI scheme so setDataSource receives a plain file path.
            String filePath = path.replace("file://", "");
            mPlayer.setDataSource(filePath);
            // prepare() is synchronous and blocks the calling thread until the file is ready; an
            // IOException jumps to the catch block.
            mPlayer.prepare();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Utils.logd("AudioManager onCompletion --> called");
                    // Rewinding and clearing the id on completion means the next request for the
                    // same message fails the id check and reloads the file through the else
                    // branch.
                    mPlayer.seekTo(0);
                    currentPlayingItemLocalId = "";
                    completionListener.onCompletion(mp);
                }
            });

            mPlayer.seekTo(currentPosition);
            mPlayer.start();
        } catch (IOException e) {
            Utils.loge("AudioManager.playNewSong() --> prepare() failed");
            // A failed load leaves nothing marked as playing and tells the adapter to reset its
            // playing item.
            isPlaying = false;
            currentPlayingItemLocalId = "";
            adapter.resetPlayingItem(currentPlayingItemLocalId);
        }
    }

    /**
     * Reuses one player: reset() returns an existing player to its idle state so a new data source
     * can be set.
     */
    private void getMediaPlayer() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        } else {
            mPlayer.reset();
        }
    }

    public void pausePlaying() {
        isPlaying = false;
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    private void releaseMP() {
        if (mPlayer != null) {
            // The reference is set to null after release so that getMediaPlayer builds a new
            // player next time.
            mPlayer.release();
            mPlayer = null;
            isPlaying = false;
        }
    }

    public int getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }
}
