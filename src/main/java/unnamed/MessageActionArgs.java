/*
 * Carries the DataManager that DeleteMessagesListener removes deleted messages from, together with
 * a DialogUtils.
 */
package unnamed;

public final class MessageActionArgs {

    final DataManager dataManager;
    private final DialogUtils dialogHelper;

    public MessageActionArgs(DataManager dataManager, DialogUtils dialogUtils) {
        this.dialogHelper = dialogUtils;
        this.dataManager = dataManager;
    }
}
