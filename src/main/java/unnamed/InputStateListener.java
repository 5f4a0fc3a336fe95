package unnamed;

import android.view.ActionMode;

/**
 * A screen that may be showing a selection action mode, so that a delete can close it.
 */
public interface InputStateListener {
    /**
     * The running action mode, or null when none is shown.
     */
    ActionMode getActionMode();
}
