/*
 * Converts between strings and UTF-8 bytes, picks and creates storage directories, writes bitmaps
 * to disk as JPEG files, makes video thumbnails, and copies files and streams. Bitmap writes go
 * through the same chain: the public thumbnail method builds a cropped, scaled bitmap, compresses
 * it, and passes it to createFileFromBitmap with a folder and name, which calls the File-based
 * overload that does the JPEG encode and write. Methods that write media first check the shared
 * StorageManager.isStorageAvailable flag and use the StorageManager directory paths.
 * getSubMediaDirectoryPath resolves through getMediaDirectoryPath and getStorageDir, falling back
 * to the app's private files directory.
 */
package com.solberen.blindspot.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.Nullable;

import com.solberen.blindspot.aws.MediaUtils;
import com.solberen.blindspot.managers.StorageManager;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.utils.image_transformations.Cropper;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;

public class IOUtils {

    /**
     * Callback for copyInputStreamToFile: onProgress runs after each chunk is written, with the
     * destination file's length so far, and onComplete runs once, only when the copy loop finishes
     * without an exception.
     */
    public interface ProgressUpdate {

        void onProgress(long currentSize);
        void onComplete();
    }

    /**
     * Java platforms must support UTF-8, so the catch is not expected to run; if it did, the
     * result would be an empty array. A null blob throws NullPointerException.
     */
    public static byte[] stringToByte(String blob) {
        byte[] data;
        try {
            data = blob.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            data = new byte[0];
        }
        return data;
    }

