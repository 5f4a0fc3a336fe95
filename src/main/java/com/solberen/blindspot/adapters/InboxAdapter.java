/*
 * Binds inbox sessions to list rows. getView reuses a row's ViewHolder, then runs setBackground,
 * setSessionNameDisplay, setBlockedUI, the unread badge and setProfileBackground in that order, so
 * later steps overwrite what earlier ones set on the same views. The session is stored as the
 * profile container's tag, so an asynchronous Picasso image load only draws into a row that still
 * shows that session. sort orders the data with inboxComparator, which keeps the Blindspot session
 * on top until the inbox has been seen, and then refreshes the list; getCheckedItems maps the
 * ListView's checked positions back to sessions.
 */
package com.solberen.blindspot.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solberen.blindspot.R;
import com.solberen.blindspot.interfaces.CheckedItemsAdapter;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.utils.Pref;
import com.solberen.blindspot.utils.TimeUtils;
import com.solberen.blindspot.utils.UiUtils;
import com.solberen.blindspot.utils.Utils;
import com.solberen.blindspot.views.BadgeView;
import unnamed.CircleTransform;
import com.solberen.blindspot.views.RobotoTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

public class InboxAdapter extends BsBaseAdapter<Session> implements CheckedItemsAdapter<Session> {

	/**
	 * Holds a row's child views after the first findViewById lookups; it is kept as the row view's
	 * tag so a recycled row skips those lookups.
	 */
	private static final class ViewHolder {
		ViewGroup container;

        ImageView imageViewPattern;

        RobotoTextView fullName;

		BadgeView messageCount;

		RobotoTextView lastMessageTime;

		TextView abbreviatedName;

		ViewGroup profileContainer;

        View invisibleView;

        /**
         * Keeps a strong reference to the pending image target, because Picasso holds targets only
         * weakly and an unreferenced anonymous target could be collected before its bitmap
         * arrives.
         */
        Target profileTarget;
	}

	/**
	 * Sessions that compare as 0 keep no defined relative order beyond what the sort itself
	 * preserves.
	 */
	private Comparator<Session> inboxComparator = new Comparator<Session>() {
		@Override
		public int compare(Session lhs, Session rhs) {
			// While the inbox is unseen, a Blindspot session ranks above any other session
			// regardless of time; two Blindspot or two ordinary sessions fall through to the time
			// comparison.
			if (!Pref.isInboxSeen()) {
				if (lhs.isBlindspotSession() && !rhs.isBlindspotSession()) {
					return -1;
				} else if (rhs.isBlindspotSession() && !lhs.isBlindspotSession()) {
					return 1;
				}
			}
			// Arguments are reversed for newest-first order: lhs.lastUpdate 200 and rhs.lastUpdate
			// 100 give Long.compare(100, 200) = -1, so lhs comes first.
			return Long.compare(rhs.lastUpdate, lhs.lastUpdate);
		}
	};

	private LayoutInflater inflater;

