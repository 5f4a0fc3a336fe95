/*
 * Frame layout that inflates its own text layout and forwards click listeners to the inner text
 * view. It reports itself as never long-clickable.
 */
package unnamed;

import com.solberen.blindspot.R;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class CustomTextFrameView extends FrameLayout {

    private TextView textView;

    public CustomTextFrameView(Context context) {
        super(context);
        inflate(getContext(), getLayoutResID(), this);
        textView = (TextView) findViewById(R.id.custom_text);
        // The listener returns false, so long presses are never consumed here.
        setOnLongClickListener(new EmptyLongClickListener(this));
    }

    public final void setClickListener(View.OnClickListener listener) {
        textView.setOnClickListener(listener);
    }

    @Override
    public final void setLongClickable(boolean longClickable) {
        super.setLongClickable(longClickable);
    }

    @Override
    public final boolean isLongClickable() {
        // Always false, whatever setLongClickable stored, because this override ignores the flag.
        return false;
    }

    private int getLayoutResID() {
        return R.layout.custom_text_frame_view;
    }

    /**
     * Guards against the inner view being missing from the inflated layout.
     */
    public final void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

}
