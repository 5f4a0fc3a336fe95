/*
 * Shows one chat media item inside a view pager: for mediaType 2 it loads an image into a zoomable
 * view with Glide, and for 3 it wires a VideoView to a centered play button, a bottom bar with
 * play/pause, a seek bar and elapsed/remaining labels. onCreate reads the arguments and, for
 * video, registers a local receiver that fades the bar in or out; onCreateView inflates and wires
 * the views; onViewCreated loads or sizes the media. Playback starts from onResume,
 * setUserVisibleHint or clicks. A one-second Timer computes remaining seconds and hands them to
 * updateVideoState on the UI thread, coordinated through the isPlaying, mCurrentPosition,
 * progressChanged, seekInTrack and lockVideoBar fields.
 */
package com.solberen.blindspot.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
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

import com.bumptech.glide.Glide;
import com.solberen.blindspot.R;
import com.solberen.blindspot.listeners.ActivityMediaListener;
import com.solberen.blindspot.listeners.MediaControllerListener;
import com.solberen.blindspot.models.MediaItemData;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.models.VideoStateEvent;
import com.solberen.blindspot.utils.Pref;
import com.solberen.blindspot.views.RobotoTextView;
import com.solberen.blindspot.views.TouchImageView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AnimationListenerAdapter;
import unnamed.DeviceConfig;

/**
 * This class represents a fragment for the chat media view pager
 * You can use it in order to show an image, a first-frame of a video or a video file
 */
public class MediaFragment extends Fragment implements MediaControllerListener, View.OnClickListener {

    /**
     * Argument keys. The pager position is compared with the K_VIEW_PAGER_VIDEO_POSITION
     * preference to decide which page autoplays. The gallery flag makes onResume start the video
     * and detach the tap view.
     */
    public static final String ARG_POSITION_IN_VIEWPAGER = "ARG_POSITION_IN_VIEWPAGER";
    public static final String ARG_IS_FROM_GALLERY = "ARG_IS_FROM_GALLERY";

    /**
     * Sentinel value for "no position": used for mCurrentPosition, for changeVideoState's progress
     * (play from the current point) and as the preference default meaning no page is selected for
     * autoplay.
     */
    public static final int INVALID_PROGRESS = -1;
    /**
     * The labels and the seek bar work in whole seconds, so the progress timer ticks once per
     * second.
     */
    private static final long TIMER_TASK_PERIOD = 1000L;
    /**
     * Bundle key for the VideoView position in milliseconds, written in onSaveInstanceState and
     * read back in onCreateView.
     */
    private static final String CURRENT = "duration";

    /**
     * Replaced by a new Timer on every startVideoProgressOperation call, because a cancelled Timer
     * cannot schedule again. It is cancelled by cancelTask and onDestroy.
     */
    private Timer timerProgressTask;

    //position of the instance in the view pager
    private int positionInPager;
    private Message message;
    /**
     * The video views below are only assigned when the branch for mediaType 3 runs in
     * onCreateView. For other types they stay null, so methods that touch them must only run for
     * video pages.
     */
    private VideoView videoView;
    private ImageView chatItemImageView;
    private ImageView centeredPlayImageView;
    private ViewGroup videoBar;
    private View tapView;
    private ImageView playImageView;
    /**
     * Position in milliseconds, set when the seek bar is released (seconds * 1000) and restored
     * from saved state. storedProgressSeconds converts it back to seconds.
     */
    private int mCurrentPosition = INVALID_PROGRESS;
    /**
     * Reused buffer passed to DateUtils.formatElapsedTime so each label update does not allocate a
     * new builder.
     */
    protected StringBuilder timeBuilder = new StringBuilder();
    private SeekBar audioSeekBar;
    private RobotoTextView textViewProgressStart, textViewProgressEnd;
    /**
     * True while the user drags the thumb. It stops updateVideoState from changing the seek bar's
     * max and progress, and every UI update resets it to false.
     */
    private boolean seekInTrack = false;

