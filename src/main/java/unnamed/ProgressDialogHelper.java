package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

import com.solberen.blindspot.R;

/**
 * Helper for displaying a progress dialog whenever needed.
 * Listens for control state changes and displays or removes the progress dialog according to the change.
 */
public final class ProgressDialogHelper implements ControlStateListener
{
    ProgressDialog progressDialog;

    Activity activity;

    public ProgressDialogHelper(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onControlsToggled(boolean areDisabled)
    {
        try
        {
            if (progressDialog != null)
            {
                // The dialog is dismissed on every toggle, whatever areDisabled holds.
                progressDialog.cancel();
                progressDialog = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onControlsReset()
    {
        final String title = activity.getString(R.string.processing_upload);
        final String message = activity.getString(R.string.one_moment);

        // The strings are resolved on the calling thread, but the dialog is built on the UI
        // thread, as Android dialogs require.
        activity.runOnUiThread(new ShowProgressTask(this, title, message));
    }
}
