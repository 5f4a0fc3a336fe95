package unnamed;

/**
 * Per-list view state kept by ChatClickHandler; it holds no state of its own yet.
 */
final class ChatViewState {
}
