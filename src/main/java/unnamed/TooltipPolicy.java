package unnamed;

/**
 * When a tooltip closes. STANDARD: on a touch outside it, or on it when the builder's
 * dismissOnTouch is set. TOUCH_ANYWHERE: on any touch, outside or on it.
 */
public enum TooltipPolicy {
    STANDARD, TOUCH_ANYWHERE
}
