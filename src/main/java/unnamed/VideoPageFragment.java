/*
 * Displays one media item as a pager page: either a video (media type 3) with custom controls, a
 * seek bar and a progress timer, or a photo (type 2) loaded with Glide. Helper classes read and
 * write the fragment's package-visible state directly, chiefly playing, userSeeking, seekPending,
 * seekPosition, controlsHidden and the control views. A java.util.Timer runs ProgressTimerTask
 * once a second off the main thread, and its ticks come back through onVideoStateChanged and
 * ProgressUpdateRunnable on the UI thread. A local broadcast toggles the controls, a phone-state
 * listener held between onResume and onPause pauses playback for calls, and an implementing
 * activity receives taps and the duration.
 */
package unnamed;

import com.solberen.blindspot.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solberen.blindspot.models.MediaItemData;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.VideoStateEvent;
import com.solberen.blindspot.views.RobotoTextView;
import com.solberen.blindspot.views.TouchImageView;

import java.io.File;
import java.util.Timer;

public final class VideoPageFragment extends Fragment implements View.OnClickListener {
    /**
     * Faded in and out by setControlsVisible. ControlsHideListener sets it to GONE after a
     * fade-out.
     */
    ViewGroup controlsContainer;
    VideoView videoView;
    SeekBar seekBar;
    /**
     * Its visibility also steers ProgressTimerTask: while it is not GONE, ticks are posted even
     * when the video is paused.
     */
    ImageView centerPlayButton;
    RobotoTextView durationText;
    RobotoTextView elapsedText;
    private BroadcastReceiver receiver;
    private ImageView controlPlayButton;
    private ImageView photoView;
    private MessageObj message;
    private Timer progressTimer;
    private View tapArea;
    private PhoneStateListener phoneListener;
    private boolean fromGallery;
    /**
     * Playback position to seek to, in milliseconds; -1 means none. It is set by the seek bar and
     * restored from the saved-state key duration.
     */
    int seekPosition = -1;
    private int mediaType;
    /**
     * Last known clip length in whole seconds. It is written by onVideoStateChanged and shown
     * again when the page is hidden.
     */
    private int durationSeconds;
    /**
     * Stays null when the attaching context does not implement VideoHostListener.
     */
    VideoHostListener host;
    /**
     * Set when playback starts at a position. PlaybackTickRunnable then drops one tick and clears
     * the flag.
     */
    boolean seekPending;
    protected StringBuilder formatBuilder = new StringBuilder();
    /**
     * True while the user drags the seek bar. During that time ProgressUpdateRunnable leaves the
     * bar's max and progress untouched.
     */
    boolean userSeeking = false;
    private int pagePosition;
    /**
     * Set when a fade-out starts and cleared by ControlsShowListener. togglePlayback ignores calls
     * while it is set.
     */
    boolean controlsHidden;
    /**
     * The fragment's own play flag, separate from VideoView.isPlaying. togglePlayback flips it and
     * startOrStopPlayback sets it.
     */
    boolean playing = false;

