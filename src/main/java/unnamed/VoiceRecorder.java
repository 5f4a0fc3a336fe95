package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone. Uncompressed, it reads 16 bit mono PCM through an AudioRecord and writes
 * it into a WAV file; the RecordingPositionListener appends one buffer each notification period.
 * The RIFF sizes in the header are written when the recording stops. Compressed, a MediaRecorder
 * writes AMR into the file. Call setOutputFile, prepare, start, stop and release in that order.
 */
public final class VoiceRecorder {

    /**
     * Sample rates tried in turn until the device accepts one.
     */
    private static final int[] sampleRates = { 44100, 22050, 16000, 11025, 8000 };

    /**
     * Time between two position notifications, in ms.
     */
    private static final int TIMER_INTERVAL = 120;

    private final boolean uncompressed;
    private MediaRecorder mediaRecorder;
    private final RecordingPositionListener positionListener = new RecordingPositionListener(this);

    public RecorderState state;
    AudioRecord audioRecord;
    RandomAccessFile outputFile;
    String filePath;
    byte[] buffer;
    int payloadSize;
    int maxAmplitude;
    short bitsPerSample;
    short channels;
    int sampleRate;
    /**
     * Number of frames read per notification period.
     */
    int framePeriod;

    /**
     * Makes a recorder: a MediaRecorder one when compressed, else a WAV one at the first sample
     * rate the device accepts (state ERROR when none does).
     */
    public static VoiceRecorder create(boolean compressed) {
        if (compressed) {
            return new VoiceRecorder(false, 0);
        }
        VoiceRecorder recorder = null;
        for (int i = 0; i < sampleRates.length; i++) {
            recorder = new VoiceRecorder(true, sampleRates[i]);
            if (recorder.state != RecorderState.ERROR) {
                break;
            }
        }
        return recorder;
    }

    /**
     * Joins two little-endian bytes into one 16 bit sample.
     */
    static short bytesToShort(byte low, byte high) {
        return (short) ((low & 0xff) | (high << 8));
    }

    private VoiceRecorder(boolean uncompressed, int sampleRate) {
        this.uncompressed = uncompressed;
        state = RecorderState.INITIALIZING;
        try {
            if (uncompressed) {
                bitsPerSample = 16;
                channels = 1;
                this.sampleRate = sampleRate;

                framePeriod = sampleRate * TIMER_INTERVAL / 1000;
                int bufferSize = framePeriod * 2 * bitsPerSample * channels / 8;
                int minBufferSize = AudioRecord.getMinBufferSize(sampleRate,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                if (bufferSize < minBufferSize) {
                    // Enlarge the buffer so that it holds at least the minimum, and notify less often.
                    bufferSize = minBufferSize;
                    framePeriod = bufferSize / (2 * bitsPerSample * channels / 8);
                }

                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    audioRecord.release();
                    audioRecord = null;
                    state = RecorderState.ERROR;
                    return;
                }
                audioRecord.setRecordPositionUpdateListener(positionListener);
                audioRecord.setPositionNotificationPeriod(framePeriod);
            } else {
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }
        } catch (RuntimeException e) {
            // The sample rate or the audio source was refused.
            state = RecorderState.ERROR;
        }
    }

    /**
     * Sets the file to record into; only before prepare.
     */
    public void setOutputFile(String path) {
        if (state == RecorderState.INITIALIZING) {
            filePath = path;
            if (!uncompressed) {
                mediaRecorder.setOutputFile(path);
            }
        }
    }

    /**
     * Opens the output file and writes the WAV header, its sizes still zero.
     */
    public void prepare() {
        if (state != RecorderState.INITIALIZING || filePath == null) {
            return;
        }
        try {
            if (uncompressed) {
                outputFile = new RandomAccessFile(filePath, "rw");
                outputFile.setLength(0);
                outputFile.writeBytes("RIFF");
                outputFile.writeInt(0); // RIFF chunk size, written in stop
                outputFile.writeBytes("WAVE");
                outputFile.writeBytes("fmt ");
                outputFile.writeInt(Integer.reverseBytes(16)); // fmt chunk size
                outputFile.writeShort(Short.reverseBytes((short) 1)); // PCM
                outputFile.writeShort(Short.reverseBytes(channels));
                outputFile.writeInt(Integer.reverseBytes(sampleRate));
                outputFile.writeInt(Integer.reverseBytes(sampleRate * bitsPerSample * channels / 8)); // byte rate
                outputFile.writeShort(Short.reverseBytes((short) (channels * bitsPerSample / 8))); // block align
                outputFile.writeShort(Short.reverseBytes(bitsPerSample));
                outputFile.writeBytes("data");
                outputFile.writeInt(0); // data chunk size, written in stop

                buffer = new byte[framePeriod * bitsPerSample / 8 * channels];
            } else {
                mediaRecorder.prepare();
            }
            state = RecorderState.READY;
        } catch (IOException e) {
            state = RecorderState.ERROR;
        }
    }

    /**
     * Starts recording. The first buffer is read here; the AudioRecord then notifies the
     * RecordingPositionListener each period, which reads and writes the next one.
     */
    public void start() {
        if (state != RecorderState.READY) {
            return;
        }
        if (uncompressed) {
            payloadSize = 0;
            audioRecord.startRecording();
            state = RecorderState.RECORDING;
            positionListener.onPeriodicNotification(audioRecord);
        } else {
            mediaRecorder.start();
            state = RecorderState.RECORDING;
        }
    }

    /**
     * Stops recording and completes the WAV header with the sizes of what was written.
     */
    public void stop() {
        if (state != RecorderState.RECORDING) {
            return;
        }
        if (uncompressed) {
            audioRecord.stop();
            try {
                outputFile.seek(4);
                outputFile.writeInt(Integer.reverseBytes(36 + payloadSize));
                outputFile.seek(40);
                outputFile.writeInt(Integer.reverseBytes(payloadSize));
                outputFile.close();
            } catch (IOException e) {
                state = RecorderState.ERROR;
                return;
            }
        } else {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // No audio was captured; the output file holds no valid recording.
                state = RecorderState.ERROR;
                return;
            }
        }
        state = RecorderState.STOPPED;
    }

    /**
     * Stops a running recording and frees the microphone. The recorder cannot be used afterwards.
     */
    public void release() {
        if (state == RecorderState.RECORDING) {
            stop();
        } else if ((state == RecorderState.READY || state == RecorderState.ERROR) && outputFile != null) {
            try {
                outputFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (uncompressed) {
            if (audioRecord != null) {
                audioRecord.release();
            }
        } else if (mediaRecorder != null) {
            mediaRecorder.release();
        }
    }
}
