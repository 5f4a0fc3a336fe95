/*
 * When the class loads, chooses one VersionCompatImpl for the running Android API level and keeps
 * it in the static compat field. It also copies notification actions and styles onto builders.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;

public final class VersionCompat
{
	static VersionCompatImpl compat;

	static
	{
		// Checks run from newest to oldest, so the first match is the highest supported level. For
		// example, API 18 fails KITKAT (19) and matches JELLY_BEAN (16), so it gets
		// VersionCompatImplApi16. Anything below GINGERBREAD gets the base implementation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			compat = new VersionCompatImplApi21();
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
			compat = new VersionCompatImplApi20();
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			compat = new VersionCompatImplApi19();
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			compat = new VersionCompatImplApi16();
		else if (Build.VERSION.SDK_INT >= 14)
			compat = new VersionCompatImplApi14();
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			compat = new VersionCompatImplApi11();
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			compat = new VersionCompatImplApi9();
		else
			compat = new VersionCompatImplBase();
	}

	static void addActionsToBuilder(ActionBuilder builder, ArrayList actions)
	{
		// The raw list is cast unchecked, so each element must be a NotificationAction or the loop
		// throws ClassCastException.
		for (NotificationAction action : (ArrayList<NotificationAction>) actions)
			builder.addAction(action);
	}

	static void addStyleToBuilder(StyleBuilder builder, NotificationStyle style)
	{
		// A null style adds nothing. A style of any type other than the three handled below is
		// skipped as well.
		if (style == null) return;

		if (style instanceof BigTextStyle)
		{
			BigTextStyle textStyle = (BigTextStyle) style;
			NotificationStyleHelper.addBigTextStyle(builder, textStyle.bigContentTitle, textStyle.summaryTextSet, textStyle.summaryText, textStyle.bigText);
		}
		else if (style instanceof InboxStyle)
		{
			InboxStyle inboxStyle = (InboxStyle) style;
			NotificationStyleHelper.addInboxStyle(builder, inboxStyle.bigContentTitle, inboxStyle.summaryTextSet, inboxStyle.summaryText, inboxStyle.lines);
		}
		else if (style instanceof BigPictureStyle)
		{
			BigPictureStyle pictureStyle = (BigPictureStyle) style;
			NotificationStyleHelper.addBigPictureStyle(builder, pictureStyle.bigContentTitle, pictureStyle.summaryTextSet, pictureStyle.summaryText, pictureStyle.picture, pictureStyle.bigLargeIcon, pictureStyle.bigLargeIconSet);
		}
	}
}
