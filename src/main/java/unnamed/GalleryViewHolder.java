/*
 * Caches the views of one gallery row; GalleryAdapter fills it once per inflated row and stores it
 * in the row's tag.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberen.blindspot.views.RobotoTextView;

public final class GalleryViewHolder {

	ImageView thumbnail;
	View selectionView;
	FrameLayout overlay;
	RobotoTextView caption;
	TextView titleView;
}
