/*
 * Stand-in for the app's native library mp3lame (the `native` method encode of
 * com.solberen.blindspot.utils.BSAudioRecorder); no source of it is in this repo.
 * Encodes through Debian's LAME: the 16 bit PCM samples of the source file (after its WAV header,
 * when it has one) are taken as interleaved at the given sample rate and channel count and written
 * as MP3. A file that cannot be read or written, or an encoder failure, throws java.io.IOException.
 */
#include <jni.h>
#include <lame/lame.h>

#include <stdio.h>
#include <string.h>

#define FRAMES 8192

/* Leaves the file at the first sample: after the "data" chunk header of a WAV, else at 0. */
static void skipWavHeader(FILE *in) {
    unsigned char head[12], chunk[8];
    if (fread(head, 1, 12, in) == 12 && !memcmp(head, "RIFF", 4) && !memcmp(head + 8, "WAVE", 4)) {
        while (fread(chunk, 1, 8, in) == 8) {
            unsigned size = chunk[4] | chunk[5] << 8 | chunk[6] << 16 | (unsigned) chunk[7] << 24;
            if (!memcmp(chunk, "data", 4)) return;
            fseek(in, size + (size & 1), SEEK_CUR);
        }
    }
    fseek(in, 0, SEEK_SET);
}

static void throwIo(JNIEnv *env, const char *message) {
    jclass io = (*env)->FindClass(env, "java/io/IOException");
    if (io) (*env)->ThrowNew(env, io, message);
}

JNIEXPORT void JNICALL Java_com_solberen_blindspot_utils_BSAudioRecorder_encode(
        JNIEnv *env, jclass cls, jstring sourceFile, jstring destinationFile, jint sampleRate, jint channels) {
    const char *source = (*env)->GetStringUTFChars(env, sourceFile, NULL);
    const char *destination = (*env)->GetStringUTFChars(env, destinationFile, NULL);
    const char *error = NULL;
    FILE *in = fopen(source, "rb");
    FILE *out = in ? fopen(destination, "wb") : NULL;
    lame_global_flags *lame = NULL;
    if (!in) {
        error = "cannot read the source file";
    } else if (!out) {
        error = "cannot write the destination file";
    } else if (channels < 1 || channels > 2 || !(lame = lame_init())) {
        error = "cannot start the encoder";
    } else {
        lame_set_in_samplerate(lame, sampleRate);
        lame_set_num_channels(lame, channels);
        lame_set_out_samplerate(lame, sampleRate);
        lame_set_quality(lame, 5);
        if (lame_init_params(lame) < 0) error = "bad encoder parameters";
    }
    if (!error) {
        static short pcm[FRAMES * 2];
        static unsigned char mp3[FRAMES * 2 + 7200];
        size_t read;
        int written;
        skipWavHeader(in);
        while (!error && (read = fread(pcm, 2 * channels, FRAMES, in)) > 0) {
            written = channels == 2
                    ? lame_encode_buffer_interleaved(lame, pcm, (int) read, mp3, sizeof mp3)
                    : lame_encode_buffer(lame, pcm, NULL, (int) read, mp3, sizeof mp3);
            if (written < 0 || fwrite(mp3, 1, written, out) != (size_t) written) error = "encoding failed";
        }
        if (!error) {
            written = lame_encode_flush(lame, mp3, sizeof mp3);
            if (written < 0 || fwrite(mp3, 1, written, out) != (size_t) written) error = "encoding failed";
        }
    }
    if (lame) lame_close(lame);
    if (in) fclose(in);
    if (out && fclose(out) != 0 && !error) error = "cannot write the destination file";
    (*env)->ReleaseStringUTFChars(env, sourceFile, source);
    (*env)->ReleaseStringUTFChars(env, destinationFile, destination);
    if (error) throwIo(env, error);
}
