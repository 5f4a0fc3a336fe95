package unnamed;

/**
 * Created and held by RequestCreator beside its MessageApi; the requests are dispatched through
 * ChatService directly, so none of its members is called yet.
 */
public final class RequestFactory {
}
