package unnamed;

import com.solberen.blindspot.views.header_list_view.StickyListHeadersAdapter;

import com.solberen.blindspot.R;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.solberen.blindspot.views.RobotoTextView;

public final class AlphabetCursorAdapter extends SimpleCursorAdapter implements SectionIndexer, StickyListHeadersAdapter {
    public boolean compact;
    public String sectionChars;
    public int sectionCount;
    private final Context context;
    private LayoutInflater inflater;
    private AlphabetIndexer sectionIndexer;
    private SectionRowHolder viewHolder;
    public boolean showBlindspotLabel = false;
    public boolean visible = true;

    public AlphabetCursorAdapter(Context context) {
        super(context, R.layout.listrow_cursor, null, new String[0], new int[0], 0);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        registerDataSetObserver(new AdapterObserver(this));
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        this.viewHolder = (SectionRowHolder) view.getTag();
        if (this.viewHolder == null) {
            this.viewHolder = new SectionRowHolder((byte) 0);
            this.viewHolder.topRow = (ViewGroup) view.findViewById(R.id.earnings_item);
            this.viewHolder.bottomRow = (ViewGroup) view.findViewById(R.id.earnings_info);
            this.viewHolder.nameText = (RobotoTextView) view.findViewById(R.id.contact_name);
            this.viewHolder.divider = view.findViewById(R.id.option_divider_top);
            this.viewHolder.initialsText = (TextView) view.findViewById(R.id.contact_phone);
            this.viewHolder.statusIcon = (ImageView) view.findViewById(R.id.statusIcon);
            view.setTag(this.viewHolder);
        }
        if (!cursor.isClosed()) {
            String firstName = cursor.getString(2);
            String phoneNumber = cursor.getString(1);
            boolean isBlindSpotLead = cursor.getInt(6) == 1;
            this.viewHolder.initialsText.setText(PhoneNumberHelper.formatInternational(phoneNumber));
            int leftmargin = (int) context.getResources().getDimension(R.dimen.activity_horizontal_margin_medium);
            int rightMargin = (int) context.getResources().getDimension(this.compact ? R.dimen.activity_horizontal_margin_icon : R.dimen.activity_horizontal_margin_small);
            this.viewHolder.topRow.setPadding(leftmargin, 0, rightMargin, 0);
            this.viewHolder.bottomRow.setPadding(leftmargin, 0, rightMargin, 0);
            if (AppUtils.isPresent(firstName)) {
                this.viewHolder.nameText.setText(firstName);
            }
            try {
                this.viewHolder.statusIcon.setVisibility(isBlindSpotLead ? View.VISIBLE : View.INVISIBLE);
            } catch (CursorIndexOutOfBoundsException e) {
                this.viewHolder.statusIcon.setVisibility(View.INVISIBLE);
            }
            SectionRowHolder holder = this.viewHolder;
            if (this.compact) {
                boolean isLastRow;
                if (cursor.getPosition() == cursor.getCount() - 1) {
                    isLastRow = true;
                } else {
                    isLastRow = false;
                }
                holder.divider.setVisibility(isLastRow ? View.GONE : View.VISIBLE);
            } else if (cursor != null) {
                boolean isBlindspot = cursor.getInt(6) == 1;
                // Peek at the next row to decide whether this row's divider is shown
                if (cursor.moveToNext()) {
                    String nextName = PhoneNumberHelper.stripFormatting(cursor.getString(2)).toUpperCase();
                    boolean nextIsBlindspot = cursor.getInt(6) == 1;
                    cursor.moveToPrevious();
                    if (isBlindspot && this.showBlindspotLabel) {
                        holder.divider.setVisibility(nextIsBlindspot ? View.VISIBLE : View.GONE);
                    } else {
                        if (AppUtils.isPresent(nextName) && AppUtils.isPresent(firstName)) {
                            char nextLetter = nextName.charAt(0);
                            char currentLetter = '\u0000';
                            String name = PhoneNumberHelper.stripFormatting(firstName).toUpperCase();
                            if (AppUtils.isPresent(name)) {
                                currentLetter = name.charAt(0);
                            }
                            if (!Character.isLetter(nextLetter) && !Character.isLetter(currentLetter)) {
                                if (holder.divider.getVisibility() != View.VISIBLE) {
                                    holder.divider.setVisibility(View.VISIBLE);
                                }
                                return;
                            }
                            if (currentLetter != nextLetter) {
                                if (holder.divider.getVisibility() != View.GONE) {
                                    holder.divider.setVisibility(View.GONE);
                                }
                            } else if (holder.divider.getVisibility() != View.VISIBLE) {
                                holder.divider.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else if (holder.divider.getVisibility() != View.GONE) {
                    holder.divider.setVisibility(View.GONE);
                }
            }
        }
    }

    private void countSections(Cursor cursor) {
        if (!this.compact) {
            int originalPosition = cursor.getPosition();
            this.sectionCount = cursor.moveToFirst() && cursor.getInt(6) == 1 ? 1 : 0;
            while (cursor.moveToNext()) {
                if (cursor.getInt(6) == 1) {
                    this.sectionCount++;
                }
            }
            cursor.moveToPosition(originalPosition);
        }
    }

    @Override
    public final View getHeaderView(int position, View convertView, ViewGroup parent) {
        SectionLabelHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof SectionLabelHolder)) {
            convertView = this.inflater.inflate(R.layout.listrow_section, parent, false);
            holder = new SectionLabelHolder((byte) 0);
            holder.letterView = (TextView) convertView.findViewById(R.id.label);
            convertView.setTag(holder);
        } else {
            holder = (SectionLabelHolder) convertView.getTag();
        }
        Cursor cursor = (Cursor) getItem(position);
        if (!cursor.isClosed()) {
            boolean isBlindSpot = cursor.getInt(6) == 1;
            if (this.showBlindspotLabel && isBlindSpot) {
                String bsLabel = this.context.getString(R.string.blindspot_label);
                if (!holder.letterView.getText().toString().equalsIgnoreCase(bsLabel)) {
                    holder.letterView.setText(bsLabel);
                }
            } else {
                char header = '#';
                try {
                    header = (char) ((int) getHeaderId(position));
                } catch (NumberFormatException numEx) {
                    numEx.printStackTrace();
                }
                holder.letterView.setText(String.format("%c", new Object[]{Character.valueOf(header)}).toString());
            }
        }
        if (this.visible) {
            return convertView;
        }
        return null;
    }

    @Override
    public final long getHeaderId(int position) {
        Cursor cursor = (Cursor) getItem(position);
        if (cursor == null) {
            return -1;
        }
        boolean isBlindspot;
        if (cursor.getInt(6) == 1) {
            isBlindspot = true;
        } else {
            isBlindspot = false;
        }
        char headerChar = Character.toUpperCase(cursor.getString(2).charAt(0));
        if (this.showBlindspotLabel && isBlindspot) {
            return 32;
        }
        if (this.sectionChars.indexOf(headerChar) != -1) {
            return (long) headerChar;
        }
        return 35;
    }

    @Override
    public final int getPositionForSection(int section) {
        Cursor cursor = getCursor();
        int result = 0;
        if (!(cursor == null || this.sectionChars == null || section <= 0 || section >= this.sectionChars.length())) {
            int originalPosition = cursor.getPosition();
            char sectionChar = this.sectionChars.charAt(section);
            cursor.moveToPosition(-1);
            // Search the rows in order; fall back to the indexer when nothing matches
            try {
                if (this.showBlindspotLabel) {
                    if (sectionChar == ' ') {
                        return result;
                    }
                    while (cursor.moveToNext()) {
                        if (cursor.getInt(6) == 0 && Character.toUpperCase(cursor.getString(2).charAt(0)) == sectionChar) {
                            return cursor.getPosition();
                        }
                    }
                } else {
                    while (cursor.moveToNext()) {
                        if (Character.toUpperCase(cursor.getString(2).charAt(0)) == sectionChar) {
                            return cursor.getPosition();
                        }
                    }
                }
            } finally {
                cursor.moveToPosition(originalPosition);
            }
            result = this.sectionIndexer.getPositionForSection(section);
        }
        return result;
    }

    @Override
    public final int getSectionForPosition(int position) {
        int i = 0;
        Cursor cursor = getCursor();
        if (position >= cursor.getCount() || position == 0) {
            return 0;
        }
        int originalPosition = cursor.getPosition();
        cursor.moveToPosition(position);
        try {
            if (this.showBlindspotLabel && cursor.getInt(6) == 1) {
                return 0;
            }
            String name = cursor.getString(2).toUpperCase();
            if (PhoneNumberHelper.startsWithDigit(name)) {
                i = this.sectionChars.indexOf("#");
            } else {
                i = this.sectionChars.indexOf(name.charAt(0));
            }
            if (i != -1) {
                return i;
            }
            AppUtils.logError();
            int sectionForPosition = this.sectionIndexer.getSectionForPosition(position);
            return sectionForPosition;
        } finally {
            cursor.moveToPosition(originalPosition);
        }
    }

    @Override
    public final Object[] getSections() {
        return this.sectionIndexer != null ? this.sectionIndexer.getSections() : null;
    }

    @Override
    public final Cursor swapCursor(Cursor cursor) {
        if (cursor != null) {
            if (this.sectionIndexer == null) {
                try {
                    this.sectionIndexer = new AlphabetIndexer(cursor, cursor.getColumnIndex("display_name"), this.sectionChars);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                this.sectionIndexer.setCursor(cursor);
            }
            countSections(cursor);
        }
        return super.swapCursor(cursor);
    }
}
