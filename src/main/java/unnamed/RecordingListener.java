package unnamed;

/**
 * Told by a RecordButton's tick task when the recording reaches its 260 second limit. The button
 * takes its listener from its Context (RecordAudioActivity).
 */
public interface RecordingListener {
    void onStopRequested();
}
