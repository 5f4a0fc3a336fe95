/*
 * Background job for the pitch screen. doInBackground writes pitched audio from the source path to
 * the destination path, exports it and cleans up, returning the exported path or null on failure.
 * onPostExecute then stops the progress UI. It either shows a dialog or hands the file and its
 * metadata back.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.solberen.blindspot.activities.PitchActivity;
import com.solberen.blindspot.models.MediaItemData;

public final class PitchProcessTask extends AsyncTask<Void, Void, String>
{
    final PitchActivity activity;

    public PitchProcessTask(PitchActivity activityArg)
    {
        activity = activityArg;
    }

    @Override
    protected final void onPostExecute(String resultString)
    {
        super.onPostExecute(resultString);

        // The progress layout is only hidden inside this check, so it stays visible if the wheel
        // is null.
        if (PitchActivity.getProgressWheel(activity) != null)
        {
            PitchActivity.getProgressWheel(activity).stopSpinning();
            PitchActivity.getProgressWheel(activity).setVisibility(View.GONE);
            PitchActivity.getProgressLayout(activity).setVisibility(View.GONE);
        }

        // An absent result, including the null from a caught exception, shows a positive dialog
        // with no click listener.
        if (AppUtils.isAbsent(resultString))
        {
            DialogUtils helper = activity.fragmentHelper;

            DialogUtils.showDialogSafely(DialogFactory.createPositiveDialog((Activity) activity, (DialogInterface.OnClickListener) null));
        }
        else
        {
            long duration = PitchActivity.getDuration(activity);

            // A zero duration becomes 1000 before the metadata is built, so the metadata never
            // gets 0; any other value passes through unchanged.
            if (duration == 0L)
            {
                duration = 1000L;
            }

            MediaItemData.MediaMetaData outcomeMetaData = MediaItemData.MediaMetaData.createFromAudioFile(duration, resultString);

            ActivityNavigator.returnMediaResult(activity, resultString, outcomeMetaData);
            // resetProcessing runs only after the result has been handed back.
            PitchActivity.resetProcessing(activity);
        }
    }

    @Override
    protected String doInBackground(Void... params)
    {
        try
        {
            PitchActivity.savePitched(activity, PitchActivity.getSourcePath(activity), PitchActivity.getDestPath(activity), PitchActivity.getPitchValue(activity));
            // Export reads the destination that savePitched wrote, so these two calls must stay in
            // this order.
            String exportedFile = activity.exportPitchedFile(PitchActivity.getDestPath(activity));

            // Working files are only cleaned up when export returned a non-empty path; an empty
            // path is still returned as it is.
            if (!TextUtils.isEmpty(exportedFile))
            {
                PitchActivity.cleanupFiles(activity);
            }

            return exportedFile;
        }
        catch (Exception processException)
        {
            new StringBuilder("ProcessTask.doInBackground() error --> ").append(processException.getMessage());
            // Any exception is logged, and the method falls through to null.
            AppUtils.logError();
        }

        return null;
    }
}
