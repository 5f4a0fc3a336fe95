/*
 * Passes control-state callbacks to the block screen: a reset switches the block activity's state
 * with true, and a toggle switches it with false.
 */
package unnamed;

import com.solberen.blindspot.activities.BlockActivity;

public final class BlockActivityCallback implements ControlStateListener {
    final BlockActivity activity;

    public BlockActivityCallback(BlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onControlsReset() {
        final BlockActivity activity = this.activity;
        BlockActivity.switchState(activity, true);
    }


    @Override
    public final void onControlsToggled(boolean show) {
        final BlockActivity activity = this.activity;
        // The show argument is ignored, so every toggle passes false.
        BlockActivity.switchState(activity, false);
    }
}
