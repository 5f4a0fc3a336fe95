/*
 * Shows one tutorial screen chosen by an index stored in the fragment arguments. The index selects
 * a TutorialPage, whose layout is inflated. Tapping the advance button reports the page ordinal to
 * the host activity, which must implement TutorialListener. On the last page, the tap also marks
 * the content frame selected.
 */
package unnamed;

import com.solberen.blindspot.R;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solberen.blindspot.views.RobotoTextView;

public final class TutorialPageFragment extends Fragment implements View.OnClickListener {
    private TutorialListener listener;
    private TutorialPage page;
    private FrameLayout contentFrame;
    private LinearLayout advanceButton;
    private RobotoTextView titleView;

    /**
     * The arguments keep the index across fragment recreation. It must be a valid TutorialPage
     * ordinal.
     */
    public static TutorialPageFragment newInstance(final int page) {
        TutorialPageFragment fragment = new TutorialPageFragment();

        Bundle args = new Bundle();
        args.putInt("EXTRA_TUTORIAL_FRAGMENT_PAGE", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the activity does not implement
        // TutorialListener.
        listener = (TutorialListener) getActivity();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras = getArguments();
        // With no arguments, or no key (getInt then returns 0), the splash screen is shown. An
        // index outside the enum throws.
        if (extras != null) {
            page = TutorialPage.values()[extras.getInt("EXTRA_TUTORIAL_FRAGMENT_PAGE")];
        } else {
            page = TutorialPage.SPLASH_SCREEN;
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        View view = inflater.inflate(page.layoutRes, container, false);
        contentFrame = (FrameLayout) view.findViewById(R.id.tutorial_page_content_frame);
        // Right-to-left locales right-align the title, but only on layouts that contain one.
        if (AppUtils.isRtlLocale()) {
            titleView = (RobotoTextView) view.findViewById(R.id.fragment_tutorial_title);
            if (titleView != null) {
                titleView.setGravity(Gravity.RIGHT);
            }
        }
        // Every page layout must contain this button, or setOnClickListener fails on null.
        advanceButton = (LinearLayout) view.findViewById(R.id.tutorial_button_get_pin_code);
        advanceButton.setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(final View view) {
        switch (view.getId()) {
            case R.id.tutorial_button_get_pin_code:
                listener.onTutorialAdvance(page.ordinal());
                // Only the last page marks its content frame selected, after the advance has been
                // reported.
                if (page == TutorialPage.TUTORIAL_END) {
                    contentFrame.setSelected(true);
                }
                break;
        }
    }
}
