package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.TextViewCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solberen.blindspot.R;

import java.util.Arrays;

/**
 * Shows tooltips (built with TooltipBuilder) over an activity, one at a time, in a popup window
 * next to the anchor view.
 */
public final class TooltipManager {

    /** The tooltip style attributes, sorted as obtainStyledAttributes wants them. */
    private static final int[] STYLE_ATTRS = {android.R.attr.textAppearance, R.attr.ttlm_padding, R.attr.ttlm_strokeColor,
            R.attr.ttlm_backgroundColor, R.attr.ttlm_strokeWeight, R.attr.ttlm_cornerRadius, R.attr.ttlm_arrowRatio};

    static {
        Arrays.sort(STYLE_ATTRS);
    }

    private final Activity activity;
    private PopupWindow popup;

    public TooltipManager(Activity activity) {
        this.activity = activity;
    }

    public final void show(final TooltipBuilder tooltip) {
        final View anchor = tooltip.anchorView;
        // A tooltip needs an anchor that is attached to a window.
        if (anchor == null || anchor.getWindowToken() == null || activity.isFinishing()) {
            return;
        }
        dismiss();

        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        final int margin = dp(metrics, 8);

        // Look of the bubble: from the tooltip style when one is given.
        int textAppearance = 0;
        int padding = dp(metrics, 12);
        int backgroundColor = Color.WHITE;
        int strokeColor = tooltip.outlineColor;
        int strokeWidth = tooltip.outlineWidth;
        float cornerRadius = dp(metrics, 4);
        float arrowRatio = 1.4f;
        if (tooltip.styleRes != 0) {
            TypedArray a = activity.obtainStyledAttributes(tooltip.styleRes, STYLE_ATTRS);
            textAppearance = a.getResourceId(index(android.R.attr.textAppearance), 0);
            padding = a.getDimensionPixelSize(index(R.attr.ttlm_padding), padding);
            backgroundColor = a.getColor(index(R.attr.ttlm_backgroundColor), backgroundColor);
            // An outline set on the builder wins over the style's.
            if (tooltip.outlineWidth <= 0) {
                strokeColor = a.getColor(index(R.attr.ttlm_strokeColor), strokeColor);
                strokeWidth = a.getDimensionPixelSize(index(R.attr.ttlm_strokeWeight), strokeWidth);
            }
            cornerRadius = a.getDimension(index(R.attr.ttlm_cornerRadius), cornerRadius);
            arrowRatio = a.getFloat(index(R.attr.ttlm_arrowRatio), arrowRatio);
            a.recycle();
        }

        TextView textView = new TextView(activity);
        if (textAppearance != 0) {
            TextViewCompat.setTextAppearance(textView, textAppearance);
        }
        if (tooltip.textColor != 0) {
            textView.setTextColor(tooltip.textColor);
        }
        if (tooltip.maxLines > 0) {
            textView.setMaxLines(tooltip.maxLines);
        }
        textView.setText(tooltip.text);
        textView.setPadding(padding, padding, padding, padding);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(backgroundColor);
        bubble.setCornerRadius(cornerRadius);
        if (strokeWidth > 0) {
            bubble.setStroke(strokeWidth, strokeColor);
        }
        textView.setBackgroundDrawable(bubble);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        ArrowView arrow = null;
        // The arrow points at the anchor: down under a tooltip above it, up over one below it.
        boolean arrowBelow = tooltip.showArrow && tooltip.gravity == TooltipGravity.TOP;
        boolean arrowAbove = tooltip.showArrow && tooltip.gravity == TooltipGravity.BOTTOM;
        if (arrowBelow || arrowAbove) {
            arrow = new ArrowView(activity, arrowAbove, strokeWidth > 0 ? strokeColor : backgroundColor);
        }
        int arrowHeight = dp(metrics, 10);
        int arrowWidth = (int) (arrowHeight * arrowRatio);
        if (arrowAbove) {
            content.addView(arrow, new LinearLayout.LayoutParams(arrowWidth, arrowHeight));
        }
        content.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (arrowBelow) {
            content.addView(arrow, new LinearLayout.LayoutParams(arrowWidth, arrowHeight));
        }

        int maxWidth = metrics.widthPixels - 2 * margin;
        textView.setMaxWidth(maxWidth);
        content.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorCenterX = location[0] + anchor.getWidth() / 2;
        int anchorCenterY = location[1] + anchor.getHeight() / 2;
        int x;
        int y;
        switch (tooltip.gravity) {
            case TOP:
                x = anchorCenterX - width / 2;
                y = location[1] - height;
                break;
            case BOTTOM:
                x = anchorCenterX - width / 2;
                y = location[1] + anchor.getHeight();
                break;
            case LEFT:
                x = location[0] - width;
                y = anchorCenterY - height / 2;
                break;
            case RIGHT:
                x = location[0] + anchor.getWidth();
                y = anchorCenterY - height / 2;
                break;
            default:
                x = anchorCenterX - width / 2;
                y = anchorCenterY - height / 2;
                break;
        }
        // Kept inside the screen.
        x = Math.max(margin, Math.min(x, metrics.widthPixels - margin - width));
        y = Math.max(0, y);
        if (arrow != null) {
            LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrow.getLayoutParams();
            arrowParams.leftMargin = Math.max(0, Math.min(anchorCenterX - x - arrowParams.width / 2, width - arrowParams.width));
        }

        final PopupWindow window = new PopupWindow(content, width, height, false);
        // A background lets the window see touches outside it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        if (tooltip.animated) {
            window.setAnimationStyle(android.R.style.Animation_Toast);
        }
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tooltip.dismissOnTouch || tooltip.policy == TooltipPolicy.TOUCH_ANYWHERE) {
                    window.dismiss();
                }
            }
        });
        popup = window;
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);

        if (tooltip.showOverlay) {
            // Dims the screen behind the tooltip.
            View root = window.getContentView().getRootView();
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                params.dimAmount = 0.4f;
                ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(root, params);
            }
        }
    }

    /** Closes the tooltip that is showing, if any. */
    public final void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }

    private static int index(int attr) {
        return Arrays.binarySearch(STYLE_ATTRS, attr);
    }

    private static int dp(DisplayMetrics metrics, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics);
    }

    /** The small triangle between the tooltip and its anchor. */
    static final class ArrowView extends View {
        private final boolean pointsUp;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        ArrowView(Context context, boolean pointsUp, int color) {
            super(context);
            this.pointsUp = pointsUp;
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            path.reset();
            if (pointsUp) {
                path.moveTo(0, h);
                path.lineTo(w / 2f, 0);
                path.lineTo(w, h);
            } else {
                path.moveTo(0, 0);
                path.lineTo(w / 2f, h);
                path.lineTo(w, 0);
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
