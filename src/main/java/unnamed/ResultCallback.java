package unnamed;

/**
 * A generic version to handle results to callers that are async.
 */
public interface ResultCallback<T> {

  /**
   * The session loaders here never pass null. An empty list or "" means nothing was found.
   */
  void onResult(T result);
}
