/*
 * RecyclerView adapter that shows a list of image URLs as center-cropped bitmaps loaded with
 * Glide, one ImageViewHolder2 per item. Its helpers share its state: LoadMoreScrollListener writes
 * lastVisibleItem, totalCount and endReached and calls loadMoreListener. ImageLoadTarget sets each
 * holder's loadFailed flag, and ImageViewHolder2 reads itemClickListener when tapped. The URL list
 * is stored, not copied, so the item count follows later changes to that list.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.solberen.blindspot.R;

import java.util.ArrayList;

public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public static final String TAG = ImageListAdapter.class.getSimpleName();

	private ArrayList<String> imageUrls;
	private Context context;

	/**
	 * LoadMoreScrollListener refreshes these on every scroll. While endReached is true, no further
	 * load-more call is made.
	 */
	int totalCount;
	boolean endReached;
	public OnLoadMoreListener loadMoreListener;
	public OnItemClickListener itemClickListener;
	int lastVisibleItem;

	private int itemOffset = 0;

	public ImageListAdapter(ArrayList<String> imageUrls, Context context, RecyclerView recyclerView) {
		this.imageUrls = imageUrls;
		this.context = context;

		// Load-more scrolling is wired only for LinearLayoutManager, and other layout managers get
		// no listener.
		if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

			LoadMoreScrollListener scrollListener = new LoadMoreScrollListener(this, linearLayoutManager);
			recyclerView.addOnScrollListener(scrollListener);
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View contactInfo = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_image, parent, false);
		return new ImageViewHolder2(this, contactInfo);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder searchItemViewHolder, int position) {
		String internalUrl = imageUrls.get(position);

		ImageViewHolder2 holder = (ImageViewHolder2) searchItemViewHolder;
		// The target gets both the image view and the holder so it can record on the holder
		// whether this load failed.
		Glide.with(context).load(internalUrl).asBitmap().centerCrop()
				.into(new ImageLoadTarget(this, ((ImageViewHolder2) searchItemViewHolder).imageView, holder));
	}

	@Override
	public final int getItemCount() {
		return imageUrls.size();
	}
}
