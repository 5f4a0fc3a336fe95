/*
 * Shows messages, or a single gallery item, full screen in a ViewPager, with previous and next
 * buttons, a page counter in the toolbar and a menu to copy, forward, save or delete the current
 * item. onCreate either starts a loader that fetches the message list around the message passed in
 * the intent, or wraps a gallery item in a one-entry list. Both paths end in setupViewPager, which
 * builds the adapter and positions the pager. The messages list is shared by the pager adapter,
 * the counter and the delete path, which removes entries from it in place. Listener and task
 * classes built with this activity reach its private state through the static accessors.
 */
package com.solberen.blindspot.activities;

import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solberen.blindspot.R;
import com.solberen.blindspot.gallery.GalleryItem;
import com.solberen.blindspot.models.MediaItemData;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.utils.RobotoTypefaceSpan;
import com.solberen.blindspot.views.RobotoTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import unnamed.PreferenceHelper;
import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.DeviceConfig;
import unnamed.DialogFactory;
import unnamed.DialogUtils;
import unnamed.MediaSaver;
import unnamed.MessageDeleteTask;
import unnamed.MessageListLoader;
import unnamed.MessageListResult;
import unnamed.MessagePagerAdapter;
import unnamed.PhotoDeleteConfirmListener;
import unnamed.PhotoHideAnimatorListener;
import unnamed.PhotoHideTask;
import unnamed.PhotoLoadCallback;
import unnamed.PhotoPageChangeListener;
import unnamed.PhotoSaveClickListener;
import unnamed.PhotoShowAnimatorListener;
import unnamed.ShareManager;
import unnamed.VideoHostListener;
import android.support.v4.content.LocalBroadcastManager;

public class FullscreenPhotoActivity extends BaseActivity implements View.OnClickListener, VideoHostListener, LoaderManager.LoaderCallbacks<MessageListResult> {

    private ViewPager viewPager;
    /**
     * Replaced by the loader result in onLoadFinished; the adapter gets this same list, and
     * deletions remove entries from it in place.
     */
    private ArrayList<MessageObj> messages = new ArrayList<MessageObj>();
    private RobotoTextView counterText;
    /**
     * Page shown first; it stays 0 on the gallery path, where the list holds one entry.
     */
    private int initialPosition;
    /**
     * Whole seconds set by onVideoDuration; it starts at 0, so a video counts as short until a
     * duration arrives.
     */
    private int videoDurationSeconds;
    private ImageView previousButton;
    private ImageView nextButton;
    private ImageView menuButton;
    private RelativeLayout controlsLayout;
    private RelativeLayout overlayLayout;

    private MessagePagerAdapter pagerAdapter;
    private boolean isVideoMessage = false;

    /**
     * True while the controls are hidden after a tap; isToolbarVisible reports the opposite.
     */
    private boolean isPlaying = false;
    /**
     * While set, the menu button does nothing; clearBusy resets it.
     */
    private boolean isBusy;

    private boolean galleryMode = false;
    private GalleryItem galleryItem;
    private final ShareManager mediaHelper;
    private final MediaSaver shareHandler;
    private final DialogUtils dialogHelper;
    private Session session;

    /**
     * The limit is inclusive: 180 seconds counts as short, 181 does not.
     */
    public static boolean isShortVideo(FullscreenPhotoActivity activity) {
        return activity.videoDurationSeconds <= 180L;
    }

    public static GalleryItem getGalleryItem(FullscreenPhotoActivity activity) {
        return activity.galleryItem;
    }

    public static DialogUtils getDialogHelper(FullscreenPhotoActivity activity) {
        return activity.dialogHelper;
    }

    public static void updateCounter(FullscreenPhotoActivity activity) {
        activity.updateCounterText();
    }

    public static ShareManager getMediaHelper(FullscreenPhotoActivity activity) {
        return activity.mediaHelper;
    }

    /**
     * Schedules a PhotoHideTask one second later on the menu button's message queue.
     */
    public static void postHideTask(FullscreenPhotoActivity activity) {
        activity.menuButton.postDelayed(new PhotoHideTask(activity), 1000L);
    }

    /**
     * Resets isBusy; the return value is always false.
     */
    public static boolean clearBusy(FullscreenPhotoActivity activity) {
        activity.isBusy = false;
        return false;
    }