    /**
     * Decodes as UTF-8, so invalid byte sequences become replacement characters rather than an
     * error; a null array throws NullPointerException.
     */
    public static String byteToString(byte[] input){
        String result;
        try {
            result = new String(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Resolves the BLINDSPOT folder under the storage root and creates it if it is missing. If
     * mkdirs fails, it returns the private files-dir folder instead, so the only exception is the
     * one getStorageDir can throw.
     */
    public static String getMediaDirectoryPath(Context context) throws StorageUnavailableException {
        File mediaFileDirectory = new File(getStorageDir(context), "BLINDSPOT");
        if (!mediaFileDirectory.exists()) {
            boolean mkdirs = mediaFileDirectory.mkdirs();
            if (!mkdirs) {
                // Fall back to the app's private files directory
                return getPrivateDirectoryPath(context, "BLINDSPOT");
            }
        }
        return mediaFileDirectory.getAbsolutePath();
    }

    /**
     * mkdirs also returns false when the folder already exists, so an existing folder is logged as
     * not created.
     */
    public static String getPublicDirectoryPath(Context context) {
        File publicDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "BLINDSPOT");
        boolean mkdirs = publicDir.mkdirs();
        if (!mkdirs) {
            Utils.loge("IOUtils.getPublicDirectoryPath() --> Directory not created");
            return null;
        }
        return null;
    }

    /**
     * The mkdirs result is ignored, and setReadable(true, false) grants read access to all users,
     * not only the owner.
     */
    public static String getSubMediaDirectoryPath(Context context, String name) throws StorageUnavailableException {
        String mediaDirectoryPath = getMediaDirectoryPath(context);
        File subDir = new File(mediaDirectoryPath, name);
        subDir.mkdirs();
        subDir.setReadable(true, false);
        return subDir.getAbsolutePath();
    }

    /**
     * The name becomes a folder directly under the private files dir, not under BLINDSPOT.
     * getPrivateDirectoryPath has already tried to create it, so mkdirs here adds missing parents
     * at most.
     */
    public static String getSubMediaPrivateDirectoryPath(Context context, String name) {
        String mediaDirectoryPath = getPrivateDirectoryPath(context, name);
        File subDir = new File(mediaDirectoryPath);
        subDir.mkdirs();
        subDir.setReadable(true, false);
        return subDir.getAbsolutePath();
    }

    /**
     * mkdir creates one level only, and its result is ignored, so the path is returned even if the
     * folder could not be made.
     */
    public static String getPrivateDirectoryPath(Context context, String folderName){
        File privateDirectory = new File(context.getFilesDir(), folderName);
        if (!(privateDirectory.exists())) {
            privateDirectory.mkdir();
        }
        return privateDirectory.getAbsolutePath();
    }

    /**
     * Only MEDIA_MOUNTED counts as writable; a read-only mount returns false.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Uses the external storage root when it is mounted. Otherwise it uses the internal files dir
     * and checks that it can write there by creating and deleting a "test" file. A null dir or an
     * IOException from that check becomes StorageUnavailableException.
     */
    private static File getStorageDir(Context context) throws StorageUnavailableException {
        File storageDir;
        if (isExternalStorageWritable()) {
            storageDir = Environment.getExternalStorageDirectory();
        } else {
            storageDir = context.getFilesDir();
            if (storageDir == null) {
                throw new StorageUnavailableException("unable to write to internal storage");
            }
            try {
                File file = new File(storageDir, "test");
                file.createNewFile();
                file.delete();
            } catch (IOException e) {
                throw new StorageUnavailableException("unable to write to internal storage");
            }
        }
        return storageDir;
    }

    /**
     * A checked exception, so callers of getMediaDirectoryPath and getSubMediaDirectoryPath must
     * handle it when no storage location can be used.
     */
    public static class StorageUnavailableException extends Exception {

        public StorageUnavailableException(String msg) {
            super(msg);
        }
    }

    /**
     * Save video thumbnail and return the thumbnail file
     */
    @Nullable
    public static File saveVideoThumbnailToDisk(final Context context, Uri videoPath) {
        // Returns null when the storage flag is off or no frame could be taken. The thumbnail is
        // compressed with BitmapUtils.compressBitmap(bmp, 5) and named after the video's last path
        // segment; for example, /dir/clip.mp4 gives a JPEG-encoded file named clip.mp4 in the
        // thumbnail folder.
        File videoFile= null;
        if (!StorageManager.isStorageAvailable) {
            Utils.loge("IOUtils createFileFromBitmap --> Storage option is not available!");
            return null;
        }
        File thumbnailDirectory = new File(StorageManager.thumbnailDirectoryPath);
        Bitmap bmp = saveVideoThumbnailToDisk(context, thumbnailDirectory, videoPath);
        if (bmp != null) {
            Bitmap scaledDown = BitmapUtils.compressBitmap(bmp, 5);
            videoFile = createFileFromBitmap(scaledDown, thumbnailDirectory, videoPath.getLastPathSegment());
        }
        return videoFile;
    }

    /**
     * Passes recycle=true, so the caller's bitmap can't be used after this call.
     */
    public static File createFileFromBitmap(Bitmap bmp, File dest, String fileName) {
        return createFileFromBitmap(bmp, dest, fileName, true);
    }

    /**
     * Encodes to JPEG at quality 80 in memory, then writes all the bytes in one call;
     * FileOutputStream truncates an existing file. On IOException the partly written file is
     * deleted and null is returned. The finally block runs on both return paths, recycling the
     * bitmap if asked and flushing and closing the stream.
     */
    public static File createFileFromBitmap(Bitmap bmp, File destination, boolean recycle) {
        if (destination.exists()) {
        }
        FileOutputStream fos = null;
        try {
            try {
                byte[] bitmapdata;
                destination.createNewFile();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bitmapdata = bos.toByteArray();
                fos = new FileOutputStream(destination);
                fos.write(bitmapdata);
                return destination;
            } catch (IOException e) {
                e.printStackTrace();
                destination.delete();
                return null;
            }
        } finally {
            if (recycle) {
                bmp.recycle();
            }
            IOUtils.closeAndFlush(fos);
        }
    }

    /**
     * A null bitmap returns null before anything is recycled; a false storage flag also returns
     * null, without recycling.
     */
    @Nullable
    public static File createFileFromBitmap(Bitmap bmp, File dest, String fileName, boolean recycle) {
        File destination = null;
        if (bmp == null) {
            return destination;
        }
        if (!StorageManager.isStorageAvailable) {
            Utils.loge("IOUtils createFileFromBitmap --> Storage option is not available!");
            return null;
        }
        File destinationFile = new File(dest, fileName);
        destination = createFileFromBitmap(bmp, destinationFile, recycle);
        return destination;
    }

    /**
     * Sizes the buffer from file.length() and fills it with one read call. A missing file throws
     * FileNotFoundException, an IOException, so the result is an empty array.
     */
    public static byte[] toByteArray(File file) {
        int size = (int) file.length();
        byte[] bytes = new byte[size];
        byte[] tmpBuff = new byte[size];
        try (FileInputStream is = new FileInputStream(file)) {
            is.read(tmpBuff, 0, size);
            bytes = tmpBuff;
        } catch (IOException e) {
            e.printStackTrace();
            bytes = new byte[0];
        }

        return bytes;
    }

    /**
     * Takes a frame from the file path in the Uri, then runs it through Cropper.cropTop and
     * BitmapUtils.scaleDown(bitmap, false); returns null when ThumbnailUtils gives no frame.
     */
    @Nullable
    private static Bitmap saveVideoThumbnailToDisk(final Context context, final File thumbnailDirectory, Uri videoPath) {
        File file = new File(String.valueOf(videoPath.getPath()));
        String filePath = file.getAbsolutePath();
        if (Utils.isNotEmpty(filePath)) {
            // kind 1 = MINI_KIND
            Bitmap bmp = ThumbnailUtils.createVideoThumbnail(filePath, 1);
            if (bmp != null) {
                Bitmap bitmap = Cropper.cropTop(bmp);
                Bitmap scaledDownBitmap = BitmapUtils.scaleDown(bitmap, false);
                return scaledDownBitmap;
            }
        }
        return null;
    }


    /**
     * Reads from the local file at message.mediaData.mediaPath, not from the stream in the name,
     * and copies in 4096-byte chunks. Progress reports the destination's on-disk length, for
     * example 4096 and then 8192 for a 10000-byte source. Exceptions propagate, but the finally
     * block still closes both streams.
     */
    public static void copyInputStreamToFile(File downloadedFile, MessageObj message, ProgressUpdate progressUpdate) throws IOException {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(new File(message.mediaData.mediaPath.getPath()));
            outputStream = new FileOutputStream(downloadedFile);
            byte[] buff = new byte[4096];
            int read = 0;
            while ((read = inputStream.read(buff)) != -1) {
                outputStream.write(buff, 0, read);
                if (progressUpdate != null) {
                    progressUpdate.onProgress(downloadedFile.length());
                }
            }
            if (progressUpdate != null) {
                progressUpdate.onComplete();
            }
        } finally {
            IOUtils.closeAndFlush(outputStream, inputStream);
        }
    }

    /**
     * The destination name comes from MediaUtils.getMediaFileName(message) inside the video
     * directory; any IOException from the copy is logged and turned into a null return.
     */
    @Nullable
    public static File copyVideoInputStreamToFile(Context context, MessageObj message) {
        if (!StorageManager.isStorageAvailable) {
            Utils.loge("IOUtils copyVideoInputStreamToFile --> Stroage option is not available!");
            return null;
        }
        File destinationPath = new File(StorageManager.videoDirectoryPath);
        File destinationFile = null;
        try {
            destinationFile = new File(destinationPath, MediaUtils.getMediaFileName(message));
            copyInputStreamToFile(destinationFile, message, null);
        } catch (IOException e) {
            e.printStackTrace();
            destinationFile = null;
        }

        return destinationFile;
    }


    /**
     * Decodes the bytes only to check that they form an image, then encodes them again as JPEG
     * into the thumbnail folder under fileName. Returns "" when decoding fails (including an empty
     * array) or no file exists afterwards, otherwise the absolute path.
     */
    public static String saveByteArrayToFile(String fileName, byte[] data)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        if (bmp == null)
        {
            Utils.loge("IOUtils saveByteArrayToFile --> failed to get bitmap out of byte array!");
            return "";
        }

        try
        {
            final File bitmapFile = createFileFromBitmap(bmp, new File(StorageManager.thumbnailDirectoryPath), fileName);

            if (bitmapFile == null || !bitmapFile.exists())
                return "";
            return bitmapFile.getAbsolutePath();
        }
        finally
        {
            bmp.recycle();
        }
    }

    /**
     * Null entries are skipped. Each item is flushed, if Flushable, and then closed on its own, so
     * an IOException on one is logged and does not stop the rest.
     */
    public static void closeAndFlush(Closeable... closeable) {
        for (Closeable closeable2 : closeable)
        {
            if (closeable2 != null)
            {
                try
                {
                    if (closeable2 instanceof Flushable)
                        ((Flushable) closeable2).flush();
                    closeable2.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same as closeAndFlush but without flushing; each close failure is logged and the loop goes
     * on.
     */
    public static void close(Closeable... closeable)
    {
        for (Closeable closeable2 : closeable)
        {
            if (closeable2 != null)
            {
                try
                {
                    closeable2.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * If opening dst fails, the already-open source channel is closed before the exception is
     * rethrown. The copy is one transferTo call over the source's full size, and both channels are
     * closed in finally.
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel;
        try {
            outChannel = new FileOutputStream(dst).getChannel();
        } catch (IOException e) {
            inChannel.close();
            throw e;
        }
        try {
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }
}
