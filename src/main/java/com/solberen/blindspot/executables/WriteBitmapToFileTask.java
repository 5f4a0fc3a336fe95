/*
 * Produces a bitmap from an input file or an in-memory Bitmap, optionally downscaled and
 * recompressed, and can write it to an output file. A Builder collects the options and each of its
 * generate methods wraps itself in a new task and runs it. The task keeps a reference to the
 * Builder and reads its options when generating, except recycle, which is copied at construction.
 * generateFile reuses generateBitmap and then hands the result to IOUtils, and the async variants
 * run the same work on AsyncTask.THREAD_POOL_EXECUTOR and report through the callback interfaces.
 */
package com.solberen.blindspot.executables;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.solberen.blindspot.utils.BitmapUtils;
import com.solberen.blindspot.utils.IOUtils;
import com.solberen.blindspot.utils.Utils;

import java.io.File;

public class WriteBitmapToFileTask {

    private final Builder builder;
    /**
     * Copied once here, unlike the other options, so calling recycleWhenDone on the Builder after
     * build() does not affect this task.
     */
    private final boolean recycle;

    private WriteBitmapToFileTask(Builder builder) {
        this.builder = builder;
        recycle = builder.recycle;
    }

    /**
     * For an existing input file it decodes twice: first only the bounds, so
     * BitmapUtils.calculateInSampleSize can choose a sampling factor from the real size, then the
     * full image at that factor; otherwise it scales the in-memory bitmap instead.
     */
    private Bitmap resizeInput(int reqWidth, int reqHeight) {
        Bitmap outputBitmap;
        if (builder.inputFile != null && builder.inputFile.exists()) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(builder.inputFile.getAbsolutePath(), options);

            options.inSampleSize = BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            outputBitmap = BitmapFactory.decodeFile(builder.inputFile.getPath(), options);
        } else {
            outputBitmap = BitmapUtils.scaleDown(builder.bitmap, reqWidth, reqHeight, false);
        }

        return outputBitmap;
    }

    /**
     * Options apply in this order: resize first, else a plain decode of the input file, else the
     * given bitmap unchanged; compression then runs on whichever result was chosen.
     */
    public Bitmap generateBitmap() {
        Bitmap output;
        if (builder.resize) {
            output = resizeInput(builder.width, builder.height);
        } else if (builder.inputFile != null) {
            output = BitmapFactory.decodeFile(builder.inputFile.getAbsolutePath());
        } else {
            output = builder.bitmap;
        }

        if (builder.compress) {
            output = BitmapUtils.compressBitmap(output, builder.compressionQuality);
        }

        return output;
    }

    public Uri generateFile() {
        final Bitmap output = generateBitmap();
        // A failed decode or missing bitmap yields null here, so no file write is attempted.
        if (output == null) {
            return null;
        }

        final File outputFile = IOUtils.createFileFromBitmap(output,
                builder.outputFile, recycle);
        // A missing or zero-length output file is treated as failure just like a null file, so
        // callers only get a Uri for a file with content.
        if (outputFile == null || !outputFile.exists() || !(outputFile.length() > 0)) {
            return null;
        }

        return Uri.fromFile(outputFile);
    }

    public AsyncTask<Void, Void, Uri> generateFileAsync(final GenerateFileCallback callback) {
        // With no callback nothing is started and null is returned, so a caller cannot run the
        // work without hearing the result.
        if (callback == null) {
            return null;
        }

        final AsyncTask<Void, Void, Uri> asyncTask =
                new AsyncTask<Void, Void, Uri>() {
                    @Override
                    protected Uri doInBackground(Void... params) {
                        return generateFile();
                    }

                    @Override
                    protected void onPostExecute(Uri result) {
                        // onPostExecute runs on the main thread, so the callback may touch UI; a
                        // null Uri is reported through onSaveFailed.
                        super.onPostExecute(result);
                        if (result != null) {
                            callback.onBitmapSaveToFile(result);
                        } else {
                            callback.onSaveFailed();
                        }
                    }
                };
        // THREAD_POOL_EXECUTOR lets several of these tasks run in parallel instead of queueing
        // behind other AsyncTasks on the default serial executor.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return asyncTask;
    }

    public AsyncTask<Void, Void, Bitmap> generateBitmapAsync(final GenerateBitmapCallback callback) {
        if (callback == null) {
            return null;
        }

        final AsyncTask<Void, Void, Bitmap> asyncTask =
                new AsyncTask<Void, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        return generateBitmap();
                    }

                    @Override
                    protected void onPostExecute(Bitmap result) {
                        super.onPostExecute(result);
                        if (result != null) {
                            callback.onBitmapGenerated(result);
                        } else {
                            callback.onError();
                        }
                    }
                };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return asyncTask;
    }

    public static class Builder {

        private final File outputFile;
        private File inputFile;
        private Bitmap bitmap;
        private boolean resize;
        private boolean compress;
        private boolean recycle;
        private int width;
        private int height;
        private int compressionQuality;

        public Builder(Bitmap bitmap, File outputFile) {
            this.bitmap = bitmap;
            this.outputFile = outputFile;
        }

        public Builder(File inputFile, File outputFile) {
            this.inputFile = inputFile;
            this.outputFile = outputFile;
        }

        /**
         * Quality is clamped to 0 to 100: for example -5 becomes 0 in the first step and stays 0,
         * while 150 passes the first step and becomes 100 in the second.
         */
        public Builder compress(int compressionQuality) {
            this.compress = true;
            this.compressionQuality = compressionQuality < 0 ? 0 : compressionQuality;
            this.compressionQuality = compressionQuality > 100 ? 100
                    : this.compressionQuality;
            return this;
        }

        /**
         * Non-positive sizes are only logged and ignored, leaving any earlier valid resize
         * settings in place.
         */
        public Builder resize(int width, int height) {
            if (width <= 0 || height <= 0) {
                Utils.loge("Builder.resize() --> called with width or height equals to zero!");
            } else {
                this.resize = true;
                this.width = width;
                this.height = height;
            }
            return this;
        }

        public Builder recycleWhenDone() {
            this.recycle = true;
            return this;
        }

        /**
         * Each convenience method wraps this Builder in a new task, so repeated calls run the work
         * again rather than reusing a result.
         */
        public Bitmap generateBitmap() {
            WriteBitmapToFileTask writeBitmapToFileTask = new WriteBitmapToFileTask(this);
            return writeBitmapToFileTask.generateBitmap();
        }

        public AsyncTask<Void, Void, Bitmap> generateBitmapAsync(
                final GenerateBitmapCallback callback) {
            WriteBitmapToFileTask writeBitmapToFileTask = new WriteBitmapToFileTask(this);
            return writeBitmapToFileTask.generateBitmapAsync(callback);
        }

        public Uri generateFile() {
            WriteBitmapToFileTask writeBitmapToFileTask = new WriteBitmapToFileTask(this);
            return writeBitmapToFileTask.generateFile();
        }

        public AsyncTask<Void, Void, Uri> generateFileAsync(final GenerateFileCallback callback) {
            WriteBitmapToFileTask writeBitmapToFileTask = new WriteBitmapToFileTask(this);
            return writeBitmapToFileTask.generateFileAsync(callback);
        }

        public WriteBitmapToFileTask build() {
            return new WriteBitmapToFileTask(this);
        }
    }

    public interface GenerateFileCallback {
        void onBitmapSaveToFile(Uri uri);

        void onSaveFailed();
    }


    public interface GenerateBitmapCallback {
        void onBitmapGenerated(Bitmap bitmap);

        void onError();
    }
}
