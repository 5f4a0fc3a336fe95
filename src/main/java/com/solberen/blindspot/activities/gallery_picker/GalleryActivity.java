/*
 * Shows the device's gallery buckets in a full-screen grid, as the first step of picking an image.
 * onCreate reads the reveal-flow flag, wires the adapter and GalleryItemClickListener, and starts
 * loader 0, which builds a GalleryBucketLoader. Finished results go into the adapter, and a reset
 * clears it. When a chosen item comes back through onActivityResult with RESULT_OK, it is returned
 * via ActivityNavigator. Every finish also applies the back transition.
 */
package com.solberen.blindspot.activities.gallery_picker;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ViewSwitcher;

import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.BaseActivity;
import com.solberen.blindspot.gallery.GalleryItem;

import java.util.ArrayList;

import unnamed.ActivityNavigator;
import unnamed.GalleryAdapter;
import unnamed.GalleryBucketLoader;
import unnamed.GalleryItemClickListener;

/**
 * Activity for displaying gallery images.
 */
public class GalleryActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<ArrayList<GalleryItem>> {
	private GridView gridView;

	private ViewSwitcher viewSwitcher;

	private GalleryAdapter adapter;

	private boolean revealFlow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This reuses the album layout, so the same gridview and view_switcher ids are found
		// below.
		setContentView(R.layout.activity_album);

		Intent i = getIntent();

		revealFlow = i.getBooleanExtra(".EXTRA_REVEAL_FLOW", false);

		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setupToolbar(R.layout.actionbar_layout);

		gridView = (GridView) findViewById(R.id.gridview);
		viewSwitcher = (ViewSwitcher) findViewById(R.id.view_switcher);

		adapter = new GalleryAdapter(this);

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new GalleryItemClickListener(this));

		// No bundle is passed, because onCreateLoader here ignores its arguments.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected final boolean shouldFinishOnExit(){ return false;}

	@Override
	public void finish() {
		super.finish();
		// The transition runs after super.finish(), on every finish, including the one that
		// follows returning an item.
		ActivityNavigator.applyBackTransition(this, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			ActivityNavigator.returnGalleryItemAndClose((Activity) this, (GalleryItem) data.getParcelableExtra(".EXTRA_GALLERY_ITEM"));
		}
	}

	// creates the loader for the gallery buckets
	@Override
	public final Loader<ArrayList<GalleryItem>> onCreateLoader(int id, Bundle bundle) {
		return new GalleryBucketLoader(getApplicationContext(), revealFlow);
	}

	// receives the loaded items
	@Override
	public final void onLoadFinished(Loader<ArrayList<GalleryItem>> loader, ArrayList<GalleryItem> aBoolean) {
		ArrayList<GalleryItem> items = (ArrayList<GalleryItem>) aBoolean;

		// The switcher flips before the adapter is filled, which is the reverse of the album
		// screen's order.
		viewSwitcher.showNext();
		adapter.setItems(items);
	}

	// clears the adapter when the loader is reset
	@Override
	public final void onLoaderReset(Loader<ArrayList<GalleryItem>> loader) {
		// Passes null so the adapter drops the list held by the reset loader.
		adapter.setItems(null);
	}

	public static GalleryAdapter getAdapter(GalleryActivity activity) {
		return activity.adapter;
	}

	public static boolean isRevealFlow(GalleryActivity activity) {
		return activity.revealFlow;
	}
}
