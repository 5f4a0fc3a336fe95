/*
 * Shows the images of one album in a full-screen grid. onCreate reads the album name and a
 * reveal-flow flag from the launching intent. If a name is present, it starts loader 0 with that
 * name in a bundle; otherwise it backs out. The loader callbacks build a GalleryItemLoader for
 * that bucket, then hand the finished list to the adapter and flip the ViewSwitcher. When a picked
 * item comes back through onActivityResult with RESULT_OK, it is passed on to ActivityNavigator.
 * Static accessors expose the adapter, the dialogs helper and the flag to the separate click
 * listener class.
 */
package com.solberen.blindspot.activities.gallery_picker;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ViewSwitcher;

import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.BaseActivity;
import com.solberen.blindspot.gallery.GalleryItem;
import com.solberen.blindspot.views.RobotoTextView;

import java.util.ArrayList;

import unnamed.ActivityNavigator;
import unnamed.AlbumItemClickListener;
import unnamed.AppUtils;
import unnamed.DialogUtils;
import unnamed.GalleryAdapter;
import unnamed.GalleryItemLoader;

public class AlbumActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<ArrayList<GalleryItem>> {
	private GridView gridView;

	private ViewSwitcher viewSwitcher;

	private GalleryAdapter adapter;

	private String albumName;

	/**
	 * Read from ".EXTRA_REVEAL_FLOW" with a default of false, then passed to the loader and
	 * exposed through isRevealFlow.
	 */
	private boolean revealFlow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_album);

		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent i = getIntent();

		albumName = i.getStringExtra(".EXTRA_ALBUM_NAME");
		revealFlow = i.getBooleanExtra(".EXTRA_REVEAL_FLOW", false);

		setupToolbar(R.layout.actionbar_layout);

		gridView = (GridView) findViewById(R.id.gridview);
		viewSwitcher = (ViewSwitcher) findViewById(R.id.view_switcher);

		adapter = new GalleryAdapter(this);
		// Album items are shown without captions.
		adapter.showCaptions = false;

		gridView.setAdapter(adapter);

		// The album name is both the toolbar title and the loader's bucket key; without it there
		// is nothing to load, so the activity backs out.
		if (AppUtils.isPresent(albumName)) {
			Bundle b = new Bundle();
			b.putString("bucket_string", albumName);

			gridView.setOnItemClickListener(new AlbumItemClickListener(this));
			// The bundle key "bucket_string" must match the key that onCreateLoader reads back.
			getSupportLoaderManager().initLoader(0, b, this);
		} else {
			onBackPressed();
		}
	}

	@Override
	protected final void OnActionBarViewInflated(View customView) {
		super.OnActionBarViewInflated(customView);

		RobotoTextView tv = (RobotoTextView) customView.findViewById(R.id.btn_title);
		tv.setText(albumName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			// Only RESULT_OK is forwarded; any other result code leaves this screen open.
			ActivityNavigator.returnGalleryItemAndClose((Activity) this, (GalleryItem) data.getParcelableExtra(".EXTRA_GALLERY_ITEM"));
		}
	}

	// creates the loader for the items of this album
	@Override
	public final Loader<ArrayList<GalleryItem>> onCreateLoader(int id, Bundle bundle) {
		String bucket = bundle.getString("bucket_string");

		return new GalleryItemLoader(getApplicationContext(), bucket, revealFlow);
	}

	// receives the loaded items
	@Override
	public final void onLoadFinished(Loader<ArrayList<GalleryItem>> loader, ArrayList<GalleryItem> aBoolean) {
		ArrayList<GalleryItem> items = (ArrayList<GalleryItem>) aBoolean;

		adapter.setItems(items);
		// The switcher flips to its next child only after the adapter already holds the items.
		viewSwitcher.showNext();
	}

	@Override
	public final void onLoaderReset(Loader<ArrayList<GalleryItem>> loader) {
	}

	private DialogUtils dialogs;

	/**
	 * The default constructor builds its own DialogUtils; the protected one below lets a caller
	 * supply it.
	 */
	public AlbumActivity() {
		dialogs = new DialogUtils();
	}

	protected AlbumActivity(DialogUtils dialogs){this.dialogs = dialogs;}

	/**
	 * Static accessors let the external listener classes reach private state.
	 */
	public static GalleryAdapter getAdapter(AlbumActivity activity) {
		return activity.adapter;
	}

	public static DialogUtils getDialogs(AlbumActivity activity) {
		return activity.dialogs;
	}

	public static boolean isRevealFlow(AlbumActivity activity) {
		return activity.revealFlow;
	}
}
