package unnamed;

import android.content.DialogInterface;

import com.solberen.blindspot.BSApplication;

final class MediaUploadClickListener implements DialogInterface.OnClickListener {
    final MediaUploadDialog dialog;

    MediaUploadClickListener(MediaUploadDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Maps the tapped row to a duration code. Rows are not in code order: row 1 gives 6 and row 2
     * gives 2. Any row above 5 keeps the default of 1. Only rows 0, 4 and 5 send an analytics
     * event.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int duration = 1;
        switch (i) {
            case 0:
            {
                duration = 0;
                Analytics.send(new ErrorMessage(EventCodes.MEDIA_OPTION_FIRST, BSApplication.getInstance()).build());
                break;
            }
            case 1:duration = 6; break;
            case 2:duration = 2;break;
            case 3:duration = 3; break;
            case 4:
            {
                duration = 4;
                Analytics.send(new ErrorMessage(EventCodes.MEDIA_OPTION_FIFTH, BSApplication.getInstance()).build());
                break;
            }
            case 5:
            {
                duration = 5;
                Analytics.send(new ErrorMessage(EventCodes.MEDIA_OPTION_SIXTH, BSApplication.getInstance()).build());
                break;
            }
        }
        dialog.listener.onDurationChanged(duration);
    }
}