    /**
     * Starts a MessageDeleteTask for the current message, then updates the list and pager itself.
     * On the last page the pager first steps back, on page 0 it steps forward, and on a middle
     * page it stays, so the following message takes the freed index after removal. Example: with 5
     * messages, deleting index 4 moves to 3 and the counter then shows 4 of 4. With a single
     * message the last-page branch applies, the list empties and the activity finishes; with no
     * messages it just finishes.
     */
    public static void deleteCurrentMessage(FullscreenPhotoActivity activity) {
        int currentItem = activity.viewPager.getCurrentItem();
        if (activity.messages != null && activity.messages.size() > 0) {
            MessageObj msg = activity.messages.get(currentItem);
            new MessageDeleteTask(activity, msg).execute(true);
            if (activity.messages != null && activity.viewPager != null && activity.pagerAdapter != null) {
                if (currentItem >= 0 && currentItem < activity.messages.size() && activity.messages.size() > 0) {
                    if (currentItem == activity.viewPager.getCurrentItem()) {
                        // Move off the page that is about to be removed.
                        if (currentItem == activity.messages.size() - 1) {
                            activity.viewPager.setCurrentItem(currentItem - 1);
                        } else if (currentItem == 0) {
                            activity.viewPager.setCurrentItem(1);
                        }
                        activity.messages.remove(currentItem);
                        // Rebinds the adapter to the shortened list before notifyDataSetChanged
                        // below redraws the pages.
                        activity.pagerAdapter.messages = activity.messages;
                        activity.updateCounterText();
                        if (activity.messages.size() == 0) {
                            activity.finish();
                        }
                    }
                } else {
                    AppUtils.logError();
                    activity.onBackPressed();
                }
            } else {
                AppUtils.logError();
                activity.onBackPressed();
            }
            activity.pagerAdapter.notifyDataSetChanged();
        } else {
            activity.finish();
        }
    }

    public static RelativeLayout getOverlayLayout(FullscreenPhotoActivity activity) {
        return activity.overlayLayout;
    }

    /**
     * Takes the helpers as arguments; the no-argument constructor below builds default ones, with
     * MediaSaver bound to this activity.
     */
    public FullscreenPhotoActivity(ShareManager mediaHelper, MediaSaver shareHandler,
                                   DialogUtils dialogHelper) {
        this.mediaHelper = mediaHelper;
        this.shareHandler = shareHandler;
        this.dialogHelper = dialogHelper;
    }

    public FullscreenPhotoActivity() {
        this.mediaHelper = new ShareManager();
        this.shareHandler = new MediaSaver(this);
        this.dialogHelper = new DialogUtils();
    }

