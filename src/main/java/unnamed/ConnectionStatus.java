/*
 * Holds the socket state as a synchronized int: 0 initial, 1 connecting, 3 ready, 4 stopped.
 */
package unnamed;

public final class ConnectionStatus {
    private int status = 0;

    public final synchronized void setConnecting() {
        this.status = 1;
    }

    public final synchronized void setStopped() {
        this.status = 4;
    }

    public final synchronized void setReady() {
        this.status = 3;
    }

    public final synchronized boolean isReady() {
        return this.status == 3;
    }

    public final synchronized boolean isConnecting() {
        return this.status == 1;
    }

    /**
     * The initial 0 also counts as stopped, so a fresh instance lets connectIfNeeded start a
     * connect.
     */
    public final synchronized boolean isStopped() {
        return this.status == 4 || this.status == 0;
    }
}
