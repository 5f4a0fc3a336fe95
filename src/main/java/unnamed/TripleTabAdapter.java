/*
 * Pager adapter with exactly three pages, each a tutorial page fragment built for its index, 0, 1
 * or 2.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class TripleTabAdapter extends FragmentPagerAdapter {
    public TripleTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Fragment getItem(int i) {
        return TutorialPageFragment.newInstance(i);
    }

    @Override
    public final int getCount() {
        return 3;
    }
}
