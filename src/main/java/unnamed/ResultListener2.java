/*
 * Callback that receives a NotificationData result through onResult.
 */
package unnamed;

public interface ResultListener2 {
	void onResult(NotificationData notification);
}
