/*
 * Binds inbox sessions to list rows and filters them by name, building on the filterable list
 * base. getView reuses row views through a holder kept in each row's tag. It picks the background
 * and texts from the session's state and may start an avatar load, whose target checks that the
 * row still shows that session. matchesFilter is the test ItemFilter applies to each item, and
 * sessionOrder can be passed to sort. getItemId and getCheckedSessions read items by position and
 * skip out-of-range or null entries.
 */
package unnamed;

import com.solberen.blindspot.R;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.views.BadgeView;
import com.solberen.blindspot.views.RobotoTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

public final class SessionListAdapter extends FilterableListAdapter<Session> {
    /**
     * Newest first, with blindspot sessions ahead of the rest until the inbox has been seen.
     */
    public Comparator<Session> sessionOrder = new SessionComparator(this);
    private LayoutInflater inflater;

    @Override
    final boolean matchesFilter(Session session, CharSequence constraint) {
        boolean matches = false;
        if (session != null) {
            String constraintStr = constraint.toString().trim();
            String rowName = session.getInboxSessionName(false).toLowerCase();
            if (session.isIncomingAnonymousSession()) {
                // The abbreviated name is appended with no separating space.
                rowName = rowName + session.getAbbreviatedContactName();
            }
            matches = rowName.toLowerCase().startsWith(constraintStr.toLowerCase());
            if (!matches) {
                // For "anna lee" and "le": the whole name fails, and the first step leaves "lee",
                // which matches. Empty parts from repeated spaces strip nothing, and the following
                // trim absorbs the spaces.
                String[] parts = rowName.split(" ");
                String firstParts = "";
                for (int i = 0; i < parts.length; i++) {
                    rowName = rowName.substring(parts[i].length()).trim();
                    if (parts[i].toLowerCase().startsWith(constraintStr.toLowerCase()) || rowName.toLowerCase().startsWith(constraintStr.toLowerCase())) {
                        matches = true;
                        firstParts = firstParts + " " + parts[i];
                    }
                }
            }
        }
        return matches;
    }

