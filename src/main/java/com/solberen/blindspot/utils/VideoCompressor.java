/*
 * Runs an ffmpeg4android command that turns the input file into the output file, while a partial
 * wake lock keeps the CPU awake. The command text comes from a string resource and is split into
 * an argument array. The input and output paths are written into array slots whose indexes come
 * from integer resources. Runs are serialized by a static lock, and the method returns the output
 * path on success or an empty string for an invalid command or any Throwable.
 */
package com.solberen.blindspot.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.PowerManager;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.netcompss.ffmpeg4android.GeneralUtils;
import com.netcompss.loader.LoadJNI;
import com.solberen.blindspot.R;

public class VideoCompressor {

    private static final Object lock = new Object();

    @WorkerThread
    public static String compress(Context context, String inputFilePath, String outputFilePath) {

        Log.i("ffmpeg4android", "doInBackground started...");

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
        Log.d("ffmpeg4android", "Acquire wake lock");
        // Acquired before the try so that the finally block can release it on every exit path,
        // including both early returns.
        wl.acquire();

        LoadJNI vk = new LoadJNI();

        try {
            String workFolder =  context.getFilesDir().getAbsolutePath() + "/";

            String command = context.getString(R.string.commandText);
            String[] complexCommand = GeneralUtils.utilConvertToComplex(command);

            Resources resources = context.getResources();

            complexCommand[resources.getInteger(R.integer.file_in_index)] = inputFilePath;

            complexCommand[resources.getInteger(R.integer.file_out_index)] = outputFilePath;


            if(GeneralUtils.isValidCommand(complexCommand)) {
                // The lock is static, so only one native run happens at a time across all callers.
                synchronized (lock) {
                    vk.run(complexCommand, workFolder, context);
                }
            } else{
                return "";
            }
        } catch (Throwable e) {
            Log.e("ffmpeg4android", "vk run exception.", e);
            return "";
        } finally {
            if (wl.isHeld()) {
                wl.release();
            } else {
                Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
            }
        }
        return outputFilePath;
    }
}