    /**
     * lockVideoBar is set when the bar fades out and cleared when it appears; while it is set,
     * toggleVideoState does nothing. progressChanged is set by a seek in changeVideoState so that
     * the next timer tick skips one update.
     */
    private boolean lockVideoBar, progressChanged;

    /**
     * Stays null when the host activity does not implement ActivityMediaListener.
     */
    private ActivityMediaListener activityListener;
    /**
     * Only created for video pages; onDestroy unregisters it only when it is non-null.
     */
    private BroadcastReceiver mReceiver;

    /**
     * videoDuration is in seconds, taken from the last updateVideoState call and shown as the end
     * label when playback is reset.
     */
    private int mediaType, videoDuration;
    /**
     * The fragment's own play state. toggleVideoState flips it, changeVideoState and
     * initializeSeekBar set it, and the seek bar callback passes it along.
     */
    private boolean isPlaying = false;

    private boolean isVideoFromGallery;


    /**
     * Create a new instance of {@link MediaFragment}
     *
     * @param message the {@link Message} data base object that represents the media file
     * @return a new instance of {@link MediaFragment},
     */
    public static MediaFragment newInstance(Message message, int positionInViewPager, boolean isFromGallery) {
        MediaFragment mediaFragment = new MediaFragment();

        // Values go into the arguments Bundle because the framework restores arguments when it
        // recreates the fragment; onCreate reads them back under the same keys.
        Bundle args = new Bundle();

        //add basic extras
        args.putParcelable(".EXTRA_MEDIA_META_DATA", message);
        args.putInt(ARG_POSITION_IN_VIEWPAGER, positionInViewPager);
        args.putBoolean(ARG_IS_FROM_GALLERY, isFromGallery);

        mediaFragment.setArguments(args);

        return mediaFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this check the listener stays null, and the callers that test for null skip
        // their notifications.
        if (context instanceof ActivityMediaListener)
            activityListener = (ActivityMediaListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // message must be present, because its mediaData.mediaType is read on the next line.
        message = getArguments().getParcelable(".EXTRA_MEDIA_META_DATA");
        positionInPager = getArguments().getInt(ARG_POSITION_IN_VIEWPAGER);
        isVideoFromGallery = getArguments().getBoolean(ARG_IS_FROM_GALLERY);

        mediaType = message.mediaData.mediaType;

        // The receiver is registered only for video pages, so image pages never react to video
        // state broadcasts.
        if (isMediaTypeVideo()) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equalsIgnoreCase("ACTION_VIDEO_STATE_CHANGED")) {
                        // A true extra fades the video bar in and a false extra fades it out; the
                        // default is false, so a missing extra hides the bar.
                        boolean isPlaying = intent.getBooleanExtra(".EXTRA_IS_PLAYING", false);
                        if (isMediaTypeVideo()) {
                            animateVideoBar(isPlaying);
                        }
                    }
                }
            };

            // LocalBroadcastManager delivers only broadcasts sent inside this app process.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver,
                    new IntentFilter("ACTION_VIDEO_STATE_CHANGED"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // The media type chooses the layout and which views get wired. Only the branch for 3
        // assigns videoView and the bar views.
        switch (mediaType) {
            case 2:
                view = inflater.inflate(R.layout.media_photo_item, container, false);
                // The photo layout must contain a TouchImageView under this id, or the cast fails.
                chatItemImageView = (TouchImageView) view.findViewById(R.id.chatImageViewItem);
                chatItemImageView.setOnClickListener(this);
                break;

            case 3:
                view = inflater.inflate(R.layout.media_video_item, container, false);

                centeredPlayImageView = (ImageView) view.findViewById(R.id.imageViewPlay);
                centeredPlayImageView.setOnClickListener(this);
                videoBar = (ViewGroup) view.findViewById(R.id.video_bar);
                audioSeekBar = (SeekBar) view.findViewById(R.id.audio_seek_bar);
                textViewProgressStart = (RobotoTextView) view.findViewById(R.id.textViewProgressStart);
                textViewProgressEnd = (RobotoTextView) view.findViewById(R.id.textViewProgressEnd);
                playImageView = (ImageView) view.findViewById(R.id.playImageView);
                playImageView.setOnClickListener(this);

                videoView = (VideoView) view.findViewById(R.id.chat_video_item_player);
                videoView.setVideoURI(message.mediaData.mediaPath);
                // Once the player is prepared, the progress timer starts and the duration in
                // milliseconds is reported to the activity.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        startVideoProgressOperation();

                        if (activityListener != null) {
                            activityListener.onVideoPrepared(mp.getDuration());
                        }
                    }
                });

                // At the end of the video the player is paused, the timer stops, the thumb returns
                // to 0 and the play icon is shown again.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        initializeSeekBar();
                    }
                });

                audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // Cancelling the timer while the user drags keeps ticks from moving the
                        // thumb out from under their finger.
                        seekInTrack = true;
                        cancelTask();
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The seek bar counts in seconds (updateVideoState sets its max to
                        // duration / 1000), so 45 becomes 45000 ms.
                        mCurrentPosition = seekBar.getProgress() * 1000;
                        videoView.seekTo(mCurrentPosition);
                        // The event carries remaining seconds: for a 120000 ms video with the
                        // thumb at 45 it passes 75.
                        updateVideoState(new VideoStateEvent(isPlaying, videoView.getDuration() / 1000 - seekBar.getProgress(), videoView.getDuration()));
                        // Restarts the ticking cancelled in onStartTrackingTouch.
                        // startVideoProgressOperation cancels any older timer first.
                        startVideoProgressOperation();
                        seekInTrack = false;
                    }
                });

                if (savedInstanceState != null) {
                    mCurrentPosition = savedInstanceState.getInt(CURRENT, INVALID_PROGRESS);
                    videoView.seekTo(mCurrentPosition);
                }
                break;

            default:
                break;
        }

        // Both inflated layouts must contain a tapView; it toggles the toolbar and the video bar.
        tapView = view.findViewById(R.id.tapView);
        tapView.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Media is loaded here rather than in onCreateView, so the image or video views already
        // exist when initMediaFile uses them.
        initMediaFile();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only video pages have a VideoView, so only they save a position.
        if (videoView != null) {
            outState.putInt(CURRENT, videoView.getCurrentPosition());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isMediaTypeVideo is null-safe, so a call that arrives before onCreate has set message
        // does nothing.
        if (isMediaTypeVideo()) {
            //pause playback
            if (!isVisibleToUser) {
                centeredPlayImageView.setVisibility(View.VISIBLE);
                cancelVideoOperation();
                textViewProgressStart.setText(String.format("%s", DateUtils.formatElapsedTime(timeBuilder, 0)));
                textViewProgressEnd.setText(DateUtils.formatElapsedTime(timeBuilder, videoDuration));
                isPlaying = false;
                audioSeekBar.setProgress(0);
            } else if (videoView != null && !isPlaying) {
                videoView.setVideoURI(message.mediaData.mediaPath);
                initializeSeekBar();
                //initialize video
                if (mCurrentPosition != INVALID_PROGRESS) {
                    videoView.seekTo(mCurrentPosition);

                } else if (Pref.getInt(getContext(), "K_VIEW_PAGER_VIDEO_POSITION", MediaFragment.INVALID_PROGRESS) == positionInPager) {
                    //play the video
                    startVideo();
                    Pref.setInt(getContext(), "K_VIEW_PAGER_VIDEO_POSITION", MediaFragment.INVALID_PROGRESS);
                }
            }
        }
    }

    /**
     * Shows the centered play button, resets the labels, then pauses the video and stops the timer
     * through initializeSeekBar.
     */
    public void pausePlayback() {
        centeredPlayImageView.setVisibility(View.VISIBLE);
        textViewProgressStart.setText(String.format("%s", DateUtils.formatElapsedTime(timeBuilder, 0)));
        textViewProgressEnd.setText(DateUtils.formatElapsedTime(timeBuilder, videoDuration));
        initializeSeekBar();
    }

    @Override
    public void onResume() {
        super.onResume();


        // Gallery videos start on every resume, and their tap view is detached so taps no longer
        // toggle the bar or the toolbar.
        if (isVideoFromGallery && tapView!=null){
            tapView.setOnClickListener(null);
            startVideo();
        } else if (Pref.getInt(getContext(), "K_VIEW_PAGER_VIDEO_POSITION", MediaFragment.INVALID_PROGRESS) == positionInPager) {
            //play the video
            startVideo();
            Pref.setInt(getContext(), "K_VIEW_PAGER_VIDEO_POSITION", MediaFragment.INVALID_PROGRESS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the background ticks so they do not keep polling the VideoView after the fragment
        // is destroyed.
        if (timerProgressTask != null) {
            timerProgressTask.cancel();
        }
        if (mReceiver != null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    /**
     * stopPlayback releases the player, so a later play needs setVideoURI again, as
     * setUserVisibleHint does.
     */
    public void cancelVideoOperation() {
        if (videoView != null) {
            videoView.stopPlayback();
        }

        cancelTask();
    }

    /**
     * relate a media file resource to a {@link View} and present it to the user
     */
    private void initMediaFile() {
        // For mediaType 2 the path's string form is tried as a local file; if no such file exists,
        // mediaPath itself is passed to Glide.
        MediaItemData mediaItemData = message.mediaData;
        switch (mediaItemData.mediaType) {
            case 2:
                File f = new File(mediaItemData.mediaPath.toString());
                if (f.exists()) {
                    Glide.with(this).load(f).crossFade().into(chatItemImageView);
                } else {
                    Glide.with(this).load(mediaItemData.mediaPath).crossFade().into(chatItemImageView);
                }
                break;

            case 3:
                // Video pages only adjust the VideoView's size here; playback is started
                // elsewhere.
                initVideoViewSize();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The VideoView is resized after rotation because the layout rules differ by orientation.
        if (message.mediaData.mediaType == 3) {
            initVideoViewSize();
        }
    }

    /**
     * In portrait the VideoView gets DeviceConfig.contentWidth and the full display height. In
     * landscape a taller-than-wide view is scaled to the screen height: measured 400x800 with a
     * 1080 px screen gives ratio 1.35 and width ceil(540) = 540. A wider view, or an unmeasured
     * one where 0 < 0 is false, fills the parent and is centered.
     */
    private void initVideoViewSize() {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            params.width = DeviceConfig.contentWidth;
            params.height = metrics.heightPixels;
            params.leftMargin = 0;
            videoView.setLayoutParams(params);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            boolean isPortraitVideo = videoView.getMeasuredWidth() < videoView.getMeasuredHeight();
            if (isPortraitVideo) {

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int requiredHeight = metrics.heightPixels;
                float currentHeight = videoView.getMeasuredHeight();
                int currentWidth = videoView.getMeasuredWidth();
                // currentHeight is a float, so the ratio keeps its fraction instead of being cut
                // by integer division.
                float diffRation = requiredHeight / currentHeight;

                params.width = (int) Math.ceil(currentWidth * diffRation);
                params.height = metrics.heightPixels;
                params.leftMargin = 0;
                videoView.setLayoutParams(params);

            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                videoView.setLayoutParams(layoutParams);
            }

        } else {
            // orientation not known yet, retry once the view is laid out
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    initVideoViewSize();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chatImageViewItem:
                activityListener.showToolBar();
                break;

            case R.id.tapView:
                // Shows the video bar when the toolbar is not showing and hides it when it is,
                // then calls showToolBar.
                animateVideoBar(activityListener.isToolBarShowing() ? false : true);
                activityListener.showToolBar();
                break;

            case R.id.imageViewPlay:
                // Plays from the saved position in seconds when there is one, otherwise from the
                // current point.
                changeVideoState(true, storedProgressSeconds());
                centeredPlayImageView.setVisibility(View.GONE);
                break;

            case R.id.playImageView:
                // Pauses or plays from the bottom bar, unless the bar is locked while it is
                // hidden.
                toggleVideoState();

                //hide the centered play button
                centeredPlayImageView.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * toggleVideoState flips isPlaying (not while the bar is locked), then changeVideoState
     * applies the resulting state again with the stored position, which is where a saved position
     * gets sought to.
     */
    public void startVideo() {
        toggleVideoState();
        centeredPlayImageView.setVisibility(View.INVISIBLE);
        changeVideoState(isPlaying, storedProgressSeconds());
    }

    /**
     * Converts milliseconds to whole seconds: 45300 gives 45. The sentinel is kept as is, because
     * -1 / 1000 would give 0 and seek to the start.
     */
    private int storedProgressSeconds() {
        return mCurrentPosition == INVALID_PROGRESS ? INVALID_PROGRESS : mCurrentPosition / 1000;
    }

    /**
     * Null-safe so it can be called before onCreate has read the message.
     */
    private boolean isMediaTypeVideo() {
        return message != null && message.mediaData != null && (message.mediaData.mediaType == 3);
    }

    /**
     * toggles the video state
     */
    public void toggleVideoState() {
        // Ignored while lockVideoBar is set, that is while the bar is fading out or hidden.
        if (!lockVideoBar) {
            isPlaying = !isPlaying;
            changeVideoState(isPlaying, storedProgressSeconds());
        }

    }

    /**
     * videoStateEvent.progress is the remaining seconds. For a 90000 ms duration with 60
     * remaining, elapsed is 90 - 60 = 30, so the start label shows 30 seconds, the end label 60
     * and the thumb sits at 30 of 90.
     */
    public void updateVideoState(final VideoStateEvent videoStateEvent) {
        if (videoStateEvent != null) {
            final int progress = videoStateEvent.progress;
            final int currentProgress = videoStateEvent.duration / 1000 - progress;
            videoDuration = videoStateEvent.duration / 1000;

            if (getActivity() != null) {
                // Posted to the UI thread because the progress timer calls this from its own
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!seekInTrack) {
                            audioSeekBar.setMax(videoStateEvent.duration / 1000);
                        }
                        textViewProgressStart.setText(String.format("%s", DateUtils.formatElapsedTime(timeBuilder, currentProgress)));
                        textViewProgressEnd.setText(DateUtils.formatElapsedTime(timeBuilder, progress));
                        //update play bar
                        if (audioSeekBar != null && !seekInTrack)
                            audioSeekBar.setProgress(currentProgress);
                        seekInTrack = false;
                    }
                });

            }
        }
    }

    /**
     * Used on completion, when the page becomes visible and on pause. It leaves the labels as they
     * are; callers reset those themselves.
     */
    public void initializeSeekBar() {

        videoView.pause();
        cancelTask();
        isPlaying = false;
        audioSeekBar.setProgress(0);
        // show the play icon
        playImageView.setBackgroundResource(R.drawable.media_play);
    }

    //============================ video start ============================

    private void startVideoProgressOperation() {
        // If any old timer schedule is set, cancel it
        if (timerProgressTask != null) {
            timerProgressTask.cancel();
        }

        // Initialize a new timer object
        timerProgressTask = new Timer();

        // Schedule the seekBar progress and timer updates
        timerProgressTask.scheduleAtFixedRate(new TimerTask() {

            // Runs on the Timer's background thread; the view updates below are posted to the UI
            // thread.
            @Override
            public void run() {

                if (videoView != null) {
                    final int time;

                    try {
                        // Remaining whole seconds: duration 90000 and position 30000 give 60.
                        time = (videoView.getDuration() - videoView.getCurrentPosition()) / 1000;
                    }catch (IllegalStateException e){
                        // If reading the player throws IllegalStateException, the timer stops and
                        // this tick ends.
                        cancelTask();
                        return;
                    }
                    // Updates run while the video plays, or while the centered play button is
                    // visible or invisible rather than GONE.
                    if (videoView.isPlaying() || centeredPlayImageView.getVisibility() != View.GONE) {
                        if (getActivity() != null) {

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Skips exactly one update after a seek, so this tick's
                                    // remaining time does not overwrite the new position.
                                    if (progressChanged) {
                                        progressChanged = false;
                                    } else
                                        updateVideoState(new VideoStateEvent(false, time, videoView.getDuration()));
                                }
                            });
                        }
                        // Stops ticking once no whole seconds remain.
                        if (time == 0) {
                            cancelTask();
                        }

                    } else if (time == 1) {
                        // When playback has stopped with one second left, a final update with 0
                        // remaining is pushed: the start label shows the full duration and the
                        // thumb moves to the max.
                        updateVideoState(new VideoStateEvent(false, 0, videoView.getDuration()));
                    }
                } else {
                    cancelTask();
                }
            }
        }, 100, TIMER_TASK_PERIOD);
    }

    /**
     * dis/re-appears the video bar of the video view
     */
    @Override
    public void animateVideoBar(boolean isAppearing) {
        // Nothing happens on image pages, where videoBar is null.
        if (videoBar != null) {
            boolean isVisible = videoBar.getVisibility() == View.VISIBLE;
            if (isAppearing) {

                // If the bar is already visible, it only unlocks.
                if (isVisible) {
                    lockVideoBar = false;
                } else {
                    Animation myFadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
                    myFadeInAnimation.setDuration(125);
                    myFadeInAnimation.setAnimationListener(new AnimationListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            super.onAnimationStart(animation);
                            // The bar is made visible when the fade starts so the fade-in can be
                            // seen, and the lock is released at the same time.
                            videoBar.setVisibility(View.VISIBLE);
                            lockVideoBar = false;
                        }
                    });
                    // fillAfter keeps the faded-in state after the animation ends.
                    myFadeInAnimation.setFillAfter(true);
                    videoBar.startAnimation(myFadeInAnimation);
                }
            } else if (videoBar.getVisibility() != View.GONE) {
                // Locked before fading out, so play/pause toggles are ignored while the bar is
                // hidden.
                lockVideoBar = true;

                // The fade is skipped when the fragment is detached, but the lock stays set.
                if (getActivity() != null) {
                    Animation myFadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
                    myFadeOutAnimation.setDuration(125);
                    myFadeOutAnimation.setFillAfter(true);
                    myFadeOutAnimation.setAnimationListener(new AnimationListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            super.onAnimationStart(animation);
                            // The bar becomes GONE only after the fade-out finishes, so the
                            // animation stays visible.
                            videoBar.setVisibility(View.GONE);
                        }
                    });
                    videoBar.startAnimation(myFadeOutAnimation);
                }
            }
        }
    }

    /**
     * pauses or plays the video
     *
     * @param isPlaying - plays the video if true
     * @param progress  - moves the video by progress in seconds. in case -1 it plays from the current progress
     */
    @Override
    public void changeVideoState(boolean isPlaying, int progress) {

        // This branch runs only when no seek is requested or when pausing. Playing with a
        // non-negative position takes only the seek branch below.
        if (videoView != null && (progress == INVALID_PROGRESS || !isPlaying)) {
            if (isPlaying) {
                this.isPlaying = true;
                playImageView.setBackgroundResource(R.drawable.media_pause_selector);
                videoView.start();
                startVideoProgressOperation();

            } else {
                this.isPlaying = false;
                videoView.pause();
                playImageView.setBackgroundResource(R.drawable.media_play_selector);
                cancelTask();
            }
        }

        // progress is in seconds and is scaled to milliseconds. For example, 12 seeks to 12000 ms.
        // Seeking only happens when playing, and progressChanged makes the next timer tick
        // skip its update so it does not overwrite the new position.
        if (isPlaying && progress > INVALID_PROGRESS) { // seek to the requested position and play
            progressChanged = true;
            if (videoView != null) {
                videoView.seekTo(progress * 1000);
                videoView.start();
            }
        }
    }

    /**
     * Cancelling an already cancelled Timer has no effect. The field keeps the old Timer until
     * startVideoProgressOperation replaces it.
     */
    private void cancelTask() {
        if (timerProgressTask != null)
            timerProgressTask.cancel();
    }

    //============================ video end ============================

}
