package unnamed;

/**
 * Held by RequestCreator and handed to every RequestParams it builds. The params are filled from
 * the session, so none of its members is called yet.
 */
public final class MessageApi {
}
