/*
 * Stand-in for the app's native library BlindspotPitch (the `native` methods of
 * com.solberen.blindspot.activities.PitchActivity); no source of it is in this repo.
 * Pitch shifting is done by Debian's SoundTouch: saveWithPitch reads a 16 bit PCM WAV file,
 * shifts it by the given number of semitones and writes a 16 bit stereo WAV file at the output
 * sample rate handed to BlindspotPitch (the device's rate). Playback is a device: this stand-in
 * keeps the player's state (file, playing, pitch) and makes no sound.
 */
#include <jni.h>
#include <soundtouch/SoundTouch.h>

#include <cstdio>
#include <cstring>
#include <string>
#include <vector>

namespace {

struct Player {
    std::string file;
    long outputRate = 0;
    long bufferSize = 0;
    bool playing = false;
    int pitch = 0;
};

Player player;

bool readWav(const char *path, std::vector<short> &samples, int &rate, int &channels) {
    FILE *in = fopen(path, "rb");
    if (!in) return false;
    unsigned char header[12];
    bool ok = fread(header, 1, 12, in) == 12 && !memcmp(header, "RIFF", 4) && !memcmp(header + 8, "WAVE", 4);
    rate = 0;
    channels = 0;
    int bits = 0;
    while (ok) {
        unsigned char chunk[8];
        if (fread(chunk, 1, 8, in) != 8) { ok = false; break; }
        unsigned size = chunk[4] | chunk[5] << 8 | chunk[6] << 16 | (unsigned) chunk[7] << 24;
        if (!memcmp(chunk, "fmt ", 4)) {
            unsigned char fmt[16];
            if (size < 16 || fread(fmt, 1, 16, in) != 16) { ok = false; break; }
            channels = fmt[2] | fmt[3] << 8;
            rate = fmt[4] | fmt[5] << 8 | fmt[6] << 16 | fmt[7] << 24;
            bits = fmt[14] | fmt[15] << 8;
            fseek(in, size - 16 + (size & 1), SEEK_CUR);
        } else if (!memcmp(chunk, "data", 4)) {
            if (bits != 16 || channels < 1 || rate < 1) { ok = false; break; }
            std::vector<unsigned char> data(size);
            size_t got = fread(data.data(), 1, size, in);
            samples.resize(got / 2);
            for (size_t i = 0; i < samples.size(); i++) {
                samples[i] = (short) (data[2 * i] | data[2 * i + 1] << 8);
            }
            break;
        } else {
            fseek(in, size + (size & 1), SEEK_CUR);
        }
    }
    fclose(in);
    return ok;
}

void put32(FILE *out, unsigned v) {
    unsigned char b[4] = {(unsigned char) v, (unsigned char) (v >> 8), (unsigned char) (v >> 16), (unsigned char) (v >> 24)};
    fwrite(b, 1, 4, out);
}

void put16(FILE *out, unsigned v) {
    unsigned char b[2] = {(unsigned char) v, (unsigned char) (v >> 8)};
    fwrite(b, 1, 2, out);
}

bool writeWav(const char *path, const std::vector<short> &samples, int rate, int channels) {
    FILE *out = fopen(path, "wb");
    if (!out) return false;
    unsigned bytes = samples.size() * 2;
    fwrite("RIFF", 1, 4, out);
    put32(out, 36 + bytes);
    fwrite("WAVEfmt ", 1, 8, out);
    put32(out, 16);
    put16(out, 1);
    put16(out, channels);
    put32(out, rate);
    put32(out, rate * channels * 2);
    put16(out, channels * 2);
    put16(out, 16);
    fwrite("data", 1, 4, out);
    put32(out, bytes);
    for (short s : samples) put16(out, (unsigned short) s);
    bool ok = !ferror(out);
    return fclose(out) == 0 && ok;
}

void throwIo(JNIEnv *env, const std::string &message) {
    jclass io = env->FindClass("java/io/IOException");
    if (io) env->ThrowNew(io, message.c_str());
}

std::string str(JNIEnv *env, jstring s) {
    if (!s) return std::string();
    const char *chars = env->GetStringUTFChars(s, nullptr);
    std::string result(chars);
    env->ReleaseStringUTFChars(s, chars);
    return result;
}

}  // namespace

extern "C" {

JNIEXPORT void JNICALL Java_com_solberen_blindspot_activities_PitchActivity_BlindspotPitch(
        JNIEnv *env, jobject, jstring sourceFile, jlongArray settings) {
    player = Player();
    player.file = str(env, sourceFile);
    if (settings && env->GetArrayLength(settings) >= 2) {
        jlong values[2];
        env->GetLongArrayRegion(settings, 0, 2, values);
        player.outputRate = values[0];
        player.bufferSize = values[1];
    }
}

JNIEXPORT void JNICALL Java_com_solberen_blindspot_activities_PitchActivity_shutdownAudio(JNIEnv *, jobject) {
    player.playing = false;
}

JNIEXPORT void JNICALL Java_com_solberen_blindspot_activities_PitchActivity_onPlayPause(JNIEnv *, jobject, jboolean start) {
    player.playing = start;
}

JNIEXPORT void JNICALL Java_com_solberen_blindspot_activities_PitchActivity_setPitchValue(JNIEnv *, jobject, jint pitch) {
    player.pitch = pitch;
}

JNIEXPORT void JNICALL Java_com_solberen_blindspot_activities_PitchActivity_saveWithPitch(
        JNIEnv *env, jobject, jstring sourcePath, jstring destinationPath, jint pitch) {
    std::string source = str(env, sourcePath), destination = str(env, destinationPath);
    std::vector<short> in;
    int rate, channels;
    if (!readWav(source.c_str(), in, rate, channels)) {
        throwIo(env, "cannot read " + source);
        return;
    }
    int outRate = player.outputRate > 0 ? (int) player.outputRate : rate;
    // stereo frames, as the output device plays them
    size_t frames = in.size() / channels;
    std::vector<soundtouch::SAMPLETYPE> stereo(frames * 2);
    for (size_t f = 0; f < frames; f++) {
        for (int c = 0; c < 2; c++) {
            stereo[2 * f + c] = in[f * channels + (c < channels ? c : 0)] / 32768.0f;
        }
    }
    soundtouch::SoundTouch touch;
    touch.setSampleRate(rate);
    touch.setChannels(2);
    touch.setPitchSemiTones((int) pitch);
    touch.setRate((double) rate / outRate);
    touch.putSamples(stereo.data(), frames);
    touch.flush();
    std::vector<short> out;
    soundtouch::SAMPLETYPE buffer[4096 * 2];
    unsigned got;
    while ((got = touch.receiveSamples(buffer, 4096)) > 0) {
        for (unsigned i = 0; i < got * 2; i++) {
            float v = buffer[i] * 32768.0f;
            out.push_back((short) (v > 32767 ? 32767 : v < -32768 ? -32768 : v));
        }
    }
    if (!writeWav(destination.c_str(), out, outRate, 2)) {
        throwIo(env, "cannot write " + destination);
    }
}

}  // extern "C"