    public SessionListAdapter(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final boolean hasStableIds() {
        // Ids come from each session's rowId, so they stay tied to the session even after a filter
        // or sort.
        return true;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SessionRowHolder holder;
        // Only a freshly inflated row builds a holder; a recycled row reuses the holder from its
        // tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.listrow_session, parent, false);
            holder = new SessionRowHolder((byte) 0);
            holder.background = (ViewGroup) convertView.findViewById(R.id.row_bg);
            holder.initialsText = (TextView) convertView.findViewById(R.id.initialsText);
            holder.nameText = (RobotoTextView) convertView.findViewById(R.id.earning_amount);
            holder.unreadBadge = (BadgeView) convertView.findViewById(R.id.unreadMsgIndicator);
            holder.timeText = (RobotoTextView) convertView.findViewById(R.id.earning_date);
            holder.avatar = (ViewGroup) convertView.findViewById(R.id.contact_image);
            holder.divider = convertView.findViewById(R.id.option_divider_bottom);
            convertView.setTag(holder);
        } else {
            holder = (SessionRowHolder) convertView.getTag();
        }
        Session session = (Session) getItem(position);
        // Set before the null check, so any pending image target for this row sees that the row
        // has moved on.
        holder.avatar.setTag(session);
        if (session != null) {
            int backgroundId;
            ViewGroup viewGroup;
            // Backgrounds take precedence in this order: blocked, then revealed, then incoming
            // anonymous, then the default.
            if (session.isBlocked()) {
                viewGroup = holder.background;
                backgroundId = R.drawable.inboxitem_blocked_bg;
            } else {
                if (session.isRevealed) {
                    viewGroup = holder.background;
                    backgroundId = R.drawable.inboxitem_revealed_bg;
                } else {
                    viewGroup = holder.background;
                    if (session.isIncomingAnonymousSession()) {
                        backgroundId = R.drawable.unknown_caller_bg;
                    } else {
                        backgroundId = R.drawable.inboxitem_default_bg;
                    }
                }
            }
            viewGroup.setBackgroundResource(backgroundId);
            if (session != null) {
                // Blindspot sessions show no initials and a fixed unknown-caller name.
                if (session.isBlindspotSession()) {
                    holder.initialsText.setText("");
                    holder.nameText.setText(this.context.getString(R.string.unknown_caller));
                } else {
                    holder.avatar.setBackgroundResource(R.drawable.contactimage_bg);
                    String initialsStr = session.getAbbreviatedContactName();
                    holder.initialsText.setText(initialsStr.toUpperCase(Locale.getDefault()));
                    holder.nameText.setText(getDisplayName(session));
                    // "AB" keeps the normal size with no padding; "ABCD" uses the small size plus
                    // large side padding; "ABC" is small with no padding.
                    int textRes = holder.initialsText.length() <= 2 ? R.dimen.avatar_initials_normal : R.dimen.avatar_initials_small;
                    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel value getDimension
                    // returns.
                    holder.initialsText.setTextSize(0, this.context.getResources().getDimension(textRes));
                    if (holder.initialsText.length() >= 4) {
                        int padding = (int) this.context.getResources().getDimension(R.dimen.avatar_icon_padding_large);
                        holder.initialsText.setPadding(padding, 0, padding, 0);
                    } else {
                        holder.initialsText.setPadding(0, 0, 0, 0);
                    }
                }
            }
            // Blocked rows show the blacklisted label as the name and move the display name into
            // the time field. Only unblocked rows reset the time colour.
            if (session.isBlocked()) {
                holder.nameText.setText(this.context.getString(R.string.contacts_blacklisted_label));
                holder.timeText.setText(getDisplayName(session));
            } else {
                holder.timeText.setText(DateFormatter.formatRelative(session.lastUpdate));
                holder.timeText.setTextColor(ContextCompat.getColor(this.context, R.color.rowtitle_default_color));
            }
            holder.unreadBadge.setCount(session.unreadMessageCount, session.isBlocked());
            // With no image URI, or with serverId "-666", the initials background is cleared and
            // the avatar gets a fixed drawable. "-666" gets its own drawable.
            if (session == null || session.sessionImageUri == null || "-666".equals(session.serverId)) {
                View mTemp = holder.initialsText;
                // setBackground needs Jelly Bean; older versions use the deprecated setter.
                if (DeviceConfig.hasJellyBean) {
                    mTemp.setBackground(null);
                } else {
                    mTemp.setBackgroundDrawable(null);
                }
                mTemp.setBackgroundResource(0);
                if (session != null && "-666".equals(session.serverId)) {
                    holder.avatar.setBackgroundResource(R.drawable.blindspot_bg_img);
                } else {
                    holder.avatar.setBackgroundResource(R.drawable.contactimage_bg);
                }
            } else {
                // Each bind replaces the row's previous target, cropping the image to a circle
                // before the target applies it.
                holder.imageTarget = new SessionImageTarget(this, holder, session);
                Picasso.with(this.context).load(session.sessionImageUri).transform(new CircleTransform()).into(holder.imageTarget);
            }
        }
        return convertView;
    }

    private static String getDisplayName(Session session) {
        // Incoming anonymous sessions join the inbox name and abbreviated name with no space. A
        // session with no name gives "".
        if (session.isIncomingAnonymousSession()) {
            return session.getInboxSessionName(false) + session.getAbbreviatedContactName();
        } else if (AppUtils.isPresent(session.name)) {
            return session.getFormattedName();
        } else {
            return "";
        }
    }

    @Override
    public final long getItemId(int position) {
        // Negative, out-of-range or null positions give -1.
        if (position < 0 || this.items == null || this.items.size() <= position || this.items.get(position) == null) {
            return -1;
        }
        return ((Session) this.items.get(position)).rowId;
    }

    public final ArrayList<Session> getCheckedSessions(ListView mListView) {
        ArrayList<Session> ret;
        // A list view with no child views gives an empty result without reading its checked
        // positions.
        if (mListView.getChildCount() == 0) {
            ret = new ArrayList(0);
        } else {
            ret = new ArrayList(mListView.getCheckedItemCount());
            SparseBooleanArray checked = mListView.getCheckedItemPositions();
            for (int i = 0; i < checked.size(); i++) {
                if (checked.valueAt(i)) {
                    int selectedPosition = checked.keyAt(i);
                    // Only checked positions that are in range and hold a non-null session are
                    // returned.
                    if (selectedPosition >= 0 && this.items != null && this.items.size() > selectedPosition && this.items.get(selectedPosition) != null) {
                        ret.add((Session) getItem(selectedPosition));
                    }
                }
            }
        }
        return ret;
    }
}
