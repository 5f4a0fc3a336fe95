package unnamed;

/**
 * Session options.
 * Identifier and display name pairs.
 */
public interface SessionOptions {

    /**
     * Element 0 is the identifier and element 1 the display name. Shared arrays, not to be
     * modified.
     */
    String[] LOG_IN_OPTION = {"1", "log in"};
    String[] END_SESSION_OPTION = {"10", "end session"};
}