    /**
     * The intent picks the source: a session plus a message starts loader 0 with the message in
     * its arguments, and the pager is set up only in onLoadFinished; a "media_type_gallery" extra
     * builds a one-item list at once; anything else logs an error and closes, since onBackPressed
     * only calls finish.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_fullscreen);
        controlsLayout = (RelativeLayout) findViewById(R.id.controlsLayout);
        nextButton = (ImageView) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);
        previousButton = (ImageView) findViewById(R.id.previousButton);
        previousButton.setOnClickListener(this);
        findViewById(R.id.deleteButton).setOnClickListener(this);
        menuButton = (ImageView) findViewById(R.id.menuButton);
        menuButton.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.pager);
        overlayLayout = (RelativeLayout) findViewById(R.id.overlayLayout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        session = getIntent().getParcelableExtra("bs_session");
        MessageObj mObj = getIntent().getParcelableExtra("bs_message");

        setupToolbar(R.layout.popup_photo_menu);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            if (session != null && mObj != null) {
                // Media type 3 marks a video here and on the gallery path; the flag makes
                // onLoadFinished store the start page.
                if (mObj.mediaData.mediaType == 3) {
                    isVideoMessage = true;
                }

                Bundle lb = new Bundle();
                lb.putParcelable("bs_message", mObj);
                getSupportLoaderManager().initLoader(0,
                        lb, this);
            } else if (extras.containsKey("media_type_gallery")) {
                galleryItem = getIntent().getParcelableExtra("media_type_gallery");
                int galleryMediaType = galleryItem.isVideo() ? 3 : 2;
                MessageObj galleryObj = new MessageObj();
                galleryObj.mediaData = new MediaItemData();
                galleryObj.mediaData.mediaType = galleryMediaType;
                galleryObj.mediaData.mediaPath = galleryItem.getUri();

                if (galleryMediaType == 3) {
                    isVideoMessage = true;
                    // galleryMode is only set for gallery videos, so gallery photos reach the
                    // adapter with galleryMode false.
                    galleryMode = true;
                }

                messages.add(galleryObj);
                setupViewPager();
            } else {
                AppUtils.logError();
                onBackPressed();
            }
        } else {
            AppUtils.logError();
            onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK for request 3333 is passed on to this activity's caller and the viewer
        // closes.
        if (resultCode == RESULT_OK && requestCode == 3333) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Items are only added when the menu button carries menuTag, which onClick sets just before
     * opening the menu; Save is offered only when DeviceConfig.hasJellyBean is set.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        Integer t = (Integer) menuButton.getTag(R.id.main_view);
        if (menuTag.equals(t)) {
            if (DeviceConfig.hasJellyBean) {
                menu.add(R.string.save);
            }
            menu.add(R.string.copy);
            menu.add(R.string.forward);
            menu.add(R.string.delete);
        }
    }

    /**
     * Boxed 1 used as the menu button's tag; equals compares values, so any Integer 1 matches.
     */
    private static final Integer menuTag = 1;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Integer t = (Integer) menuButton.getTag(R.id.main_view);
        if (menuTag.equals(t)) {
            MessageObj msg = messages.get(viewPager.getCurrentItem());
            if (getString(R.string.copy).equals(item.getTitle())) {
                if (msg != null && msg.mediaData.isMediaTypeVideo()) {
                    ShareManager.share(this, msg);
                } else {
                    ImageView imageView = (ImageView) findViewById(R.id.photo_image);
                    Picasso.with(this).load(msg.mediaData.mediaPath).noFade().into(imageView, new PhotoLoadCallback(this, msg));
                }
            } else if (getString(R.string.forward).equals(item.getTitle())) {
                ActivityNavigator.openContact(this, msg);
            } else if (getString(R.string.save).equals(item.getTitle())) {
                shareHandler.saveMedia(msg);
            } else if (getString(R.string.delete).equals(item.getTitle())) {
                DialogUtils.showDialogSafely(DialogFactory.createMessageDialog(this,
                        getString(R.string.title_delete),
                        getString(R.string.warning_delete_message),
                        new PhotoDeleteConfirmListener(this)));
            }
        }
        return true;
    }

    @Override
    protected final void OnActionBarViewInflated(View view) {
        super.OnActionBarViewInflated(view);
        counterText = (RobotoTextView) view.findViewById(R.id.titleText);
    }

    @Override
    public final void onVideoDuration(int duration) {
        // Integer division truncates: 180999 becomes 180 and still counts as short, 181000 becomes
        // 181.
        videoDurationSeconds = duration / 1000;
    }

    @Override
    protected final boolean shouldFinishOnExit() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Only finishes, so the error paths in onCreate close the screen with no other back
        // handling.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.previousButton:
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
                break;
            case R.id.nextButton:
                if (viewPager.getCurrentItem() < messages.size()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;
            case R.id.menuButton:
                if (null != messages) {
                    // Ignored while isBusy is set or no messages are loaded.
                    if (messages.size() > 0 && !isBusy) {
                        MessageObj msg = messages.get(viewPager.getCurrentItem());
                        if (msg != null) {
                            // The tag lets the context menu callbacks recognise this menu;
                            // registering only around showContextMenu keeps long presses on the
                            // button from opening it at other times.
                            menuButton.setTag(R.id.main_view, menuTag);
                            registerForContextMenu(menuButton);
                            menuButton.showContextMenu();
                            unregisterForContextMenu(menuButton);
                        }
                    }
                }
                break;

            case R.id.deleteButton:
                DialogUtils.showDialogSafely(DialogFactory.createMessageDialog(this,
                        getString(R.string.title_delete),
                        getString(R.string.warning_delete_message),
                        new PhotoDeleteConfirmListener(this)));
                break;
        }
    }

    /**
     * Disables previous on page 0 and next on the last page; with 3 messages page 2 disables next,
     * and with one message both are disabled.
     */
    public final void updateNavigationButtons(int page) {
        previousButton.setEnabled(page != 0 ? true : false);
        nextButton.setEnabled(page != messages.size() - 1 ? true : false);
    }

    /**
     * Outside gallery mode it formats the 1-based page and the list size, styling the first
     * pageIndex.length() characters one way and the rest another; on page 12 of 30 that is "12".
     * This split relies on the format string starting with the page number. In gallery mode the
     * counter becomes a save button and the navigation controls are hidden. Does nothing until
     * counterText has been found in the toolbar.
     */
    private void updateCounterText() {
        if (galleryItem == null) {
            if (null != messages && messages.size() > 0) {
                if (null != counterText) {
                    if (null != viewPager) {
                        int currentPage = viewPager.getCurrentItem() + 1;
                        String pageIndex = String.valueOf(currentPage);
                        String s = String.format(getString(R.string.pager_count_format), currentPage, messages.size());
                        SpannableString boldPrefix = new SpannableString(s);
                        boldPrefix.setSpan(new RobotoTypefaceSpan(4, this), 0, pageIndex.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        boldPrefix.setSpan(new RobotoTypefaceSpan(2, this), pageIndex.length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        counterText.setText(boldPrefix);
                    }
                }
            }
        } else {
            if (null != counterText) {
                counterText.setText(getString(R.string.gallery_save_button_text));
                counterText.applyFontStyle(4);
                counterText.setOnClickListener(new PhotoSaveClickListener(this));
                controlsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each tap toggles the controls: hidden ones slide back to translation 0 at full opacity,
     * shown ones slide down by nav_height and fade out, both over 250 ms. The flag only flips when
     * toolbar, controls and overlay all exist.
     */
    @Override
    public final void onPhotoTapped() {

        // The broadcast carries isPlaying as it was before this tap toggles it.
        Intent videoStateIntent = new Intent("ACTION_VIDEO_STATE_CHANGED");
        videoStateIntent.putExtra(".EXTRA_IS_PLAYING", this.isPlaying);
        LocalBroadcastManager.getInstance(this).sendBroadcast(videoStateIntent);

        if (null != toolbar) {
            if (null != controlsLayout) {
                if (null != overlayLayout) {
                    if (isPlaying) {
                        isPlaying = false;
                        controlsLayout.animate().translationY(0)
                                .alpha(1.0f)
                                .setListener(new PhotoShowAnimatorListener(this))
                                .setDuration(250)
                                .setInterpolator(new DecelerateInterpolator());
                    } else {
                        isPlaying = true;
                        int height = (int) getResources().getDimension(R.dimen.nav_height);
                        controlsLayout.animate()
                                .translationY(height)
                                .setDuration(250)
                                .alpha(0.0f)
                                .setListener(new PhotoHideAnimatorListener(this))
                                .setInterpolator(new DecelerateInterpolator());
                    }
                }
            }
        }
    }

    @Override
    public final boolean isToolbarVisible() {
        return !isPlaying;
    }

    /**
     * Runs once the list is ready on either path. The current item is set before the counter
     * update because updateCounterText reads the pager's current page.
     */
    private void setupViewPager() {
        viewPager.addOnPageChangeListener(new PhotoPageChangeListener(this));

        pagerAdapter = new MessagePagerAdapter(getSupportFragmentManager(), messages, galleryMode);

        viewPager.setAdapter(pagerAdapter);

        viewPager.setCurrentItem(initialPosition);

        updateNavigationButtons(initialPosition);

        updateCounterText();
    }

    @Override
    public final Loader<MessageListResult> onCreateLoader(int id, Bundle args) {
        // The message comes from the bundle built in onCreate; the session comes from the field.
        MessageObj message = args != null ? (MessageObj) args.getParcelable("bs_message") : null;
        return new MessageListLoader(getApplicationContext(), session, message);
    }

    @Override
    public final void onLoadFinished(Loader<MessageListResult> loader, MessageListResult data) {
        MessageListResult result = (MessageListResult) data;
        messages = result.messages;
        // A negative position falls back to the last message: position -1 in a list of 8 gives 7.
        initialPosition = result.position >= 0 ? result.position : result.messages.size() - 1;
        if (isVideoMessage) {
            // Stored only for video messages.
            PreferenceHelper.putInt2(getApplicationContext(), "K_VIEW_PAGER_VIDEO_POSITION", initialPosition);
        }

        setupViewPager();
    }

    @Override
    public final void onLoaderReset(Loader<MessageListResult> loader) {
        // Clears the list the adapter was given.
        messages.clear();
    }
}
