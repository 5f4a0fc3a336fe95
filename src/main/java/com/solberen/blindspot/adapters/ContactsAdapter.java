/*
 * Binds contact rows from a cursor whose column 1 holds a phone number and column 2 a display
 * name, and supplies sticky letter headers and a fast-scroll section index for the list. Header
 * ids and section lookups read the string set through setAlphabaet, so it must be set before a
 * cursor arrives or rows are bound. swapCursor keeps an AlphabetIndexer in step with the current
 * cursor, and the index falls back to it when its own scan finds no match. updateSearchValue
 * switches a search mode that changes row padding, divider rules and header visibility.
 */
package com.solberen.blindspot.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.solberen.blindspot.R;
import com.solberen.blindspot.utils.Utils;
import com.solberen.blindspot.views.header_list_view.StickyListHeadersAdapter;
import unnamed.PhoneNumberHelper;

public class ContactsAdapter extends SimpleCursorAdapter implements StickyListHeadersAdapter, SectionIndexer {
    /**
     * Characters that get their own header and section; any other first character is grouped under
     * '#'.
     */
    public String ALPHABET;

    private boolean showHeaders = true;
    private LayoutInflater inflater;
    private AlphabetIndexer alphabetIndexer;
    /**
     * Holds the holder of the row currently being bound so setDisplayName can reach it; it is only
     * meaningful during a bindView call.
     */
    private ContactViewHolder holder;
    private boolean searchOn;

