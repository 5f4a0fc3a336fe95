package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.solberen.blindspot.aws.MediaUtils;
import com.solberen.blindspot.models.MediaItemData.MediaMetaData;
import com.solberen.blindspot.models.MessageObj;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils
{
   /**
    * Expects "W*H", for example "640*480" gives (640, 480). split takes a regex, so '*' is
    * escaped. Any other number of parts, or non-numeric parts, yields (0, 0). A null size throws.
    */
   public static Point parseSize(String size)
   {
      String[] sizesAsString = size.split("\\*");
      if (sizesAsString != null && sizesAsString.length == 2)
      {
         try
         {
            int x = Integer.parseInt(sizesAsString[0]);
            int y = Integer.parseInt(sizesAsString[1]);
            return new Point(x, y);
         }
         catch (NumberFormatException e)
         {
            new StringBuilder("BitmapUtils buildSizeFromString --> couldn't turn string: ").append(
               sizesAsString[0]).append(" &").append(sizesAsString[1]).append(
               " to sizes");
            AppUtils.logError();
         }
      }
      return new Point(0, 0);
   }

   /**
    * Returns the largest power of two that keeps both halved dimensions above the required ones.
    * Example: a 4000x3000 image at 1000x1000 gives halves of 2000x1500. Since 2000/2 = 1000 is not
    * above 1000, the loop stops at 2, so the decode is 2000x1500.
    */
   public static int calculateInSampleSize(BitmapFactory.Options options, int requiredWidth, int requiredHeight)
   {
      final int height = options.outHeight;
      final int width = options.outWidth;
      int inSampleSize = 1;

      if (height > requiredHeight || width > requiredWidth)
      {

         final int halfHeight = height / 2;
         final int halfWidth = width / 2;

         while ((halfHeight / inSampleSize) > requiredHeight && (halfWidth / inSampleSize) > requiredWidth)
         {
            inSampleSize *= 2;
         }
      }

      return inSampleSize;
   }

   /**
    * Extract lightweight {@link MediaMetaData} object containing the size, duration and dimensions of a media file.
    * The method invokes various retrieval mechanisms according to the SDK level of the device:
    * <p/>
    * API >= 16: The method retrieves the size using the content resolver,
    * the dimensions are hard coded.
    * API < 16: The method retrieves the duration and size using the content resolver,
    * the dimensions are hard coded.
    */
   @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
   public static MediaMetaData getMediaMetaData(Context context, Uri fileUri)
   {
      // -1 marks a size or duration that could not be read. On API 16 and up, duration is never
      // filled in.
      int size = -1;
      int duration = -1;
      int width;
      int height;

      MediaMetaData result = new MediaMetaData();

      if (DeviceConfig.hasJellyBean)
      {

         // Support level -- API 16 and up: Build media size using a Content Provider service.
         String[] columns = { OpenableColumns.SIZE };
         // Dimensions are fixed at 1280x1280 on both paths and are not read from the media.
         width = 1280;
         height = 1280;

         Cursor sizeCursor = context.getContentResolver().query(fileUri,
            columns, null, null, null, null);
         try
         {
            if (sizeCursor != null && sizeCursor.moveToFirst())
            {
               if (!sizeCursor.isNull(0))
               {
                  // Example: 204800 bytes gives 200.
                  size = sizeCursor.getInt(0) / 1024; // Size in bytes, divided to get KB.
               }
            }
            else
            {
               // The request didn't return any results - fallback to other measures.
               File sizeFile = new File(fileUri.getPath());
               if (sizeFile.exists())
               {
                  size = (int)(sizeFile.length() / 1024);
               }
            }
            result = new MediaMetaData(size, duration, width, height);
         }
         finally
         {
            if (sizeCursor != null)
            {
               sizeCursor.close();
            }
         }
      }
      else
      {

         // Lesser levels: query duration and size from the content resolver.
         width = 1280;
         height = 1280;

         Cursor cursor = null;
         try
         {

            String[] projection = new String[]{
               MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.SIZE
            };

            cursor = context.getContentResolver().query(fileUri, projection, null, null, null);

            if (cursor != null && cursor.moveToFirst())
            {
               duration = cursor.getInt(0);
               size = cursor.getInt(1);
            }

            result = new MediaMetaData(size, duration, width, height);
         }
         finally
         {
            if (cursor != null)
            {
               cursor.close();
            }
         }
      }

      return result;
   }

   public static File saveMediaShareFile(Bitmap bitmap, MessageObj message)
   {

      File file = null;
      FileOutputStream fos = null;

      String fileName = MediaUtils.getMediaShareFileName(message);
      // The file is written into StoragePaths.rootDir under a name derived from the message.
      file = new File(StoragePaths.rootDir, fileName);

      try
      {
         fos = new FileOutputStream(file);
            /*
             * 1. Bitmap parameter which is image in this case
  			*
  			*2. Image Compression format
  			*
  			*3. Image Quality in Integer (0–100)
  			*
  			*4. Stream in which compressed image is to be stored
  			*/
         if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos))
         {
            file = null;
         }

      }
      catch (Exception e)
      {

         e.printStackTrace();

         // Any failure returns null. The stream is still closed in finally.
         file = null;

      }
      finally
      {

         try
         {

            if (fos != null)

               fos.close();

         }
         catch (IOException e)
         {

            e.printStackTrace();

         }

      }

      return file;

   }

}
