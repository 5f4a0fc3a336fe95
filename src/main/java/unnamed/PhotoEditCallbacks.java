/*
 * Listener contract with one callback per editor action, plus the chosen color as an int.
 */
package unnamed;

public interface PhotoEditCallbacks {

    void onClose();

    void onColorSelected(int color);

    void onSave();

    void onShare();

    void onDiscard();

    void onUndo();

    void onRedo();

}
