/*
 * Animates a fling on a TouchImageView: a scroller computes the path and each step is applied as a
 * translation of the view's transform matrix. The constructor marks the view as flinging, reads
 * the current translation and starts the scroller. Its bounds keep an image larger than the view
 * covering the view. Each run advances the scroller, moves the matrix by the change since the last
 * step, lets the view fix the translation and reposts itself until the scroller finishes. cancel
 * stops the fling early and resets the touch state.
 */
package unnamed;

import com.solberen.blindspot.views.TouchImageView;

public final class FlingAnimator implements Runnable {
    ScrollerHolder scrollerHolder;
    /**
     * lastX and lastY hold the previous scroller position, so each frame applies only the
     * difference from it.
     */
    int lastX;
    int lastY;
    final TouchImageView view;

    FlingAnimator(TouchImageView view, int velocityX, int velocityY) {
        this.view = view;
        TouchImageView.setState(view, TouchState.FLING);
        this.scrollerHolder = new ScrollerHolder(view, TouchImageView.getViewContext(view));
        TouchImageView.getTransformMatrix(view).getValues(TouchImageView.getMatrixValues(view));
        // Indices 2 and 5 of the 3x3 matrix values are the x and y translation.
        int startX = (int) TouchImageView.getMatrixValues(view)[2];
        int startY = (int) TouchImageView.getMatrixValues(view)[5];
        int minX;
        int maxX;
        // For an image wider than the view, translation may range from viewWidth minus imageWidth
        // up to 0; view 1000 and image 1500 give -500 to 0. Otherwise min and max equal the start,
        // so there is no horizontal motion.
        if (((float) TouchImageView.getImageWidth(view)) > ((float) TouchImageView.getViewWidth(view))) {
            minX = TouchImageView.getViewWidth(view) - ((int) TouchImageView.getImageWidth(view));
            maxX = 0;
        } else {
            minX = startX;
            maxX = startX;
        }
        int minY;
        int maxY;
        if (((float) TouchImageView.getImageHeight(view)) > ((float) TouchImageView.getViewHeight(view))) {
            minY = TouchImageView.getViewHeight(view) - ((int) TouchImageView.getImageHeight(view));
            maxY = 0;
        } else {
            maxY = startY;
            minY = startY;
        }
        ScrollerHolder holder = this.scrollerHolder;
        if (holder.legacy) {
            holder.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        } else {
            holder.overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }
        this.lastX = startX;
        this.lastY = startY;
    }

    public final void cancel() {
        // A null holder means run already saw the fling finish, so the touch state is left as it
        // is.
        if (this.scrollerHolder != null) {
            TouchImageView.setState(view, TouchState.NONE);
            ScrollerHolder holder = this.scrollerHolder;
            if (holder.legacy) {
                holder.scroller.forceFinished(true);
            } else {
                holder.overScroller.forceFinished(true);
            }
        }
    }

    @Override
    public final void run() {
        if (TouchImageView.getMoveListener(view) != null) {
            TouchImageView.getMoveListener(view).onMove();
        }
        ScrollerHolder holder = this.scrollerHolder;
        // Once finished, the holder is dropped and nothing is reposted, which ends the animation
        // and turns later cancel calls into no-ops.
        if (holder.legacy ? holder.scroller.isFinished() : holder.overScroller.isFinished()) {
            this.scrollerHolder = null;
        } else {
            boolean computeScrollOffset;
            if (holder.legacy) {
                computeScrollOffset = holder.scroller.computeScrollOffset();
            } else {
                // the OverScroller is advanced twice per frame
                holder.overScroller.computeScrollOffset();
                computeScrollOffset = holder.overScroller.computeScrollOffset();
            }
            // When computeScrollOffset returns false the runnable is not reposted.
            if (computeScrollOffset) {
                int currX = holder.legacy ? holder.scroller.getCurrX() : holder.overScroller.getCurrX();
                int currY = holder.legacy ? holder.scroller.getCurrY() : holder.overScroller.getCurrY();
                int dx = currX - this.lastX;
                int dy = currY - this.lastY;
                this.lastX = currX;
                this.lastY = currY;
                TouchImageView.getTransformMatrix(view).postTranslate((float) dx, (float) dy);
                // lastX and lastY track the scroller, not the matrix, so any change fixTrans makes
                // does not feed into the next delta.
                TouchImageView.fixTrans(view);
                view.setImageMatrix(TouchImageView.getTransformMatrix(view));
                TouchImageView.postOnAnimationCompat(view, (Runnable) this);
            }
        }
    }
}
