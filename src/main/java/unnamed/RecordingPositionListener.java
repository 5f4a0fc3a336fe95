package unnamed;

import android.media.AudioRecord;
import android.util.Log;

import java.io.IOException;

final class RecordingPositionListener implements AudioRecord.OnRecordPositionUpdateListener
{
    final VoiceRecorder recorder;
    
    RecordingPositionListener(VoiceRecorder recorder) {
        this.recorder = recorder;
    }
    
    /**
     * Called by the AudioRecord instance which is used by the VoiceRecorder.
     */
    @Override
    public void onMarkerReached(AudioRecord recorder)
    {
    }

    /**
     * Called by the AudioRecord instance which is used by the VoiceRecorder.
     */
    @Override
    public void onPeriodicNotification(final AudioRecord recorder)
    {
        // Read the next chunk of audio data into the buffer.
        this.recorder.audioRecord.read(this.recorder.buffer, 0, this.recorder.buffer.length);

        try
        {
            // The write comes before the size update, so a failed write leaves payloadSize
            // unchanged.
            this.recorder.outputFile.write(this.recorder.buffer);

            // Add up total file size.
            this.recorder.payloadSize += this.recorder.buffer.length;
            
            // Loop through the current part of the audio stream and keep the highest amplitude encountered.
            // If using a 16 bit resolution, our samples are shorts.
            // Otherwise we use bytes.
            if (this.recorder.bitsPerSample == 16)
            {
                // Each pair of bytes forms one sample. For example, a 4096-byte buffer holds 2048
                // samples.
                for (int i = 0; i < this.recorder.buffer.length / 2; i++)
                {
                    short curSample = VoiceRecorder.bytesToShort(this.recorder.buffer[i * 2], this.recorder.buffer[i * 2 + 1]);
                    // Samples are signed, so only positive peaks can raise maxAmplitude, and it
                    // never decreases here.
                    if (curSample > this.recorder.maxAmplitude)
                    {
                        this.recorder.maxAmplitude = curSample;
                    }
                }
            }
            else
            {
                // In 8-bit mode, each byte is compared as a signed value.
                for (int b2 : this.recorder.buffer)
                {
                    if (b2 > this.recorder.maxAmplitude)
                    {
                        this.recorder.maxAmplitude = b2;
                    }
                }
            }
        }
        catch (IOException e)
        {
            Log.e(VoiceRecorder.class.getName(), "Error writing audio data to output file; recording stopped", e);
            this.recorder.stop();
        }
    }
}  // End class RecordingPositionListener
