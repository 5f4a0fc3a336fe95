/*
 * Shared timing values in milliseconds: a retry delay pattern, an adjustable timeout and two day
 * spans.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class Timings {
    public static final long[] RETRY_DELAYS_MS = {700, 200, 700, 200};
    public static long timeoutMillis = 3000L;
    public static final long TWO_DAYS_MS = TimeUnit.DAYS.toMillis(2);
    public static final long TEN_DAYS_MS = TimeUnit.DAYS.toMillis(10);
}
