/*
 * Turns timestamps into short display strings. formatRelative chooses between a clock time, the
 * localized "yesterday" and a full date, based on the gap to now and the day of month.
 * formatElapsed renders a millisecond duration as minutes and seconds. Both shared formatters use
 * Locale.US and the default time zone.
 */
package unnamed;

import android.text.format.DateUtils;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class DateFormatter {

    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    public static String formatRelative(long time) {
        final long currentTime = System.currentTimeMillis();
        final long duration = currentTime - time;

        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        final int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(time);
        final int responseDay = calendar.get(Calendar.DAY_OF_MONTH);

        String result;

        // Within 24 hours, a different day of month means yesterday: at 09:00 on the 5th, 23:00 on
        // the 4th gives "yesterday" and 08:00 on the 5th gives "08:00". Future times also land in
        // this branch.
        if (duration <= TimeUnit.DAYS.toMillis(1)) {
            if (responseDay != nowDay) {
                result = BSApplication.getInstance().getString(R.string.yesterday);
            } else {
                result = timeFormat.format(time);
            }
        } else {
            // Between 24 and 48 hours the result is "yesterday" even when the calendar days differ
            // by two; from 48 hours on, the dd/MM/yyyy date is shown.
            if (duration < TimeUnit.DAYS.toMillis(2)) {
                result = BSApplication.getInstance().getString(R.string.yesterday);
            } else {
                result = dateFormat.format(time);
            }
        }
        return result;
    }

    public static String formatElapsed(long time) {
        // Milliseconds are truncated to whole seconds, so 65999 ms becomes 65 s, shown as "01:05".
        return DateUtils.formatElapsedTime(time / 1000);
    }
}
