/*
 * Covers the contacts screen built from the phone's address book. PhoneBook is installed as the
 * contacts provider and filled with name and number rows. ContactsIntentService syncs them into
 * the app's database, marking numbers the test server knows as members. The tests then open
 * ContactActivity from the inbox and check its cursor adapter. They also tap rows or add a contact
 * by hand, and confirm a peer receives the text sent from the chat that opens. A last test calls
 * PhoneNumberHelper directly, with the dial code set in preferences.
 */
package com.solberen.blindspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;
import android.widget.ListView;

import com.solberen.blindspot.activities.ChatActivity;
import com.solberen.blindspot.activities.ContactActivity;
import com.solberen.blindspot.activities.InboxActivity;
import com.solberen.blindspot.activities.NewContactActivity;
import com.solberen.blindspot.service.ContactsIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AlphabetCursorAdapter;
import unnamed.DatabaseHelper;
import unnamed.PhoneNumberHelper;
import unnamed.PreferenceHelper;
import unnamed.ProcessException;

/** The phone's contacts on the contacts screen, and a chat started with one of them or with a new contact. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /** The phone's contacts provider as a device's contacts app fills it (phone rows only). */
    public static class PhoneBook extends ContentProvider {
        /**
         * Stored values in insertion order; a row's position plus one is its id.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The returned id is the new row count, so the first row gets 1, matching the
            // CONTACT_ID that query reports for it.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        /**
         * Selection, arguments and sort order are ignored, and only Phone.CONTENT_URI returns
         * rows. Any other URI gets an empty cursor with the requested columns.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection != null ? projection : new String[]{"data1"});
            for (int i = 0; uri.equals(Phone.CONTENT_URI) && i < rows.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int k = 0; k < projection.length; k++)
                    row[k] = projection[k].equals(Phone.CONTACT_ID) ? (Object) (i + 1) : rows.get(i).get(projection[k]);
                c.addRow(row);
            }
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Host host = new Host();

    /** A joined user (dial code 972) whose phone holds these contacts; the contacts are synced as after validation. */
    private void joinWithContacts(String... nameNumber) {
        TestServer.signIn("972500000070");
        PreferenceHelper.putString2(host.app, "COUNTRY_CODE", "972");
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        for (int i = 0; i < nameNumber.length; i += 2) {
            ContentValues v = new ContentValues();
            v.put(Phone.DISPLAY_NAME, nameNumber[i]);
            v.put(Phone.NUMBER, nameNumber[i + 1]);
            host.app.getContentResolver().insert(Phone.CONTENT_URI, v);
        }
        ContactsIntentService.startSyncContacts(host.app, true);
        assertEquals(InboxActivity.class, host.launch().getClass());
    }

    private ContactActivity openContacts() {
        host.top().findViewById(R.id.newChatButton).performClick();
        host.pump();
        ContactActivity contacts = (ContactActivity) host.top();
        // The adapter's cursor is loaded asynchronously; callers need it before reading counts or
        // rows.
        await(() -> ContactActivity.getContactAdapter(contacts).getCursor() != null);
        return contacts;
    }

    /**
     * Pumps the app before each check, since the conditions depend on work posted to its main
     * looper.
     */
    private void await(java.util.concurrent.Callable<Boolean> condition) {
        TestServer.await(() -> {
            host.pump();
            return condition.call();
        });
    }

    private int members() {
        // Counts contacts the sync marked as members, however many rows the phone book had.
        Cursor c = DatabaseHelper.getInstance().getReadableDatabase()
                .rawQuery("SELECT count(*) FROM contacts WHERE is_blindspot_user = 1", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /** Taps a row of the list in front, then sends a text in the chat it opens. */
    private ChatActivity tapAndSend(ContactActivity contacts, ListView list, int row, String text) {
        // The row listener is bound 500 ms after the list appears, so the looper is advanced 600
        // ms first. Otherwise the click finds no listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the row listener is bound after 500 ms
        // row is the list position, so a list with header views needs their count added by the
        // caller.
        list.performItemClick(null, row, 0);
        await(() -> host.top() instanceof ChatActivity);
        ChatActivity chat = (ChatActivity) host.top();
        ((EditText) chat.findViewById(R.id.input_field)).setText(text);
        // typing shows the send control beside the field
        android.widget.TextView send = (android.widget.TextView) chat.findViewById(R.id.scroll_button);
        // Setting text makes the send control appear, labelled send, in the same parent as the
        // input field.
        assertEquals(android.view.View.VISIBLE, send.getVisibility());
        assertEquals(chat.getString(R.string.send), send.getText().toString());
        assertEquals(chat.findViewById(R.id.input_field).getParent(), send.getParent());
        send.performClick();
        host.pump();
        return chat;
    }

    @Test
    public void phoneContactsAreListedInSectionsWithMembersAndSearchAndATapChats() throws Exception {
        Peer alice = Peer.join(TestServer.get(), "972547654321").connect();
        // This member is registered but never connected; it still counts toward members().
        Peer.join(TestServer.get(), "972522222222");
        joinWithContacts("Alice", "054-765-4321", "bob", "+972 52-222-2222", "Zed", "053 333 3333", "3 Guys", "03-333-3333", "Short", "12");
        // Alice's and bob's numbers normalize to the two registered peers, giving 2. Zed, "3 Guys"
        // and "Short" are not members.
        await(() -> members() == 2);

        ContactActivity contacts = openContacts();
        AlphabetCursorAdapter adapter = ContactActivity.getContactAdapter(contacts);
        assertEquals(4, adapter.getCount()); // "12" is no number
        // The section letters start with a space and end with "#", which covers "3 Guys".
        assertEquals(" ABZ#", adapter.sectionChars); // letters first, a digit start is "#"
        assertEquals('A', adapter.getHeaderId(0));
        assertEquals('#', adapter.getHeaderId(adapter.getCount() - 1));
        assertTrue(Host.texts(contacts).contains(String.format(contacts.getString(R.string.turned_off), 2)));

        // the members label: members first, under one label
        ContactActivity.getHeaderView(contacts).performClick();
        // After the header is tapped, the first row's column 6 holds 1, and the member rows come
        // first under the shared label.
        await(() -> adapter.showBlindspotLabel && adapter.getCursor() != null && adapter.getCursor().getInt(6) == 1);
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertEquals(contacts.getString(R.string.blindspot_label),
                ((android.widget.TextView) adapter.getHeaderView(0, null, null).findViewById(R.id.label)).getText().toString());

        // search narrows the list to "bob"
        ContactActivity.getNoResultsView(contacts).performClick();
        ContactActivity.getSearchEditText(contacts).setText("Bo");
        // Typing "Bo" leaves one row, whose column 2 holds "BOB".
        await(() -> adapter.getCursor() != null && adapter.getCount() == 1);
        assertEquals("BOB", adapter.getCursor().getString(2));

        // a tap opens a chat that sends to that number
        ContactActivity.getSearchEditText(contacts).setText("ali");
        await(() -> adapter.getCursor() != null && adapter.getCount() == 1);
        // Position 0 of the search list is the only match left, Alice. Her peer then receives the
        // text as a type 1 frame.
        tapAndSend(contacts, ContactActivity.getSearchListView(contacts), 0, "hi there");
        Map<String, Object> got = alice.await(1);
        assertEquals("hi there", got.get("t"));
        alice.close();
    }

    @Test
    public void aNewContactTypedByHandIsAddedAndChattedWith() throws Exception {
        Peer carol = Peer.join(TestServer.get(), "972547777777").connect();
        joinWithContacts("Alice", "054-765-4321");
        ContactActivity contacts = openContacts();
        contacts.findViewById(R.id.drawer_menu).performClick();
        android.view.Menu menu = ContactActivity.getResultAdapter(contacts).getMenu(); // the popup shown
        // The drawer opens a popup; its first item opens NewContactActivity.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        host.pump();
        NewContactActivity add = (NewContactActivity) host.top();

        ((EditText) add.findViewById(R.id.edtUsername)).setText("Carol");
        ((EditText) add.findViewById(R.id.edtPhonenumber)).setText("12");
        add.findViewById(R.id.txtSave).performClick();
        // "12" is not a valid number: saving shows a dialog and the screen stays open.
        assertNotNull(ShadowDialog.getLatestDialog()); // a bad number is refused
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.edtPhonenumber)).setText("054-777-7777");
        add.findViewById(R.id.txtSave).performClick();
        // A valid number saves the contact and returns to the inbox with the
        // message_fragment_created toast.
        await(() -> host.top() instanceof InboxActivity);
        assertEquals(contacts.getString(R.string.message_fragment_created), ShadowToast.getTextOfLatestToast());

        ContactActivity again = openContacts();
        AlphabetCursorAdapter adapter = ContactActivity.getContactAdapter(again);
        assertEquals(2, adapter.getCount());
        adapter.getCursor().moveToPosition(1);
        // Row 1, after Alice, holds Carol's number in column 1, normalized with the dial code:
        // "054-777-7777" becomes "972547777777".
        assertEquals("972547777777", adapter.getCursor().getString(1));
        // The sticky list has header views above its rows, so Carol's position is 1 plus the
        // header count.
        tapAndSend(again, ContactActivity.getStickyListView(again), 1 + ContactActivity.getStickyListView(again).getHeaderViewsCount(), "hello carol");
        assertEquals("hello carol", carol.await(1).get("t"));
        carol.close();
    }

    @Test
    public void numbersAreNormalizedWithTheUsersDialCode() throws Exception {
        PreferenceHelper.putString2(host.app, "COUNTRY_CODE", "972");
        // A leading 0 is replaced by the dial code, e.g. "054-765-4321" becomes "972547654321".
        // The "#31#" prefix is dropped before that.
        assertEquals("972547654321", PhoneNumberHelper.parsePhoneNumber(host.app, "054-765-4321"));
        assertEquals("972547654321", PhoneNumberHelper.parsePhoneNumber(host.app, "#31#054 765 4321"));
        // A number that already has a country code keeps it, with or without "+", and spaces and
        // brackets are removed.
        assertEquals("447911123456", PhoneNumberHelper.parsePhoneNumber(host.app, "+44 (7911) 123456"));
        assertEquals("447911123456", PhoneNumberHelper.parsePhoneNumber(host.app, "447911123456"));
        // Each of these must throw ProcessException: one too short, one with "+" in the middle,
        // and one too short after the country code.
        for (String bad : new String[]{"123", "054+1234567", "+972 12"}) {
            try {
                PhoneNumberHelper.parsePhoneNumber(host.app, bad);
                fail(bad);
            } catch (ProcessException expected) {
            }
        }
    }
}
