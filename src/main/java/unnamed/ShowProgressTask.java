/*
 * Runnable that shows an indeterminate, cancelable progress dialog with the given title and
 * message on the owner's activity and stores it in the owner's progressDialog field, where
 * onControlsToggled later cancels it.
 */
package unnamed;

import android.app.ProgressDialog;

final class ShowProgressTask implements Runnable {
    final ProgressDialogHelper owner;
    final String title;
    final String message;
    
    ShowProgressTask(ProgressDialogHelper owner, String title, String message) {
        this.owner = owner;
        this.title = title;
        this.message = message;
    }
    
    @Override
    public void run() {
        // Nothing is shown while the activity is finishing, so the field keeps its earlier value.
        if (!this.owner.activity.isFinishing())
        {
            this.owner.progressDialog = ProgressDialog.show(this.owner.activity, this.title, this.message, true, true, null);
        }
    }
}  // End class ShowProgressTask
