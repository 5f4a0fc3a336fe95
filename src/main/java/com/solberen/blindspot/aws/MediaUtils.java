/*
 * Helpers that turn a message's media type into a storage directory, a file extension and local
 * file names, and that format byte counts and transfer progress for display. Types 2, 3 and 4 map
 * to photo/jpg, video/mp4 and audio/mp3 in both getDirectory and getFileMimeType, so the two
 * switches must stay in step. The name builders add the extension only when the name does not
 * already contain it. When a message has no media path, they write the extended name back into its
 * mediaId.
 */
package com.solberen.blindspot.aws;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.solberen.blindspot.models.MessageObj;

import java.io.File;
import java.util.Map;

import unnamed.StoragePaths;

public class MediaUtils {

    /**
     * Returns the default root directory for each media type.
     */
    public static File getDirectory(MessageObj msg) {
        String absPath = "";

        switch(msg.mediaData.mediaType) {
            case 2:
                absPath = StoragePaths.photosDir;
                break;

            case 3:
                absPath = StoragePaths.videosDir;
                break;

            case 4:
                absPath =  StoragePaths.audioDir;
                break;
        }

        return new File(absPath);
    }

    /**
     * Names the media file after the last path segment of its path, falling back to
     * "current timestamp+fileformat", or after its media id when it has no path.
     */
    public static String getMediaFileName(MessageObj msgObj) {
        // For a type outside 2 to 4 the extension is just ".", so any name that already contains a
        // dot is left unchanged.
        String fileExt = "." + getFileMimeType(msgObj);
        String fileName = null;

        if (msgObj.mediaData.mediaPath != null) {
            fileName = msgObj.mediaData.mediaPath.getLastPathSegment();

            if (fileName == null) {
                String backupName = msgObj.mediaData.mediaPath.toString();

                // Removing the trailing slash in case of a folder url.
                if (backupName.charAt(backupName.length() - 1) == '/')
                    backupName = backupName.substring(0, backupName.length() - 1);

                // lastIndexOf returns -1 when there is no slash, so index becomes 0 and the whole
                // string is used as the name.
                int index = backupName.lastIndexOf("/") + 1;

                if (index >= 0 && index < backupName.length())
                    fileName = backupName.substring(index);
            }

            if (fileName == null)
                fileName = String.valueOf(System.currentTimeMillis());

            // This is a substring test, so "IMG_1.png" with type 2 becomes "IMG_1.png.jpg", while
            // "a.jpg.tmp" is kept as it is.
            if (!fileName.contains(fileExt))
                fileName += fileExt;

        } else {
            // Side effect: the message's own mediaId gains the extension, so later calls see the
            // extended id.
            if (!msgObj.mediaData.mediaId.contains(fileExt))
                msgObj.mediaData.mediaId += fileExt;

            fileName = msgObj.mediaData.mediaId;
        }

        return fileName;
    }

    public static String getMediaShareFileName(MessageObj msgObj)
    {
        String fileName;
        String fileExt = "." + getFileMimeType(msgObj);

        if (msgObj.mediaData.mediaPath != null) {
            // The name comes from the session id, e.g. a localSessionId of 42 with type 3 gives
            // "42Share.mp4".
            fileName = msgObj.localSessionId +"Share";
            if (!fileName.contains(fileExt))
                fileName += fileExt;

        } else {
            if (!msgObj.mediaData.mediaId.contains(fileExt))
                msgObj.mediaData.mediaId += fileExt;

            fileName = msgObj.mediaData.mediaId;
        }

        return fileName;
    }

    public static String getMediaFileName(String fileExtension) {
        fileExtension = "." + fileExtension;

        // Extension "jpg" gives the current time in milliseconds followed by ".jpg".
        return String.valueOf(System.currentTimeMillis()) + fileExtension;
    }

    public static String getFileMimeType(MessageObj msg) {
        String mimeType = "";

        switch(msg.mediaData.mediaType) {
            case 2:
                mimeType = "jpg";
                break;

            case 3:
                mimeType = "mp4";
                break;

            case 4:
                mimeType = "mp3";
                break;
        }

        return mimeType;
    }

    public static String getBytesString(long bytes) {
        String[] kSuffixes = new String[] {"KB", "MB", "GB", "TB"};
        double dBytes = bytes;

        // Divides by 1024 before each check, so the smallest unit is KB, and a unit is picked once
        // the value drops below 512. For example, 614400 bytes is 600 KB, which is not below 512,
        // so it becomes "0.59 MB". Values of 512 TB or more fall through and return an empty
        // string.
        for (int i = 0; i < 4; i++) {
            dBytes /= 1024.0;
            if (dBytes < 512.0) {
                return String.format("%.2f", dBytes) + " " + kSuffixes[i];
            }
        }

        return "";
    }

    public static void fillMap(Map<String, Object> map, TransferObserver observer, boolean checkState) {
        // Computed as a double: 512 of 2048 bytes gives 25. With a total of 0 the division yields
        // NaN or Infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
        int percentage = (int) (observer.getBytesTransferred() * 100.0 / observer.getBytesTotal());
        map.put("id", observer.getId());
        map.put("checked", checkState);
        map.put("fileName", observer.getAbsoluteFilePath());
        // "progress" holds the number, and "percentage" holds the same value as text with a %
        // sign.
        map.put("progress", percentage);
        map.put("bytes", getBytesString(observer.getBytesTransferred()) + "/" + getBytesString(observer.getBytesTotal()));
        map.put("state", observer.getState());
        map.put("percentage", percentage + "%");
    }
}