    /**
     * Everything goes into the arguments bundle, so the page can be rebuilt after the framework
     * recreates the fragment.
     */
    public static VideoPageFragment newInstance(final MessageObj message, final int position,
                                                             final boolean fromGallery) {
        final VideoPageFragment fragment = new VideoPageFragment();
        final Bundle args = new Bundle();
        args.putParcelable(".EXTRA_MEDIA_META_DATA", message);
        args.putInt("ARG_POSITION_IN_VIEWPAGER", position);
        args.putBoolean("ARG_IS_FROM_GALLERY", fromGallery);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof VideoHostListener) {
            host = (VideoHostListener) context;
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments and a message with media data are required; without them this code throws
        // before the page can be built.
        message = getArguments().getParcelable(".EXTRA_MEDIA_META_DATA");
        pagePosition = getArguments().getInt("ARG_POSITION_IN_VIEWPAGER");
        fromGallery = getArguments().getBoolean("ARG_IS_FROM_GALLERY");
        mediaType = message.mediaData.mediaType;
        // A restored position in milliseconds, or -1 when nothing was saved.
        if (savedInstanceState != null) {
            seekPosition = savedInstanceState.getInt("duration", -1);
        }
        // Only video pages listen for control broadcasts. onDestroy unregisters the receiver.
        if (isVideoItem()) {
            receiver = new VideoStateReceiver(this);
            LocalBroadcastManager
                    .getInstance(getActivity())
                    .registerReceiver(receiver, new IntentFilter("ACTION_VIDEO_STATE_CHANGED"));
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                  final Bundle savedInstanceState) {
        View view = null;
        // Type 3 builds the video page and type 2 the photo page. Any other type leaves view null,
        // so only these two are supported.
        switch (mediaType) {
            case 3:
                view = inflater.inflate(R.layout.fragment_tintedvideo, container, false);
                centerPlayButton = (ImageView) view.findViewById(R.id.tintedvideo_center_play_icon);
                centerPlayButton.setOnClickListener(this);
                controlsContainer = (ViewGroup) view.findViewById(R.id.tintedvideo_controls_container);
                seekBar = (SeekBar) view.findViewById(R.id.tintedvideo_seekbar);
                durationText = (RobotoTextView) view.findViewById(R.id.controls_duration);
                elapsedText = (RobotoTextView) view.findViewById(R.id.controls_elapsed);
                controlPlayButton = (ImageView) view.findViewById(R.id.controls_play_button);
                controlPlayButton.setOnClickListener(this);
                videoView = (VideoView) view.findViewById(R.id.tintedvideo_surface);
                // The URI is set here and again in setUserVisibleHint, because stopPlayback there
                // releases the player.
                videoView.setVideoURI(message.mediaData.mediaPath);
                videoView.setOnPreparedListener(new VideoPreparedListener(this));
                videoView.setOnCompletionListener(new VideoCompletionListener(this));
                seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
                // After recreation, the video jumps back to the position saved by
                // onSaveInstanceState.
                if (savedInstanceState != null) {
                    videoView.seekTo(seekPosition);
                }
                break;
            case 2:
                view = inflater.inflate(R.layout.fragment_gallery_tinted_photo, container, false);
                photoView = (TouchImageView) view.findViewById(R.id.gallery_photo_preview);
                photoView.setOnClickListener(this);
                break;
        }
        // Both layouts must provide this tap area, which toggles the controls and notifies the
        // host.
        tapArea = view.findViewById(R.id.tintedvideo_tap_area);
        tapArea.setOnClickListener(this);
        return view;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MediaItemData mediaData = message.mediaData;
        switch (mediaData.mediaType) {
            case 3:
                updateVideoLayout();
                break;
            case 2:
                // A path that names an existing local file is loaded as a File. Anything else is
                // loaded as a Uri. Both cross-fade into the photo view.
                File file = new File(mediaData.mediaPath.toString());
                if (file.exists()) {
                    RequestManager loader =  Glide.with(this);
                    DrawableRequestBuilder fileRequest = (DrawableRequestBuilder) loader.from(File.class).load(file);
                    fileRequest.crossFade().into(photoView);
                } else {
                    RequestManager loader = Glide.with(this);
                    DrawableRequestBuilder uriRequest = (DrawableRequestBuilder) loader.from(Uri.class).load(mediaData.mediaPath);
                    uriRequest.crossFade().into(photoView);
                }
                break;
        }
    }

    @Override
    public final void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        if (videoView != null) {
            // Saved in milliseconds under the key duration and read back in onCreate as
            // seekPosition.
            outState.putInt("duration", videoView.getCurrentPosition());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void setUserVisibleHint(final boolean isVisibleToUser) {
        // The pager calls this as pages change. isVideoItem is false until onCreate has read the
        // message, so earlier calls do nothing after super.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVideoItem()) {
            // Leaving the page stops the player, the timer and the play flag. The texts are reset
            // to zero elapsed and the full length remaining, and the bar to 0.
            if (!isVisibleToUser) {
                centerPlayButton.setVisibility(View.VISIBLE);
                if (videoView != null) {
                    videoView.stopPlayback();
                }
                stopProgressTimer();
                durationText.setText(String.format("%s", DateUtils.formatElapsedTime(formatBuilder, 0L)));
                elapsedText.setText(DateUtils.formatElapsedTime(formatBuilder, durationSeconds));
                playing = false;
                seekBar.setProgress(0);
            } else if (videoView != null && !playing) {
                videoView.setVideoURI(message.mediaData.mediaPath);
                resetPlayback();
                if (seekPosition != -1) {
                    videoView.seekTo(seekPosition);
                } else if (PreferenceHelper.getInt2(getContext(), "K_VIEW_PAGER_VIDEO_POSITION", -1) == pagePosition) {
                    showAndPlay();
                    PreferenceHelper.putInt2(getContext(), "K_VIEW_PAGER_VIDEO_POSITION", -1);
                }
            }
        }
    }

    public final void pauseVideo() {
        // Acts only while the fragment is attached and the video is actually playing; an already
        // paused video is left alone.
        if (isAdded() && isVideoPlaying()) {
            playing = false;
            controlPlayButton.setBackgroundResource(R.drawable.btn_play);
            stopProgressTimer();
            if (videoView != null) {
                videoView.pause();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A new call listener is registered on each resume and dropped in onPause.
        TelephonyManager manager =
                (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            phoneListener = new PhoneCallListener(this);
            manager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // Pages opened from the gallery lose the tap handler and start at once. Otherwise the
        // one-shot autoplay preference is checked, as in setUserVisibleHint.
        if (fromGallery && tapArea != null) {
            tapArea.setOnClickListener(null);
            showAndPlay();
        } else if (PreferenceHelper.getInt2(getContext(), "K_VIEW_PAGER_VIDEO_POSITION", -1) == pagePosition) {
            showAndPlay();
            PreferenceHelper.putInt2(getContext(), "K_VIEW_PAGER_VIDEO_POSITION", -1);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Unregisters with LISTEN_NONE and drops the listener, so the next resume creates a new
        // one.
        if (phoneListener != null) {
            TelephonyManager manager =
                    (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            manager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            phoneListener = null;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling here stops timer ticks from reaching a destroyed fragment.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (receiver != null) {
            LocalBroadcastManager
                    .getInstance(getActivity())
                    .unregisterReceiver(receiver);
        }
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (message.mediaData.mediaType == 3) {
            updateVideoLayout();
        }
    }

    final void updateVideoLayout() {
        if (videoView != null) {
            // Portrait: the view gets the content width and the full display height.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                layoutParams.width = DeviceConfig.contentWidth;
                layoutParams.height = displaymetrics.heightPixels;
                layoutParams.leftMargin = 0;
                videoView.setLayoutParams(layoutParams);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Compares the measured sizes. Before the first layout both are 0, so this is
                // false and the fill-parent branch runs.
                boolean isPortrait = videoView.getMeasuredWidth() < videoView.getMeasuredHeight();
                if (isPortrait) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    // Scales the width to keep the measured ratio at full height. For example, a
                    // view measured at 540x960 on a display 1080 pixels high gives ceil(1080 / 960
                    // * 540) = ceil(607.5) = 608.
                    layoutParams.width = (int) Math.ceil((float) displaymetrics.heightPixels /videoView.getMeasuredHeight() * videoView.getMeasuredWidth());
                    layoutParams.height = displaymetrics.heightPixels;
                    layoutParams.leftMargin = 0;
                    videoView.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.FILL_PARENT,
                            RelativeLayout.LayoutParams.FILL_PARENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    videoView.setLayoutParams(layoutParams);
                }
            } else {
                // Unknown orientation: LayoutRunnable tries the layout again after the current
                // message.
                videoView.post(new LayoutRunnable(this));
            }
        }
    }

    @Override
    public final void onClick(final View view) {
        switch (view.getId()) {
            case R.id.gallery_photo_preview:
                host.onPhotoTapped();
                break;

            case R.id.tintedvideo_tap_area:
                // The controls are shown when the host reports its toolbar hidden, and hidden when
                // the toolbar is visible; then the host is told of the tap.
                setControlsVisible(!host.isToolbarVisible());
                host.onPhotoTapped();
                break;

            case R.id.tintedvideo_center_play_icon:
                // Starts playback, first seeking when seekPosition is set.
                startOrStopPlayback(true, seekPosition);
                centerPlayButton.setVisibility(View.GONE);
                break;

            case R.id.controls_play_button:
                togglePlayback();
                centerPlayButton.setVisibility(View.GONE);
                break;
        }
    }

    private void showAndPlay() {
        // Needs an attached video page. togglePlayback flips playing unless controlsHidden is set;
        // in that case the unchanged flag is passed on below.
        if (isAdded() && getActivity() != null && isVideoItem()) {
            togglePlayback();
            // INVISIBLE, not GONE, so ProgressTimerTask keeps posting ticks even while paused.
            centerPlayButton.setVisibility(View.INVISIBLE);
            startOrStopPlayback(playing, seekPosition);
        }
    }

    final boolean isVideoItem() {
        // Null-safe check. Media type 3 is the video type, matching the layout choice in
        // onCreateView.
        return message != null && message.mediaData != null && message.mediaData.mediaType == 3;
    }

    private void togglePlayback() {
        if (!controlsHidden) {
            playing = !playing;
            startOrStopPlayback(playing, seekPosition);
        }
    }

    /**
     * Called from both the UI thread and the timer thread; runOnUiThread puts the view work on the
     * UI thread either way. With event.duration 90000 and event.progress 30, the local remaining
     * is 90 - 30 = 60 and becomes the runnable's progress, while 30 becomes its remaining.
     */
    public final void onVideoStateChanged(final VideoStateEvent event) {
        final int progress = event.progress;
        final int remaining = (event.duration / 1000) - progress;
        durationSeconds = event.duration / 1000;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new ProgressUpdateRunnable(this, event, remaining, progress));
        }
    }

    public final void resetPlayback() {
        // Pausing rather than calling stopPlayback keeps the video loaded. seekPosition is left
        // unchanged.
        if (videoView != null) {
            videoView.pause();
        }
        stopProgressTimer();
        playing = false;
        if (seekBar != null) {
            seekBar.setProgress(0);
        }

        if (controlPlayButton != null) {
            controlPlayButton.setBackgroundResource(R.drawable.btn_play_large);
        }
    }

    final void startProgressTimer() {
        // Only one timer runs at a time. A cancelled Timer cannot accept new tasks, so a fresh one
        // is created.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        progressTimer = new Timer();
        // The first tick comes after 100 ms, then one every 1000 ms at a fixed rate.
        progressTimer.scheduleAtFixedRate(new ProgressTimerTask(this), 100, 1000);
    }

    public final void setControlsVisible(final boolean visible) {
        if (controlsContainer != null) {
            if (visible) {
                // Already visible: only the flag is cleared, and no animation runs.
                if (controlsContainer.getVisibility() == View.VISIBLE) {
                    controlsHidden = false;
                } else {
                    // A 125 ms fade-in. fillAfter keeps the final alpha, and ControlsShowListener
                    // makes the container visible as the fade starts.
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
                    animation.setDuration(125L);
                    animation.setAnimationListener(new ControlsShowListener(this));
                    animation.setFillAfter(true);
                    controlsContainer.startAnimation(animation);
                }
            } else {
                // Already GONE: nothing to do. Otherwise the flag is set before the fade, so
                // togglePlayback stops responding at once. When detached, the flag is still set
                // but no animation runs.
                if (controlsContainer.getVisibility() != View.GONE) {
                    controlsHidden = true;
                    if (getActivity() != null) {
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
                        animation.setDuration(125L);
                        animation.setFillAfter(true);
                        animation.setAnimationListener(new ControlsHideListener(this));
                        controlsContainer.startAnimation(animation);
                    }
                }
            }
        }
    }

    private void startOrStopPlayback(final boolean start, final int position) {
        if (videoView != null) {
            // Starting sets the pause icon, seeks only for a positive position, starts the video
            // and restarts the progress timer.
            if (start) {
                playing = true;
                controlPlayButton.setBackgroundResource(R.drawable.btn_pause_selector);
                if (position > 0) {
                    videoView.seekTo(position);
                }
                videoView.start();
                startProgressTimer();
            } else {
                pauseVideo();
            }
        }

        // A start with a position of 0 or more also marks a seek as pending, then seeks and starts
        // again. With -1 this is skipped. With 0 it seeks to the beginning here, although the
        // block above did not.
        if (start && position >= 0) {
            seekPending = true;
            if (videoView != null) {
                videoView.seekTo(position);
                videoView.start();
            }
        }
    }

    final void stopProgressTimer() {
        // Cancels without clearing the reference. startProgressTimer replaces the timer, and
        // cancelling twice has no effect.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    public final boolean isVideoPlaying() {
        // False for photo pages, which have no video view.
        return videoView != null && videoView.isPlaying();
    }
}