	public InboxAdapter(Context context) {
		super(context);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public boolean hasStableIds() {
		// Stable ids let the ListView track rows by the session rowId from getItemId rather than
		// by position.
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

		// Inflating with attachToRoot false lets the ListView attach the row itself while the
		// parent still supplies layout params.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.session_item_layout, parent, false);

			holder = new ViewHolder();
			holder.container = (ViewGroup) convertView.findViewById(R.id.session_item_container);
            holder.imageViewPattern = (ImageView) convertView.findViewById(R.id.imageViewPattern);
			holder.abbreviatedName = (TextView) convertView.findViewById(R.id.abbreviated_name_text_view);
			holder.fullName = (RobotoTextView) convertView.findViewById(R.id.profile_name);
			holder.messageCount = (BadgeView) convertView
					.findViewById(R.id.profile_name_message_count);
			holder.lastMessageTime = (RobotoTextView) convertView
					.findViewById(R.id.profile_name_last_message_time);
			holder.profileContainer = (ViewGroup) convertView.findViewById(R.id.profile_container);
            holder.invisibleView = convertView.findViewById(R.id.invisible_view);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        final Session session = getItem(position);
        // The tag is refreshed on every bind, including recycled rows, so an image callback
        // started for an earlier session sees a different tag and does nothing.
        holder.profileContainer.setTag(session);
        // getItem returns null for positions outside the data, and the row is then returned
        // unchanged.
        if (session != null) {
            // Order matters: setBlockedUI overwrites the name from setSessionNameDisplay, and
            // setProfileBackground overwrites the container background that setSessionNameDisplay
            // sets.
            setBackground(holder, session);
            setSessionNameDisplay(holder, session);
            setBlockedUI(holder, session);
            holder.messageCount.setCount(session.unreadMessageCount, session.isBlocked());
            setProfileBackground(holder, session);
        }

		return convertView;
	}

    protected void setProfileBackground(final ViewHolder holder, final Session session) {
        if (session.sessionImageUri != null) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    //only if the row still shows this session (its tag matches)
                    if (holder.profileContainer != null && session.equals(holder.profileContainer.getTag())) {
                        holder.abbreviatedName.setText("");
                        UiUtils.setBackground(holder.abbreviatedName, bitmap);
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            holder.profileTarget = target;
            // The image is cropped to a circle and delivered to the target above; failure and
            // placeholder callbacks leave the row as it is.
            Picasso.with(getContext()).load(session.sessionImageUri).transform(new CircleTransform()).into(target);
        } else {
            // Clears any bitmap a recycled row still shows from a previous session.
            UiUtils.clearViewBackground(holder.abbreviatedName);
            // A session whose serverId equals "-666" gets the bs_profile background; every other
            // session without an image gets the plain inner circle.
            if (session.serverId.equals("-666")) {
                holder.profileContainer.setBackgroundResource(R.drawable.bs_profile);
            } else {
                holder.profileContainer.setBackgroundResource(R.drawable.profile_circle_inner);
            }
        }
    }

    private void setSessionNameDisplay(ViewHolder holder, Session session) {
        if (session != null) {
            // The Blindspot session shows no initials and uses the app name as its full name.
            if (session.isBlindspotSession()) {
                holder.abbreviatedName.setText("");
                holder.fullName.setText(getContext().getString(R.string.name_app));
            } else {
                holder.profileContainer.setBackgroundResource(R.drawable.profile_circle_inner);
                final String formattedName = session.getAbbreviatedContactName();
                holder.abbreviatedName.setText(formattedName.toUpperCase(Locale.getDefault()));
                holder.fullName.setText(getSessionName(session));
                // Initials of up to two characters use the larger size, longer ones the smaller:
                // "AB" uses length_two, "ABC" and "ABCD" use length_three.
                int textSizeResId = holder.abbreviatedName.length() <= 2 ? R.dimen.session_name_text_size_length_two : R.dimen.session_name_text_size_length_three;
                holder.abbreviatedName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeResId));
                // Four or more characters also get side padding; shorter ones reset it to zero so
                // a recycled row does not keep it.
                if (holder.abbreviatedName.length() >= 4) {
                    int paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.session_name_length_four_side_margin);
                    holder.abbreviatedName.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
                } else {
                    holder.abbreviatedName.setPadding(0, 0, 0, 0);
                }
            }
        }
    }

	private void setBackground(ViewHolder viewHolder, Session session){
        // The pattern view is hidden first so a recycled row does not keep the pattern of a
        // previously revealed session.
        viewHolder.imageViewPattern.setVisibility(View.GONE);
        if (session.isRevealed) {
            StateListDrawable drawable = createPatternedStateList(session);
            UiUtils.setBackground(viewHolder.imageViewPattern, drawable);
            viewHolder.imageViewPattern.setVisibility(View.VISIBLE);
            // Revealed rows show the pattern over a selector picked the same way as for ordinary
            // rows, anonymous incoming versus known.
            viewHolder.container.setBackgroundResource(session.isIncomingAnonymousSession() ?
                    R.drawable.unknown_session_selector : R.drawable.known_session_selector);
        }else if (session.isBlocked()) {
            viewHolder.container.setBackgroundResource(R.drawable.blocked_session_selector);
        } else {
            viewHolder.container.setBackgroundResource(session.isIncomingAnonymousSession() ? R.drawable.unknown_session_selector : R.drawable.known_session_selector);
        }
    }

    @NonNull
    private StateListDrawable createPatternedStateList(Session session) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state that matches, so the activated edit pattern must
        // be added before the wildcard entry, which would otherwise match every state.
        drawable.addState(new int[]{android.R.attr.state_activated}, UiUtils.getDuplicatedPattern(R.drawable.reveal_pattern_edit, getContext()));
        int resId;
        if (session.isBlocked()) {
            resId = R.drawable.reveal_pattern_block;
        } else if(session.isOutgoing){
            resId = R.drawable.reveal_pattern;
        } else {
            resId = R.drawable.reveal_pattern_purple;
        }
        // The wildcard entry covers every non-activated state: blocked first, then outgoing,
        // otherwise purple.
        drawable.addState(StateSet.WILD_CARD, UiUtils.getDuplicatedPattern(resId, getContext()));
        return drawable;
    }

    private void setBlockedUI(ViewHolder holder, Session session) {
        //if session is blocked - show "Blocked" as the name and the session name in place of the time
        if (session.isBlocked()) {
            //set text to be "blocked"
            holder.fullName.setText(getContext().getString(R.string.blocked));
            // set time field to hold the session name
            holder.lastMessageTime.setText(getSessionName(session));

        } else {
            // Unblocked rows show the formatted last update time and reset the text color.
            holder.lastMessageTime.setText(TimeUtils.getTimeAsString(session.lastUpdate));
            holder.lastMessageTime
                    .setTextColor(ContextCompat.getColor(getContext(), R.color.half_transparent_white));
        }
    }

    private String getSessionName(Session session){
		if (session.isIncomingAnonymousSession()) {
			// Anonymous incoming sessions show the full name from getFullName(false) with the
			// abbreviated name appended directly, with no separator.
			return session.getFullName(false) + session.getAbbreviatedContactName();
		} else if (Utils.isNotEmpty(session.name)) {
			return session.getFormattedName();
		} else {
			return "";
		}
	}

	@Override
	public int getCount() {
		// A null data list is treated as empty.
		return mData != null ? mData.size() : 0;
	}

    @Override
    public long getItemId(int position) {
        // Out-of-range positions and null entries give -1 instead of throwing.
        return position >= 0 && mData!=null && mData.size() > position && mData.get(position) != null
                ? mData.get(position).rowId
                : -1;
    }

	@Override
	public Session getItem(int position) {
		return position >= 0 && mData!=null && mData.size() > position && mData.get(position) != null
				? mData.get(position)
				: null;
	}

	@Override
	public ArrayList<Session> getCheckedItems(final ListView listView) {
		// With no child views the list shows nothing, so no checked items are reported.
		if (listView.getChildCount() == 0) {
			return new ArrayList<>(0);
		}
		final ArrayList<Session> checkedItems = new ArrayList<>(listView.getCheckedItemCount());
		// The array can hold entries whose value is false for positions that were unchecked, which
		// is why each value is tested.
		final SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();

		for (int i = 0; i < checkedItemPositions.size(); i++) {
			// Positions beyond the current data or holding null are skipped, so the result can be
			// shorter than the checked count.
			if (checkedItemPositions.valueAt(i)) {
				final int realPosition = checkedItemPositions.keyAt(i);

				if (realPosition >= 0 && getData() != null && getData().size()
						> realPosition && getData().get(realPosition) != null) {
					checkedItems.add(getItem(realPosition));
				}
			}
		}

		return checkedItems;
	}

	public void sort(){
		sort(inboxComparator);

		// update blindspot sticker timestamp to be just above the top session
		// blindspot must be always above the top session up until we read it
		if(!Pref.isInboxSeen() && mData.size() >1 && mData.get(0).isBlindspotSession()){
				mData.get(0).timestamp = mData.get(1).timestamp + 1;
		}

		// Refreshes the rows only after both the reorder and the timestamp change are done.
		notifyDataSetChanged();
	}


}
