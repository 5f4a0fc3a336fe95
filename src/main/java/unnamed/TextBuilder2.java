package unnamed;

import java.util.ArrayList;

public final class TextBuilder2 extends BaseBuilder {
    ArrayList<CharSequence> texts = new ArrayList<>();

    /**
     * Every text goes through NotificationBuilder.limitLength before it is stored. Returns this so
     * calls can be chained.
     */
    public final TextBuilder2 append(CharSequence text) {
        texts.add(NotificationBuilder.limitLength(text));
        return this;
    }
}
