package unnamed;

import android.support.v4.app.NotificationCompat;

public final class TextBuilder2 extends NotificationCompat.InboxStyle {

    /**
     * Every text is limited in length (by addLine) before it is stored. Returns this so
     * calls can be chained.
     */
    public final TextBuilder2 append(CharSequence text) {
        addLine(text);
        return this;
    }
}
