/*
 * Negative-button handler of the use-this-item dialog built by PhotoSaveClickListener. It only
 * dismisses the dialog, so the activity stays open.
 */
package unnamed;

import android.content.DialogInterface;

final class PhotoSaveCancelListener implements DialogInterface.OnClickListener {
    final PhotoSaveClickListener parent;

    PhotoSaveCancelListener(PhotoSaveClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
