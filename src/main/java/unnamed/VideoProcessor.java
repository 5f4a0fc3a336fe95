/*
 * Runs one native video edit through LoadJNI while holding a partial wake lock. The command
 * template comes from a string resource and gets the input and output paths written into slots set
 * by integer resources. Runs are serialized on a static lock because they share a log file in the
 * app's files directory. The method returns the output path on success, or an empty string on an
 * invalid command or any Throwable.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.PowerManager;

import com.netcompss.ffmpeg4android.GeneralUtils;
import com.netcompss.loader.LoadJNI;
import com.solberen.blindspot.R;

import java.io.File;

public final class VideoProcessor {

    /**
     * Shared by all callers, so only one native run at a time deletes vk.log and uses the work
     * folder.
     */
    private static final Object lock = new Object();

    public static String runVideoCommand(Context context, String input, String outputObject) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");

        // The wake lock keeps the CPU running while the screen is off until every exit path
        // releases it.
        wl.acquire();// do not sleep during this task

        String result = outputObject;
        LoadJNI vk = new LoadJNI();

        try {
            String WorkFolder = context.getFilesDir().getAbsolutePath() + "/";
            String commandStr = context.getString(R.string.editvideo_edit1);
            // Splitting on single spaces means each token fills one argument slot; the inserted
            // paths stay whole even if they contain spaces.
            String[] command = commandStr.split(" ");

            Resources res = context.getResources();
            // The index resources must point inside the split array, otherwise an
            // ArrayIndexOutOfBoundsException is thrown, caught below, and yields "".
            command[res.getInteger(R.integer.editvideo_args_input_index)] = input;
            command[res.getInteger(R.integer.editvideo_arg_output_index)] = outputObject;

            if (!GeneralUtils.isValidCommand(command)) {

                // The early return still passes through finally; the isHeld check there prevents a
                // second release.
                if (wl.isHeld()) {
                    wl.release();
                }

                return "";
            }

            synchronized (lock) {
                AppUtils.logDebug();

                String vkLogPath = WorkFolder + "vk.log";
                File vkLogFile = new File(vkLogPath);
                // Any vk.log from an earlier run is removed first; delete returns false when the
                // file does not exist.
                boolean isDeleted = vkLogFile.delete();

                new StringBuilder("deleteing: ").append(vkLogPath).append(" isdeleted: ").append(isDeleted);

                if (!GeneralUtils.isValidCommand(command)) {
                    throw new IllegalArgumentException("invalid video command");
                }

                // The native library is loaded from the lib folder next to the files directory,
                // and the Throwable catch below also covers load failures.
                vk.load(command, WorkFolder, context.getFilesDir().getParent() + "/lib/libvideokit.so", true);
                AppUtils.logDebug();
            }
        } catch (Throwable e) {
            // Any failure, including the IllegalArgumentException above, turns into an empty
            // result instead of propagating.
            result = "";
        } finally {
            if (wl.isHeld()) {
                wl.release();
            }
        }

        return result;
    }
}
