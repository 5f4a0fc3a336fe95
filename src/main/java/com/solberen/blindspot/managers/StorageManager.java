/*
 * Resolves the app's media directories, keeps them in static fields and records in
 * isStorageAvailable whether storage could be reached; it also deletes files by path. Every
 * constructor and initAsync run initStoragePaths, which overwrites the static paths on each call,
 * so all instances share whatever the last call set. When DeviceConfig.hasJellyBean is true,
 * videos, photos, audio and thumbnails use IOUtils' private media directories, otherwise its
 * shared ones. The public photo path always comes from getSubMediaDirectoryPath.
 */
package com.solberen.blindspot.managers;

import android.content.Context;
import android.text.TextUtils;

import com.solberen.blindspot.BSApplication;
import unnamed.DeviceConfig;
import com.solberen.blindspot.utils.IOUtils;
import com.solberen.blindspot.utils.Pref;
import com.solberen.blindspot.utils.Utils;

import java.io.File;

public class StorageManager {


    // constants
    public static boolean isStorageAvailable = true;
    public static final boolean AUTO_DOWNLOAD_ON_WIFI = true;

    // set by initStoragePaths()
    public static String photoDirectoryPath;
    public static String photoDirectoryPublicPath;
    public static String videoDirectoryPath;
    public static String audioDirectoryPath;
    public static String thumbnailDirectoryPath;

    public static final int UPLOAD_QUALITY = 80;
    public static final int UPLOAD_WIDTH = 1280;
    public static final int UPLOAD_HEIGHT = 1280;
    public static final int THUMBNAIL_WIDTH = 100;
    public static final int THUMBNAIL_HEIGHT = 100;
    public static final int THUMBNAIL_QUALITY = 5;
    public static final boolean OVERRIDE_OLD_FILES = true;
    public static final boolean COMPRESS_VIDEOS = true;
    public static final String PHOTOS = "photo";
    public static final String VIDEOS = "video";
    public static final String REVEAL = "reveal";
    private Context context;

    public StorageManager(Context context) {
        this.context = context;
        initStoragePaths(this.context);
    }
    public StorageManager() {
        // Uses the context returned by BSApplication.getContext().
        this(BSApplication.getContext());
    }

    public static void initAsync(Context context) {
        initStoragePaths(context);
    }

    public void deleteLastRevealImageFile() {
        // The path comes from Pref; an empty path or a missing file also makes deleteFile return
        // false, so this logs in those cases too.
        String filePath = Pref.getLastRevealImagePath(context);
        boolean deleted = deleteFile(filePath);
        if (!deleted)
            Utils.loge("Utils.deleteLastRevealImageFile() --> file exists but not deleted! " + filePath);
    }


    /**
     * Returns false for an empty path, a missing file or a failed delete, and logs the outcome
     * either way.
     */
    public boolean deleteFile(String filePath) {
        boolean deleted = false;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists())
                deleted = file.delete();
        }

        if (!deleted)
            Utils.loge("StorageManager.deleteFile() --> file not deleted!!!");
        else
            Utils.loge("StorageManager.deleteFile() --> file deleted!! path: " + filePath);
        return deleted;
    }

    /** check if storage is available and also init all relevant paths related to the storage */
    private static void initStoragePaths(Context context) {
        try {
            photoDirectoryPublicPath = IOUtils.getSubMediaDirectoryPath(context, "BLINDSPOT");
            if (DeviceConfig.hasJellyBean) {
                videoDirectoryPath = IOUtils.getSubMediaPrivateDirectoryPath(context, "Videos");
                photoDirectoryPath = IOUtils.getSubMediaPrivateDirectoryPath(context, "Photos");
                audioDirectoryPath = IOUtils.getSubMediaPrivateDirectoryPath(context, "Audio");
                thumbnailDirectoryPath = IOUtils.getSubMediaPrivateDirectoryPath(context, "Thumbnails");
            } else {
                videoDirectoryPath = IOUtils.getSubMediaDirectoryPath(context, "Videos");
                photoDirectoryPath = IOUtils.getSubMediaDirectoryPath(context, "Photos");
                audioDirectoryPath = IOUtils.getSubMediaDirectoryPath(context, "Audio");
                thumbnailDirectoryPath = IOUtils.getSubMediaDirectoryPath(context, "Thumbnails");
            }

            // remove the temp folder
            String tmpWritableFolder = IOUtils.getSubMediaDirectoryPath(context, "temp");
            new File(tmpWritableFolder).delete();
            isStorageAvailable = true;
        } catch (IOUtils.StorageUnavailableException e) {
            // Paths assigned before the failing call keep their new values, and the later ones
            // keep whatever an earlier call set.
            Utils.loge("StorageManager.run() --> problem getting storage paths: ", e);
            isStorageAvailable = false;
        }
    }
}
