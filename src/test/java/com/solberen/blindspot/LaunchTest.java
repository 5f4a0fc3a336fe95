/*
 * Launches the app with no saved state and checks where a new user lands: the first recorded
 * activity is InboxActivity, already finishing, and the one in front is TutorialActivity, its
 * pager holding three pages, showing the first, with some text on screen.
 */
package com.solberen.blindspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.solberen.blindspot.activities.InboxActivity;
import com.solberen.blindspot.activities.join_flow.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher starts the app; a new user lands on the tutorial's first page. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void newUserLandsOnTheTutorialsFirstPage() {
        Host host = new Host();
        Activity front = host.launch();

        assertTrue(host.app instanceof BSApplication);
        // host.activities holds the started activities in order; the first one hands off to the
        // tutorial and is finishing.
        assertEquals(InboxActivity.class, host.activities.get(0).get().getClass());
        assertTrue(host.activities.get(0).get().isFinishing());
        assertEquals(TutorialActivity.class, front.getClass());
        ViewPager pager = (ViewPager) front.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Host.texts gathers the front screen's texts, so an empty result means nothing rendered.
        assertFalse(Host.texts(front).isEmpty());
    }
}
