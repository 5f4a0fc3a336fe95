/*
 * The three tutorial screens and their layouts. The ordinal is the page index stored in the
 * fragment arguments, so the order of the constants matters.
 */
package unnamed;

import com.solberen.blindspot.R;

enum TutorialPage {
    SPLASH_SCREEN(R.layout.fragment_tutorial_splash),
    TUTORIAL_START(R.layout.fragment_tutorial_start),
    TUTORIAL_END(R.layout.fragment_tutorial_end);

    final int layoutRes;

    TutorialPage(final int layoutRes) {
        this.layoutRes = layoutRes;
    }
}
