/*
 * Opens the tapped album. The entry's key, the reveal-flow flag and the item's isText result go as
 * extras to AlbumActivity, which is started for a result. The forward transition animation
 * follows.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solberen.blindspot.activities.gallery_picker.AlbumActivity;
import com.solberen.blindspot.activities.gallery_picker.GalleryActivity;
import com.solberen.blindspot.gallery.GalleryItem;

public final class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    public GalleryItemClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The entry is looked up by grid position; the code goes on to use it without a null
        // check.
        GalleryItem item = GalleryActivity.getAdapter(activity).getGalleryItem(i);
        boolean revealFlow = GalleryActivity.isRevealFlow(activity);
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra(".EXTRA_ALBUM_NAME", item.key);
        intent.putExtra(".EXTRA_REVEAL_FLOW", revealFlow);
        intent.putExtra(".EXTRA_MEDIA_TYPE", item.isText());
        // Request code 100 identifies the album's result in this activity's onActivityResult, and
        // the transition is applied right after the start so that it animates this launch.
        activity.startActivityForResult(intent, 100);
        ActivityNavigator.applyForwardTransition(activity, true);
    }

    final GalleryActivity activity;


}
