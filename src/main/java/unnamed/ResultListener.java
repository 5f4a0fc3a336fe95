/*
 * Callback that receives one NotificationData value through onResult.
 */
package unnamed;

interface ResultListener {
  void onResult(NotificationData notification);
}
