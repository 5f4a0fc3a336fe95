/*
 * Stand-in for ffmpeg4android's native loader (not served by the registry): only the members the
 * app calls. The ffmpeg command is handed to Debian's /usr/bin/ffmpeg through ProcessBuilder, run
 * in the work folder, and its output written to vk.log there, as the native library does.
 */
package com.netcompss.loader;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LoadJNI {

    public static final String FFMPEG = "/usr/bin/ffmpeg";

    public void run(String[] command, String workFolder, Context context) {
        load(command, workFolder, null, true);
    }

    /**
     * Runs the command and waits for it; a non-zero exit or a failure to start throws.
     * libraryPath names the native library of the original and is not needed here.
     */
    public void load(String[] command, String workFolder, String libraryPath, boolean isComplex) {
        List<String> args = new ArrayList<>(Arrays.asList(command));
        if (!args.isEmpty() && args.get(0).endsWith("ffmpeg")) {
            args.set(0, FFMPEG);
        } else {
            args.add(0, FFMPEG);
        }
        File dir = new File(workFolder);
        ProcessBuilder builder = new ProcessBuilder(args).redirectErrorStream(true);
        if (dir.isDirectory()) {
            builder.directory(dir);
            builder.redirectOutput(new File(dir, "vk.log"));
        } else {
            builder.redirectOutput(ProcessBuilder.Redirect.INHERIT);
        }
        try {
            Process process = builder.start();
            int exit = process.waitFor();
            if (exit != 0) {
                throw new RuntimeException("ffmpeg exited with " + exit + ": " + args);
            }
        } catch (IOException e) {
            throw new RuntimeException("ffmpeg could not run: " + args, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException("ffmpeg interrupted", e);
        }
    }
}
