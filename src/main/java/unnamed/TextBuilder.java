package unnamed;

public final class TextBuilder extends BaseBuilder {

    CharSequence text;

    public TextBuilder() {
        super();
    }

    public final TextBuilder setTitle(CharSequence title) {
        this.title = NotificationBuilder.format(title);
        return this;
    }

    public final TextBuilder setText(CharSequence text) {
        this.text = NotificationBuilder.format(text);
        return this;
    }

}
