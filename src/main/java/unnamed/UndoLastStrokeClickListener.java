/*
 * Removes the most recent pen stroke: its path is reset and the pen view redrawn before the stroke
 * leaves the list. A null or empty list, or a last stroke with no path, makes the tap a no-op.
 */
package unnamed;

import android.view.View;

import com.solberen.blindspot.activities.edit_photo.EditPhotoActivity;
import com.solberen.blindspot.views.PenImageView;

public final class UndoLastStrokeClickListener implements View.OnClickListener {

    public UndoLastStrokeClickListener(EditPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PenImageView penView = EditPhotoActivity.getPenView(activity);
        if (penView.strokes == null || penView.strokes.size() == 0) {
            return;
        }
        //retrieve last path before undo the list
        PenStroke lastStroke = penView.strokes.get(penView.strokes.size() - 1);
        if (lastStroke == null || lastStroke.path == null) {
            return;
        }

        // Resetting the path empties it, so the redraw already leaves it out even though the
        // stroke is still in the list at that point.
        lastStroke.path.reset();
        penView.invalidate();
        penView.strokes.remove(lastStroke);
    }

    final EditPhotoActivity activity;

}
