/*
 * Resolves the app's storage directories into static fields shared by every caller, and records in
 * initialized whether the last resolution succeeded. Each constructor call runs the synchronized
 * initPaths again, so the fields always reflect the latest attempt. deleteFile stands apart and
 * needs no resolved paths.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.solberen.blindspot.BSApplication;

import java.io.File;

/**
 * The app's storage directories. Constructing one resolves them (through StorageUtils) and sets
 * {@link #initialized}; the paths are static so every user reads the same ones.
 */
public class StoragePaths {

    private static final String TAG = "StoragePaths";

    // set by initPaths()
    public static boolean initialized = false;
    public static String rootDir;
    public static String publicStorageRoot;
    public static String photosDir;
    public static String videosDir;
    public static String audioDir;
    public static String thumbnailsDir;
    public static String tempDir;

    public final Context context;

    public StoragePaths(Context context) {
        this.context = context;
        // Every new instance re-resolves and overwrites the shared paths.
        initPaths(this.context);
    }

    public StoragePaths() {
        // Falls back to the application's context.
        this(BSApplication.getContext());
    }

    public static boolean deleteFile(String filePath) {
        boolean deleted = false;
        // A null or empty path returns false without touching the filesystem; a path with no file
        // also returns false.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists())
                deleted = file.delete();
        }
        return deleted;
    }

    /** checks that storage is available and resolves every path on it */
    private static synchronized void initPaths(Context context) {
        try {
            publicStorageRoot = StorageUtils.getAppDirectory(context, "BLINDSPOT");
            // The root and the public root are the same directory.
            rootDir = publicStorageRoot;
            // From API 16 the media folders come from getSubDirectory; older devices use
            // getAppDirectory for each.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                videosDir = StorageUtils.getSubDirectory(context, "Videos");
                photosDir = StorageUtils.getSubDirectory(context, "Photos");
                audioDir = StorageUtils.getSubDirectory(context, "Audio");
                thumbnailsDir = StorageUtils.getSubDirectory(context, "Thumbnails");
                tempDir = StorageUtils.getSubDirectory(context, "temp");
            } else {
                videosDir = StorageUtils.getAppDirectory(context, "Videos");
                photosDir = StorageUtils.getAppDirectory(context, "Photos");
                audioDir = StorageUtils.getAppDirectory(context, "Audio");
                thumbnailsDir = StorageUtils.getAppDirectory(context, "Thumbnails");
                tempDir = StorageUtils.getAppDirectory(context, "temp");
            }
            // Set only once every path has resolved.
            initialized = true;
        } catch (StorageException e) {
            Log.e(TAG, "problem getting storage paths", e);
            // Fields assigned before the exception keep their new values, and the later ones keep
            // their old ones.
            initialized = false;
        }
    }
}
