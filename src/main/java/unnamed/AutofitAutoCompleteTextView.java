/*
 * Auto-complete text field whose text shrinks to fit, with an AutofitHelper doing the sizing. The
 * helper is created in the constructor, which also registers this view as its size-change
 * listener. The remaining accessors read or write the helper directly. On each touch-down the view
 * also uses reflection to switch off the framework editor's insertion controller before normal
 * touch handling runs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import me.grantland.widget.AutofitHelper;

/**
 * AutoCompleteTextView that passes text size and line limits on to its AutofitHelper once the
 * constructor has set it.
 */
public final class AutofitAutoCompleteTextView extends AutoCompleteTextView implements AutofitHelper.OnTextSizeChangeListener {
    static final Map<String, Typeface> typefaceCache = new HashMap<>();
    private AutofitHelper autofitHelper;

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Applied on every ACTION_DOWN, so the field is switched off again for each press; any
        // reflection failure is swallowed and the event still reaches super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                Field mEditor = TextView.class.getDeclaredField("mEditor");
                mEditor.setAccessible(true);
                Object editor = mEditor.get(this);
                Field mInsertionControllerEnabledField = Class.forName("android.widget.Editor").getDeclaredField("mInsertionControllerEnabled");
                mInsertionControllerEnabledField.setAccessible(true);
                mInsertionControllerEnabledField.set(editor, Boolean.valueOf(false));
            } catch (Exception e) {
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // The null check covers calls made while the superclass constructor runs, before
        // autofitHelper is assigned.
        if (autofitHelper != null) {
            autofitHelper.setTextSize(unit, size);
        }
    }

    @Override
    public final void setLines(int lines) {
        super.setLines(lines);
        if (autofitHelper != null) {
            // Both setLines and setMaxLines set the helper's max lines.
            autofitHelper.setMaxLines(lines);
        }
    }

    @Override
    public final void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        if (autofitHelper != null) {
            autofitHelper.setMaxLines(maxLines);
        }
    }

    public final AutofitHelper getAutofitHelper() {
        return autofitHelper;
    }

    /**
     * This accessor and those below dereference autofitHelper without a check; the constructor
     * sets it.
     */
    public final void setSizeToFit(boolean autofit) {
        autofitHelper.setEnabled(autofit);
    }

    public final float getMaxTextSize() {
        return autofitHelper.getMaxTextSize();
    }

    public final void setMaxTextSize(float size) {
        autofitHelper.setMaxTextSize(size);
    }

    public final float getMinTextSize() {
        return autofitHelper.getMinTextSize();
    }

    public final void setMinTextSize(int minTextSize) {
        // The int is passed as scaled pixels, so 12 means 12sp, while setMaxTextSize passes its
        // float through unchanged.
        autofitHelper.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, minTextSize);
    }

    public final float getPrecision() {
        return autofitHelper.getPrecision();
    }

    public final void setPrecision(float precision) {
        autofitHelper.setPrecision(precision);
    }

    @Override
    public final void onTextSizeChange(float textSize, float oldTextSize) {
    }

    public AutofitAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigned only after super(context, attrs) returns, which is why the overrides above must
        // tolerate a null helper.
        autofitHelper = AutofitHelper.create(this, attrs).addOnTextSizeChangeListener(this);
    }
}
