/*
 * Receives the choice made in a RetryConfirmDialog option list.
 */
package unnamed;

public interface RetryActionListener {
    void onResend() ;
    void onDelete();
    void onCancelSend();
}
