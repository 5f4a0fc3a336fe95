/*
 * Converts a recorded audio file to MP3 through a native encoder from the mp3lame library, which
 * is loaded once when the class is first used.
 */
package com.solberen.blindspot.utils;

public class BSAudioRecorder {

    private static final int[] sampleRates = { 44100, 22050, 16000, 11025, 8000 };

    private static native void encode(String sourceFile, String destinationFile, int sampleRate, int channels) throws java.io.IOException;

    static {
        System.loadLibrary("mp3lame");
    }

    public static void encodeToMp3(String sourceFile, String destinationFile) throws java.io.IOException {
        long time1 = System.currentTimeMillis();
        // The encoding settings are fixed at 44100 Hz and 2 channels.
        encode(sourceFile, destinationFile, 44100, 2);
        long time2 = System.currentTimeMillis();
        new StringBuilder("Lame encoding took ").append(time2 - time1).append("ms");
    }

}
