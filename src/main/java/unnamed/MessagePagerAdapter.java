/*
 * Pager adapter with one VideoPageFragment for each message. Page fragments are built from the
 * current message list whenever the pager asks for a page. Because getItemPosition always returns
 * POSITION_NONE, notifyDataSetChanged makes the pager rebuild every page. Destroyed pages are also
 * removed from their fragment manager.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.solberen.blindspot.models.MessageObj;

import java.util.ArrayList;

public final class MessagePagerAdapter extends FragmentPagerAdapter {
    public ArrayList<MessageObj> messages;
    private boolean readOnly;

    public MessagePagerAdapter(FragmentManager fm, ArrayList<MessageObj> messages, boolean readOnly) {
        super(fm);
        this.messages = messages;
        this.readOnly = readOnly;
    }

    @Override
    public final Fragment getItem(int i) {
        // Each page receives its message, its index and the adapter's read-only flag.
        return VideoPageFragment.newInstance(this.messages.get(i), i, this.readOnly);
    }

    @Override
    public final int getCount() {
        // A null or empty list gives no pages.
        return (this.messages == null || this.messages.size() <= 0) ? 0 : this.messages.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so every existing page is dropped and recreated after
        // a data change.
        return -2;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The base class only detaches the fragment; this removes it through its own manager so it
        // is not kept for reuse.
        if (position <= getCount()) {
            FragmentManager manager = ((Fragment) object).getFragmentManager();
            FragmentTransaction trans = manager.beginTransaction();
            trans.remove((Fragment) object);
            trans.commit();
        }
    }
}
