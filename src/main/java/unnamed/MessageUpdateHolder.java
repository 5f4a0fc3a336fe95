/*
 * Keeps a reference back to one MessageUpdateBuilder, which creates this holder in its
 * constructor.
 */
package unnamed;

/**
 * Holds a {@link MessageUpdateBuilder}.
 */
public final class MessageUpdateHolder {
  final MessageUpdateBuilder builder;

  protected MessageUpdateHolder(MessageUpdateBuilder builder) {
    this.builder = builder;
  }
}