    public ContactsAdapter(Context context) {
        // The empty from and to arrays turn off automatic column binding, so bindView does all the
        // binding; the adapter starts with no cursor.
        super(context, R.layout.view_contact, null, new String[]{}, new int[]{}, 0);
        this.inflater = LayoutInflater.from(context);
        registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {


        holder = (ContactViewHolder) view.getTag();
        // A freshly inflated row has no tag on its first bind, so the view lookups run once and
        // are then cached on the view.
        if (holder == null) {
            holder = new ContactViewHolder();
            holder.container = (ViewGroup) view.findViewById(R.id.container);
            holder.dividerContainer = (ViewGroup) view.findViewById(R.id.divider_container);
            holder.firstName = (TextView) view.findViewById(R.id.textViewFirstName);
            holder.lastName = (TextView) view.findViewById(R.id.textViewLastName);
            holder.divider = view.findViewById(R.id.view_contact_divider);
            holder.phoneNumber = (TextView) view.findViewById(R.id.phone_number);
            view.setTag(holder);
        }

        // Column 2 is read as the display name and column 1 as the phone number, so the query's
        // column order must match.
        final String displayName = cursor.getString(2);

        String phoneNumber = cursor.getString(1);
        holder.phoneNumber.setText(PhoneNumberHelper.formatInternational(phoneNumber));

        int leftPadding = (int) context.getResources().getDimension(R.dimen.contact_list_item_left_margin);
        // Search mode uses a separate right margin; the divider container gets the same padding so
        // the divider lines up with the text.
        int rightPadding = (int) context.getResources().getDimension(searchOn ? R.dimen.contact_list_item_right_margin_search : R.dimen.contact_list_item_right_margin);
        holder.container.setPadding(leftPadding, 0, rightPadding, 0);
        holder.dividerContainer.setPadding(leftPadding, 0, rightPadding, 0);

        setDisplayName(displayName);

        hideDividerIfNeeded(cursor, holder, displayName);
    }

    private void setDisplayName(String displayName) {
        // Splits on single spaces: "Ana Maria Lopez" shows "Ana" and "Lopez" with the middle name
        // dropped, while "Cher" hides the first-name view and shows "Cher" as the last name.
        String[] names = TextUtils.split(displayName, " ");
        if (names.length >= 2) {
            holder.firstName.setVisibility(View.VISIBLE);
            holder.firstName.setText(names[0]);
            holder.lastName.setText(names[names.length - 1]);
        } else {
            holder.firstName.setVisibility(View.GONE);
            // The text is cleared as well as hidden, because the recycled view may still hold an
            // earlier row's first name.
            holder.firstName.setText("");
            holder.lastName.setText(displayName);
        }
    }

    // Peeks at the next row to decide whether this row ends a letter group.
    private void hideDividerIfNeeded(Cursor cursor, ContactViewHolder holder, String displayName) {
        // In search mode groups are ignored and every row except the last gets a divider.
        if (searchOn) {
            int pos = cursor.getPosition();
            boolean isLast = pos == cursor.getCount() - 1;
            holder.divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
        } else {
            if (cursor != null && cursor.moveToNext()) {
                char nextNameLetter = PhoneNumberHelper.stripFormatting(cursor.getString(2)).toUpperCase().charAt(0);
                // Stepping back puts the cursor on the row being bound again after peeking ahead.
                cursor.moveToPrevious();

                char currentNameLetter = PhoneNumberHelper.stripFormatting(displayName).toUpperCase().charAt(0);

                // For example, current 'A' and next 'B' hide the divider, and 'A' and 'A' show it.
                // Two non-letters such as '1' and '+' also show it, keeping all non-letter rows
                // together.
                if (Character.isLetter(nextNameLetter) || Character.isLetter(currentNameLetter)) {
                    if (currentNameLetter != nextNameLetter) {
                        if (holder.divider.getVisibility() != View.GONE) {
                            holder.divider.setVisibility(View.GONE);
                        }
                    } else {
                        if (holder.divider.getVisibility() != View.VISIBLE) {
                            holder.divider.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (holder.divider.getVisibility() != View.VISIBLE) {
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // The last row has no following row and so never shows a divider.
                if (holder.divider.getVisibility() != View.GONE) {
                    holder.divider.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        HeaderViewHolder holder;
        // A view is reused only if it already carries a header holder; anything else is inflated
        // anew.
        if (view == null || !(view.getTag() instanceof HeaderViewHolder)) {
            view = inflater.inflate(R.layout.view_contact_section, viewGroup, false);
            holder = new HeaderViewHolder();
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            view.setTag(holder);
        } else {
            holder = (HeaderViewHolder) view.getTag();
        }

        char c = '#';
        try {
            // The header id is a character widened to long, so the cast gives back the letter or
            // '#'.
            c = (char) getHeaderId(i);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        holder.tvTitle.setText(String.format("%c", c));
        // With headers off, the title is still set but null is returned in place of the view.
        return showHeaders ? view : null;
    }

    @Override
    public long getHeaderId(int i) {
        Cursor cursor = (Cursor) getItem(i);

        // Every row with the same upper-cased first character gets the same id, which is what
        // groups rows under one sticky header; a first character missing from ALPHABET, such as a
        // digit, falls under '#'.
        char x = Character.toUpperCase(cursor.getString(2).charAt(0));

        int pos = ALPHABET.indexOf(x);
        if (pos == -1) {
            x = '#';
        }

        return x;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        int res = 0;
        final Cursor cursor = getCursor();

        if (cursor != null && ALPHABET != null) {
            // Section 0 and indexes outside ALPHABET return row 0.
            if (sectionIndex > 0 && sectionIndex < ALPHABET.length()) {
                int curPosition = cursor.getPosition();
                char symbol = ALPHABET.charAt(sectionIndex);

                // The scan starts at row 0 because moveToNext follows the move to before the first
                // row. It compares the first character in upper case, and the finally block
                // restores the caller's cursor position.
                cursor.moveToPosition(-1);
                try {

                    while (cursor.moveToNext()) {
                        char charAt = Character.toUpperCase(cursor.getString(2).charAt(0));
                        if (charAt == symbol) {
                            return cursor.getPosition();
                        }
                    }
                } finally {
                    cursor.moveToPosition(curPosition);
                }

                // Reached only when no row starts with the section's character; the
                // AlphabetIndexer gives a nearby position instead.
                res = alphabetIndexer.getPositionForSection(sectionIndex);
            }
        }
        return res;
    }

    @Override
    public int getSectionForPosition(int position) {
        int res = 0;

        // Position 0 always maps to section 0 without touching the cursor.
        if (position == 0) {
            res = 0;
        } else {
            Cursor cursor = getCursor();

            // Positions past the end of the cursor map to section 0.
            if (position < cursor.getCount()) {
                int curPosition = cursor.getPosition();
                cursor.moveToPosition(position);
                try {
                    String curName = cursor.getString(2).toUpperCase();
                    // Names starting with a digit, such as "1st Aid", map to the '#' section. If
                    // ALPHABET lacks the character, the result is -1 and the indexer decides
                    // below.
                    if (PhoneNumberHelper.startsWithDigit(curName)) {
                        res = ALPHABET.indexOf("#");
                    } else {
                        res = ALPHABET.indexOf(curName.charAt(0));
                    }

                    if (res == -1) {
                        Utils.loge("ContactsAdapter.getSectionForPosition() --> alphabet index not found for " + curName);
                        res = alphabetIndexer.getSectionForPosition(position);
                    }
                } finally {
                    // Restores the cursor's earlier position so the lookup leaves the row being
                    // bound undisturbed.
                    cursor.moveToPosition(curPosition);
                }
            }
        }
        return res;
    }

    @Override
    public Object[] getSections() {
        return alphabetIndexer.getSections();
    }

    @Override
    public Cursor swapCursor(Cursor c) {
        if (c != null) {
            // The indexer is built for the first non-null cursor, finding the name column by the
            // name "display_name", and keeps the ALPHABET it was given then; later cursors only
            // replace the indexer's cursor.
            if (alphabetIndexer == null) {
                alphabetIndexer = new AlphabetIndexer(c, c.getColumnIndex("display_name"), ALPHABET);
            } else {
                alphabetIndexer.setCursor(c);
            }

        }
        // A null cursor is passed on without touching the indexer.
        return super.swapCursor(c);
    }

    public boolean contactExists() {
        return false;
    }

    public void setAlphabaet(String alphabet) {
        ALPHABET = alphabet;
    }

    public void showHeaders(boolean show) {
        this.showHeaders = show;
    }

    /**
     * A non-empty query turns on search mode and hides headers, and an empty one restores both,
     * overriding any earlier showHeaders call. Nothing is redrawn here; rows pick up the mode when
     * they are next bound.
     */
    public void updateSearchValue(CharSequence query) {
        searchOn = !TextUtils.isEmpty(query);
        showHeaders = !searchOn;
    }


    private static final class HeaderViewHolder {
        TextView tvTitle;
    }

    private static final class ContactViewHolder {
        ViewGroup container;
        ViewGroup dividerContainer;
        TextView firstName;
        TextView lastName;
        View divider;
        TextView phoneNumber;

    }
}
