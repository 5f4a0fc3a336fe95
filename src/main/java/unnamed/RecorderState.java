package unnamed;

/**
 * The states of a VoiceRecorder: created (INITIALIZING), output file set and prepared (READY),
 * RECORDING, STOPPED after stop, and ERROR when the audio source could not be set up.
 */
public enum RecorderState {
    INITIALIZING,
    READY,
    RECORDING,
    ERROR,
    STOPPED
}
