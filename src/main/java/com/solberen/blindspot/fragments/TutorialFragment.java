/*
 * Shows one of three onboarding pages (splash, tutorial start or tutorial end), picked by an
 * integer argument used as an index into the page enum. On attach, the splash page alone registers
 * itself with the host activity as a FragmentListener, so the activity can later call startAnim
 * and moveToNextPage on it. onCreateView inflates that page's layout, looks up its views and wires
 * a touch handler on the frame. Touching the frame leaves the tutorial for the join activity.
 */
package com.solberen.blindspot.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solberen.blindspot.R;
import com.solberen.blindspot.listeners.ActivityListener;
import com.solberen.blindspot.listeners.FragmentListener;
import com.solberen.blindspot.utils.IntentUtils;
import com.solberen.blindspot.utils.Utils;
import com.solberen.blindspot.views.AutoFitRobotoTextView;
import com.solberen.blindspot.views.RobotoTextView;

public class TutorialFragment extends Fragment implements FragmentListener {

    private FrameLayout frameLayout;
    private ImageView splashLogo;
    private AutoFitRobotoTextView startButtonTextView;
    private RobotoTextView tutorialTextView;
    private ActivityListener activityListener;
    /**
     * Duration in milliseconds of one full logo turn, so the logo completes a turn every 8
     * seconds.
     */
    private final int ROTATE_DURATION = 8000;

    /**
     * Constant order is significant because the argument is an ordinal: 0 is the splash, 1 is the
     * tutorial start and 2 is the tutorial end. Any other value makes values()[...] throw
     * ArrayIndexOutOfBoundsException.
     */
    private enum FragmentPage {
        SPLASH_SCREEN(R.layout.fragment_splash),
        TUTORIAL_START(R.layout.fragment_tutorial_start),
        TUTORIAL_END(R.layout.fragment_tutorial_end);

        private final int resourceId;

        FragmentPage(int resourceId) {
            this.resourceId = resourceId;
        }
    }

    private FragmentPage fragmentPage;

    /**
     * The page index stored here must be 0, 1 or 2; onAttach and getFragmentPage both read it back
     * under the same key.
     */
    public static TutorialFragment newInstance(int fragmentPage) {
        TutorialFragment tutorialFragment = new TutorialFragment();
        Bundle b = new Bundle();
        b.putInt("tutorial_page_position", fragmentPage);
        tutorialFragment.setArguments(b);
        return tutorialFragment;
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        Bundle b = getArguments();
        // Unlike getFragmentPage, this line has no null check on the arguments, so the fragment
        // has to be created through newInstance.
        FragmentPage page = FragmentPage.values()[b.getInt("tutorial_page_position")];
        if (page == FragmentPage.SPLASH_SCREEN) {
            // The cast throws ClassCastException if the host does not implement ActivityListener.
            // The null check only skips the call when the activity itself is null.
            activityListener = (ActivityListener) activity;
            if (activityListener != null) {
                activityListener.syncActivityWithFragment(this);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentPage = getFragmentPage();
        ViewGroup rootView = (ViewGroup) inflater.inflate(fragmentPage.resourceId, container, false);

        initViews(rootView);

        setOnClicks();

        return rootView;
    }

    /**
     * Falls back to the splash page when no arguments were set; otherwise it reads the stored
     * ordinal.
     */
    private FragmentPage getFragmentPage() {
        FragmentPage page = FragmentPage.SPLASH_SCREEN;
        Bundle b = getArguments();
        if (b != null) {
            page = FragmentPage.values()[b.getInt("tutorial_page_position")];
        }
        return page;
    }

    private void initViews(ViewGroup rootView) {
        frameLayout = (FrameLayout) rootView.findViewById(R.id.frameLayout);

        // On right-to-left devices the main text is right-aligned. Pages whose layout lacks that
        // view return null here and are left unchanged.
        if (Utils.isDeviceRTL()) {
            tutorialTextView = (RobotoTextView) rootView.findViewById(R.id.tutorial_main_text);
            if (tutorialTextView != null) {
                tutorialTextView.setGravity(Gravity.RIGHT);
            }
        }

        FragmentPage page = fragmentPage;

        // The logo and start button are looked up only on the splash page. On other pages they
        // stay null, which makes startAnim and moveToNextPage do nothing.
        if (page == FragmentPage.SPLASH_SCREEN) {
            splashLogo = (ImageView) rootView.findViewById(R.id.splashLogoTutorial);
            startButtonTextView = (AutoFitRobotoTextView) rootView.findViewById(R.id.startButtonTextView);
        }
    }

    private void setOnClicks() {
        if (frameLayout != null) {
            frameLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Navigation fires on ACTION_DOWN, not on release. Returning true consumes the
                    // whole gesture, so the later ACTION_UP still arrives to clear the selected
                    // look.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        frameLayout.setSelected(true);
                        onClick();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        frameLayout.setSelected(false);
                    }
                    return true;
                }
            });
        }
    }

    private void onClick() {
        // Fullscreen is forced off before the join activity starts. overridePendingTransition has
        // to run right after the start call to apply the slide animation.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        IntentUtils.startJoinActivityIntent(getActivity());
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    public void startAnim() {
        if (splashLogo != null) {
            // The pivot at 0.5 of the view's own width and height makes the logo spin about its
            // centre. Together with the linear interpolator and infinite repeat, it turns at a
            // constant 360 degrees per 8000 ms.
            RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(ROTATE_DURATION);
            anim.setRepeatCount(Animation.INFINITE);
            splashLogo.startAnimation(anim);
        }
    }

    /**
     * These pages have no video, so the callback is intentionally empty.
     */
    @Override
    public void changeVideoState(boolean shouldPlay, int progress) {

    }

    @Override
    public void moveToNextPage(ViewPager viewPager) {
        // Does not change the page itself; it makes the splash start button advance the pager by
        // one when clicked, e.g. item 0 goes to item 1.
        if (startButtonTextView != null && viewPager != null) {
            startButtonTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            });
        }
    }
}
