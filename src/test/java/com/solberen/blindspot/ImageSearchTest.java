/*
 * Drives the image search reached from a chat's attach menu under Robolectric, with Host launching
 * screens and pumping their work and TestServer signing in and polling conditions. Each test
 * starts with openSearch, which signs in, opens the chat screen from launch extras, picks an item
 * in the attach dialog and returns the search screen it lands on. type then fills the query field
 * and moves the main looper past the field's delay so the query runs. One test pages through
 * results and sends a picked image until a media object reaches the server's store; the other
 * checks the no-match status and what clearing the query leaves.
 */
package com.solberen.blindspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.solberen.blindspot.activities.ChatActivity;
import com.solberen.blindspot.activities.edit_photo.EditPhotoActivity;
import com.solberen.blindspot.models.Contact;
import com.solberen.blindspot.searchft.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Image search from the chat's attach menu, over the stand-in's images. */
@RunWith(RobolectricTestRunner.class)
public class ImageSearchTest {
    /** Signed in as A, opens the chat with B (as a notification does) and taps "Search images". */
    static Activity openSearch(Host host) {
        TestServer.signIn("+972501111111");
        Bundle extras = new Bundle();
        // The extra keys must match what the launched app reads, spelling included; the class
        // assert below fails if the launch does not route to the chat screen.
        extras.putBoolean(".EXTRA_SHOULD_OPEN_CAHT_ACTIVITY", true);
        extras.putParcelable("EXTRA_CONTACT_DATA", new Contact("+972502222222", "Bob", null, null));
        Activity chat = host.launch(extras);
        assertEquals(ChatActivity.class, chat.getClass());
        // The dialog read two lines down is the one this click opens.
        chat.findViewById(R.id.send_button).performClick();
        host.pump();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item position 1 of that dialog's list leads to the search screen, which must be in front
        // once the pump has run.
        host.pump();
        assertEquals(SearchActivity.class, host.top().getClass());
        return host.top();
    }

    static void type(Host host, Activity search, String text) {
        ((EditText) search.findViewById(R.id.search_field)).setText(text);
        // Moving the looper clock 700 ms lets the delayed query fire; with a shorter step the
        // result list would still be empty when the caller starts polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)); // the debounce
        host.pump();
    }

    @Test
    public void aSearchPagesAndThePickedImageIsSent() throws Exception {
        Host host = new Host();
        Activity search = openSearch(host);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.results_list);

        type(host, search, "circle");
        // The first page for this query holds six results; the second page adds two, for a total
        // of eight.
        TestServer.await(() -> results.getAdapter().getItemCount() == 6);
        results.scrollToPosition(5); // the end of the first page loads the second
        host.pump();
        TestServer.await(() -> results.getAdapter().getItemCount() == 8);

        // getChildAt(0) below needs at least one laid-out row, so the pump runs inside the poll
        // until the list has children.
        TestServer.await(() -> { host.pump(); return results.getChildCount() > 0; });
        Thread.sleep(500); // Glide loads the image on its own threads
        host.pump();
        // A tap on the first row's overlay opens the photo editor with that image.
        results.getChildAt(0).findViewById(R.id.overlay).performClick();
        host.pump();
        Activity editor = host.top();
        assertEquals(EditPhotoActivity.class, editor.getClass());
        // The send waits until the editor holds its original bitmap.
        TestServer.await(() -> { host.pump(); return EditPhotoActivity.getOriginalBitmap((EditPhotoActivity) editor) != null; });
        editor.findViewById(R.id.bottom_bar_send_msg).performClick();
        // After the send, the chat screen is back in front.
        TestServer.await(() -> { host.pump(); return host.top() instanceof ChatActivity; });

        // the picked image goes up to the media store as the photo of a new message
        TestServer.await(() -> { host.pump(); return TestServer.get().state.objects.keySet().stream().anyMatch(k -> k.startsWith("media/")); });
    }

    @Test
    public void noMatchSaysSoAndAnEmptyQueryShowsNothing() {
        Host host = new Host();
        Activity search = openSearch(host);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.results_list);
        View status = search.findViewById(R.id.status_text);

        // A query with no match shows the status text and leaves the adapter empty.
        type(host, search, "zebra");
        TestServer.await(() -> status.getVisibility() == View.VISIBLE);
        assertEquals(0, results.getAdapter().getItemCount());

        type(host, search, "square");
        TestServer.await(() -> results.getAdapter().getItemCount() == 6);
        // The clear icon must empty the field and the results, hide the status text and leave no
        // rows in the list.
        search.findViewById(R.id.clear_icon).performClick();
        host.pump();
        assertEquals("", ((EditText) search.findViewById(R.id.search_field)).getText().toString());
        assertEquals(0, SearchActivity.getResults((SearchActivity) search).size());
        assertTrue(status.getVisibility() != View.VISIBLE);
        // the cleared results leave no rows behind for the next search
        assertEquals(0, results.getChildCount());
    }
}
