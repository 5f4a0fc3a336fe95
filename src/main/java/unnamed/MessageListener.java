/*
 * Adds parsed server messages to the playback start and stop callbacks.
 */
package unnamed;

import com.solberen.blindspot.models.ServerMessage;

public interface MessageListener extends PlaybackListener {
    void onServerMessage(ServerMessage message);
}
