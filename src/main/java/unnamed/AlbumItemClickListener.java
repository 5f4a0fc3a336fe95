/*
 * Handles taps on album grid cells. A video that is not yet selected opens in the full-screen
 * preview for a result, and a video that is already selected gets an informational dialog. A photo
 * is either handed straight back to the caller or opened in the editor, depending on whether the
 * album was opened in the reveal flow.
 */
package unnamed;

import com.solberen.blindspot.R;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solberen.blindspot.activities.FullscreenPhotoActivity;
import com.solberen.blindspot.activities.gallery_picker.AlbumActivity;
import com.solberen.blindspot.gallery.GalleryItem;

public final class AlbumItemClickListener implements AdapterView.OnItemClickListener {

    public AlbumItemClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Position i indexes the album adapter; a null item means the tap is ignored.
        GalleryItem item = (GalleryItem) AlbumActivity.getAdapter(activity).getItem(i);
        if (item != null) {
            if (item.isVideo()) {
                if (!item.selected) {
                    Intent intent = new Intent(activity, FullscreenPhotoActivity.class);
                    intent.putExtra("media_type_gallery", item);
                    // Request code 200 lets the activity tell this preview's result apart from
                    // others in onActivityResult.
                    activity.startActivityForResult(intent, 200);
                } else {
                    AlbumActivity.getDialogs(activity);
                    DialogUtils.showDialogSafely(DialogFactory.newDialogBuilder(activity)
                            .setTitle(DialogFactory.boldText(activity.getString(R.string.video_already_selected_title)))
                            .setMessage(activity.getString(R.string.video_already_selected_message))
                            .setPositiveButton(R.string.ok, new CloseDismissListener())
                            .create());
                }
            } else {
                // Photos skip the preview screen entirely and only choose between returning the
                // item and opening the editor.
                if (AlbumActivity.isRevealFlow(activity)) {
                    ActivityNavigator.returnGalleryItem(activity, item);
                } else {
                    ActivityNavigator.openPhotoEditorForType(activity, item.path, 2);
                }
            }
        }
    }

    final AlbumActivity activity;

}
