package unnamed;

/**
 * Where a tooltip stands relative to its anchor view.
 */
public enum TooltipGravity {
    LEFT, RIGHT, TOP, BOTTOM, CENTER
}
