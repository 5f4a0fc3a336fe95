/*
 * BigTextStyle subclass whose setters return TextBuilder, so the title and expanded text can be
 * set in one chained expression.
 */
package unnamed;

import android.support.v4.app.NotificationCompat;

public final class TextBuilder extends NotificationCompat.BigTextStyle {

    public TextBuilder() {
        super();
    }

    public final TextBuilder setTitle(CharSequence title) {
        setBigContentTitle(title);
        return this;
    }

    public final TextBuilder setText(CharSequence text) {
        bigText(text);
        return this;
    }

}
