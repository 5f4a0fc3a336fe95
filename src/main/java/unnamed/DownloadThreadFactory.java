/*
 * Thread factory that names each new thread "AsyncTask #" plus a counter that starts at 1.
 */
package unnamed;

import com.solberen.blindspot.service.DownloadService;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A ThreadFactory that creates threads for you.
 */
public final class DownloadThreadFactory implements ThreadFactory {
    final DownloadService service;
    public DownloadThreadFactory(DownloadService service) {
        this.service = service;
        this.threadCounter = new AtomicInteger(1);
    }

    private final AtomicInteger threadCounter;

    @Override
    public final Thread newThread(Runnable r) {
        // getAndIncrement returns the old value atomically, so the threads are numbered 1, 2, 3
        // and so on, and concurrent calls never share a number.
        return new Thread(r, "AsyncTask #" + this.threadCounter.getAndIncrement());
    }
}
