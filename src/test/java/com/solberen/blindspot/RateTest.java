/*
 * Checks the rating prompt a returning user sees when the app opens. The @Before method signs a
 * user in on the test server and seeds the preferences the inbox reads, so launching opens
 * RateActivity. The rate helper checks that screen is in front and sets the star bar. Each test
 * then submits or backs out and checks where the stars go: the store link, the feedback screen
 * whose comment reaches the server's user record, or a confirmation dialog for zero stars.
 */
package com.solberen.blindspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.solberen.blindspot.activities.FeedbackActivity;
import com.solberen.blindspot.activities.InboxActivity;
import com.solberen.blindspot.activities.RateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.State;
import unnamed.PreferenceHelper;

/** A user who has come back often enough is asked to rate; 5 stars go to the store, fewer to feedback. */
@RunWith(RobolectricTestRunner.class)
public class RateTest {
    /**
     * A fresh Host per test, created before the preferences below are written so they land in its
     * application's store.
     */
    private Host host;
    /**
     * The server-side record of the signed-in user; tests read the stars and feedback the app
     * posts from it.
     */
    private State.User user;

    @Before
    public void longTimeUser() {
        host = new Host();
        user = TestServer.signIn("+15550001101");
        // three logins, joined three days ago, on this version: the inbox asks for a rating
        PreferenceHelper.getPreferences(host.app).edit().putInt("LOGIN_COUNT", 3).putInt("RATE_LAST_MAJOR_VERSION", 1)
                .putLong("JOIN_TIME_MILLIS", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L).commit();
    }

    /**
     * Fails at the class check rather than at the cast if the seeded preferences no longer trigger
     * the prompt.
     */
    private RateActivity rate(int stars) {
        Activity front = host.launch();
        assertEquals(RateActivity.class, front.getClass());
        ((RatingBar) front.findViewById(R.id.rating_star)).setRating(stars);
        return (RateActivity) front;
    }

    @Test
    public void fiveStarsOpenTheStore() {
        RateActivity rate = rate(5);
        rate.findViewById(R.id.text_submit_rating).performClick();
        host.pump();

        // The intent the app most recently sent outside itself is the last entry of host.external.
        Intent store = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.solberen.blindspot", store.getDataString());
        // After handing off to the store the rate screen closes itself.
        assertTrue(rate.isFinishing());
    }

    @Test
    public void twoStarsWithACommentReachTheServerAndTheInboxThanks() {
        // With 2 stars the submit leads to FeedbackActivity instead of the store.
        rate(2).findViewById(R.id.text_submit_rating).performClick();
        host.pump();
        Activity feedback = host.top();
        assertEquals(FeedbackActivity.class, feedback.getClass());
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("too few contacts");
        feedback.findViewById(R.id.send_btn).performClick();

        // The post is asynchronous, so the looper is pumped on each poll until the inbox is in
        // front again.
        TestServer.await(() -> {
            host.pump();
            return host.top() instanceof InboxActivity;
        });
        assertEquals(2, user.stars);
        assertEquals("too few contacts", user.feedback);
        // The inbox's thanks dialog is the latest dialog and is still open.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noStarsAsksFirstAndBackSendsTheStarsWithoutComment() {
        RateActivity rate = rate(0);
        rate.findViewById(R.id.text_submit_rating).performClick();
        host.pump();
        // Zero stars only raises a dialog: nothing has left the app yet.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(host.external.isEmpty());

        ((RatingBar) rate.findViewById(R.id.rating_star)).setRating(3);
        rate.findViewById(R.id.img_back).performClick();
        TestServer.await(() -> user.stars == 3);
        assertEquals("", user.feedback);
    }
}
