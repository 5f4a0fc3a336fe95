/*
 * Static helpers that resolve app directories and move image data between bitmaps, byte arrays and
 * files. getAppDirectory asks getStorageRoot for external storage when mounted, or for the
 * internal files directory after a write probe, and falls back to getFilesSubdirectory when the
 * BLINDSPOT folder can't be made. saveImageBytes decodes bytes and hands the bitmap to
 * saveBitmapToFile, which writes a JPEG and releases its stream through closeAll. Directory
 * resolution throws StorageException, while most other helpers report failure through null files,
 * empty arrays or empty paths.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Flushable;
import java.io.IOException;

public final class StorageUtils
{
    /**
     * Resolves path to a main application directory:
     * <p/>
     * SDCARD\BLINDSPOT
     * Example:
     * /storage/emulated/0/BLINDSPOT
     *
     * @param context A system context, usually - application context.
     * @throws StorageException <code>StorageException</code> in case the file system can't be resolved.
     */
    public static String getAppDirectory(Context context, String dirName)
        throws StorageException
    {
        // getStorageRoot throws StorageException before any folder is created when neither
        // external nor internal storage is usable.
        File baseDir = new File(getStorageRoot(context), "BLINDSPOT");
        final boolean dirExists = baseDir.exists();
        // When mkdirs fails, the folder moves to <filesDir>/BLINDSPOT even if the root was
        // external; for example, a failed /storage/emulated/0/BLINDSPOT gives
        // <filesDir>/BLINDSPOT/<dirName>.
        final boolean couldntCreateDir = !dirExists && !baseDir.mkdirs();
        String appDir = couldntCreateDir ? getFilesSubdirectory(context, "BLINDSPOT") : baseDir.getAbsolutePath();

        File subdir = new File(appDir, dirName);
        subdir.mkdirs();
        // setReadable(true, false) grants read access to all users, not only the owner.
        subdir.setReadable(true, false);

        return subdir.getAbsolutePath();
    }

    /**
     * Unlike getAppDirectory, this always uses internal storage: the result is
     * <filesDir>/<dirName>, created if missing and made readable by all.
     */
    public static String getSubDirectory(Context context, String dirName)
    {
        String path = getFilesSubdirectory(context, dirName);

        File subdir = new File(path);
        subdir.mkdirs();
        subdir.setReadable(true, false);

        return subdir.getAbsolutePath();
    }

    /**
     * Resolves path to a sub-directory of the application's files directory.
     * Creates the directory if it doesn't exists.
     *
     * @param context A system context, usually - application context.
     */
    private static String getFilesSubdirectory(Context context, String dirName)
    {
        File file = new File(context.getFilesDir(), dirName);
        // mkdir creates only the last path level, so dirName must name one folder directly under
        // the files directory.
        if (!file.exists()) file.mkdir();

        return file.getAbsolutePath();
    }

    /**
     * Checks if the external storage has been mounted.
     *
     * @return <code>true</code> if the external storage is available, <code>false</code> is it's unavailable for any reason.
     */
    public static boolean isExternalStorageMounted()
    {
        // Only the read-write mounted state counts; read-only mounts and every other state return
        // false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Finds the sdCard directory path; Otherwise, fallbacks to inner storage path.
     *
     * @param context A system context, usually - application context.
     * @return Returns <code>File</code> which represents the root of the storage directory.
     * @throws StorageException <code>StorageException</code> in case the file system can't be resolved.
     */
    private static File getStorageRoot(Context context) throws StorageException
    {
        File root;

        if (isExternalStorageMounted())
        {
            // The external root is returned without the write probe used for internal storage.
            root = Environment.getExternalStorageDirectory();
        }
        else
        {
            root = context.getFilesDir();
            if (root == null) throw new StorageException();

            // Make sure the directory is really writable by creating and deleting a test file.
            try
            {
                // If the test file already exists, createNewFile returns false and delete still
                // removes it; only an IOException fails the probe.
                File nomedia = new File(root, "test");
                nomedia.createNewFile();
                nomedia.delete();
            }
            catch (IOException e)
            {
                throw new StorageException();
            }
        }

        return root;
    }

    /**
     * Encodes sourceBitmap as JPEG at the given quality (0 to 100) and returns the file, or null
     * after an IOException.
     */
    public static File saveBitmapToFile(Bitmap sourceBitmap, File filename, int quality, boolean recyleSource)
    {
        FileOutputStream fos = null;

        File file = filename;
        try
        {
            file.createNewFile();
            // Compressing into memory first means the file stream is opened only once the complete
            // JPEG bytes exist.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            sourceBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            byte[] bitmapData = bos.toByteArray();

            fos = new FileOutputStream(file);
            fos.write(bitmapData);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // The empty or partly written file is deleted so callers get null instead of a
            // truncated file.
            file.delete();
            file = null;
        }
        finally
        {
            // With recyleSource true the bitmap is recycled even on failure, so callers must not
            // use it afterwards.
            if (recyleSource)
            {
                sourceBitmap.recycle();
            }
            closeAll(fos);
        }

        return file;
    }

    public static byte[] readFileBytes(File file)
    {
        // A missing file has length 0 and then throws FileNotFoundException, so the method returns
        // an empty array.
        int size = (int)file.length();
        final byte[] bytes = new byte[size];
        FileInputStream buf = null;
        try
        {
            buf = new FileInputStream(file);
            buf.read(bytes, 0, size);
            buf.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return new byte[]{};
        }
        finally
        {
            // closeAll covers the exception path; after the close above, closing again has no
            // further effect.
            closeAll(buf);
        }
        return bytes;
    }

    /**
     * Returns the saved file's absolute path under StoragePaths.thumbnailsDir, or an empty string
     * when decoding fails, StoragePaths is not initialized or saving fails.
     */
    public static String saveImageBytes(String thumbnailImageName, byte[] innerImage)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inPurgeable lets older platforms reclaim the decoded pixels under memory pressure; newer
        // platforms ignore it.
        options.inPurgeable = true;

        Bitmap decodeByteArray = BitmapFactory.decodeByteArray(innerImage, 0, innerImage.length, options);

        if (decodeByteArray == null)
        {
            AppUtils.logError();
        }
        else
        {
            try
            {
                File savedImage = null;

                File mp3dir = new File(StoragePaths.thumbnailsDir);

                if (decodeByteArray != null)
                {
                    if (!StoragePaths.initialized)
                    {
                        AppUtils.logError();
                    }
                    else
                    {
                        // Quality 80, and true makes saveBitmapToFile recycle the bitmap itself.
                        savedImage = saveBitmapToFile(decodeByteArray, new File(mp3dir, thumbnailImageName), 80, true);
                    }
                }

                if (savedImage != null && savedImage.exists())
                {
                    return savedImage.getAbsolutePath();
                }
                else
                {
                    return "";
                }
            }
            finally
            {
                decodeByteArray.recycle();
            }
        }
        return "";
    }

    /**
     * Skips null arguments and flushes Flushable ones before closing; an IOException on one item
     * is logged and the loop goes on, so later items still get closed.
     */
    public static void closeAll(Closeable ... ioCloseables)
    {
        for (Closeable ioCloseObj : ioCloseables)
        {
            try
            {
                if (ioCloseObj != null)
                {
                    if (ioCloseObj instanceof Flushable)
                    {
                        ((Flushable)ioCloseObj).flush();
                    }
                    ioCloseObj.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 at end of file; destFile is created or
     * truncated, and IOExceptions reach the caller.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException
    {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try
        {
            fis = new FileInputStream(sourceFile);
            fos = new FileOutputStream(destFile);

            byte[] buf = new byte[1024];
            int i = 0;
            while ((i = fis.read(buf)) > 0)
            {
                fos.write(buf, 0, i);
            }
        }
        finally
        {
            if (fis != null)
            {
                fis.close();
            }

            if (fos != null)
            {
                fos.close();
                fos.flush();
            }
        }
    }
}
