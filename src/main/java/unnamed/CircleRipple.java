/*
 * Holds a mutable radius, alpha and speed tied to one RecordButtonCircle. The constructor only
 * stores its four arguments, and nothing here changes them.
 */
package unnamed;

import com.solberen.blindspot.views.record_button_inner_views.RecordButtonCircle;

public final class CircleRipple {
    public float alpha;
    public float radius;
    public float speed;

    final RecordButtonCircle circle;

    public CircleRipple(RecordButtonCircle circle, float initialRadius, float initialAlpha, float initialSpeed) {
        this.circle = circle;
        this.radius = initialRadius;
        this.alpha = initialAlpha;
        this.speed = initialSpeed;
    }
}
