package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Describes one tooltip: anchor and side, text, look and close policy. Once built it cannot be
 * changed; TooltipManager.show displays it.
 */
public final class TooltipBuilder {
    /** Taken from the anchor view. */
    public Context context;
    View anchorView;
    TooltipGravity gravity = TooltipGravity.BOTTOM;
    TooltipPolicy policy = TooltipPolicy.STANDARD;
    CharSequence text;
    int styleRes;
    boolean showArrow;
    boolean showOverlay;
    boolean animated;
    /** 0 means no limit. */
    public int maxLines;
    /** 0 keeps the colour of the text appearance. */
    public int textColor;
    public int outlineColor;
    /** In pixels; 0 draws no outline. */
    public int outlineWidth;
    /** Whether a touch on the tooltip itself closes it. */
    public boolean dismissOnTouch = true;
    private boolean built;

    public final TooltipBuilder anchor(View view, TooltipGravity gravity) {
        checkNotBuilt();
        this.anchorView = view;
        this.gravity = gravity;
        this.context = view.getContext();
        return this;
    }

    public final TooltipBuilder closePolicy(TooltipPolicy policy) {
        checkNotBuilt();
        this.policy = policy;
        return this;
    }

    public final TooltipBuilder withArrow() {
        checkNotBuilt();
        this.showArrow = true;
        return this;
    }

    public final TooltipBuilder withOverlay() {
        checkNotBuilt();
        this.showOverlay = true;
        return this;
    }

    public final TooltipBuilder withAnimation() {
        checkNotBuilt();
        this.animated = true;
        return this;
    }

    public final TooltipBuilder text(CharSequence text) {
        checkNotBuilt();
        this.text = text;
        return this;
    }

    /** A tooltip style resource (ttlm_* attributes and a text appearance). */
    public final TooltipBuilder style(int styleRes) {
        checkNotBuilt();
        this.styleRes = styleRes;
        return this;
    }

    public final void checkNotBuilt() {
        if (built) {
            throw new IllegalStateException("the tooltip is already built");
        }
    }

    public final TooltipBuilder build() {
        checkNotBuilt();
        built = true;
        return this;
    }
}
