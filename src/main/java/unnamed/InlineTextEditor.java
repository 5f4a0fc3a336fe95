/*
 * Builds an inline text editor. It inflates the edit box, wires it to a focus listener and a
 * line-limit watcher, and adds a full-size color palette to the container. Focus shows the
 * palette, a swatch tap recolors the text, and the done button calls hide and restores the edit
 * text's touch listener. lastText and cursorPos are state that LineLimitWatcher writes and reads.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solberen.blindspot.R;
import com.solberen.blindspot.views.CreateEditText;

/**
 * Small helper to wrap the inline edit box and its color palette.
 */
public final class InlineTextEditor {

    public CreateEditText editText;
    private final Context context;
    private final ViewGroup container;

    public ColorPaletteView colorPicker;
    public FrameLayout.LayoutParams layoutParams;
    /**
     * Text and edit position captured before each change, so that an edit going past the line
     * limit can be rolled back.
     */
    String lastText;
    int cursorPos;

    public InlineTextEditor(Context context, ViewGroup container, FrameLayout layout) {
        this.context = context;
        this.container = container;

        // Inflated with layout as parent but not attached, so layout supplies the layout
        // parameters while the box itself is not added here.
        CreateEditText editorLayout = (CreateEditText) LayoutInflater.from(layout.getContext()).inflate(R.layout.create_text_edit_box, layout, false);
        editText = (CreateEditText)editorLayout.findViewById(R.id.create_text_edit_text);
        editText.setListener(new EditorFocusListener(this));
        editText.addTextChangedListener(new LineLimitWatcher(this));

        ColorPickListener pickListener = new ColorPickListener(this);
        DoneClickListener doneListener = new DoneClickListener(this);

        // In a new instance colorPicker is still null here, so the palette is built and inserted
        // at index 0 of container, making it the first child drawn.
        if (colorPicker == null) {
            colorPicker = new ColorPaletteView(this.context, pickListener, doneListener);
            ColorPaletteView picker = colorPicker;
            if (picker.icon != null) {
                picker.icon.setVisibility(View.GONE);
            }
            colorPicker.bringToFront();
            FrameLayout.LayoutParams pickerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            colorPicker.setLayoutParams(pickerParams);
            this.container.addView(colorPicker, 0);
        }

        editText.setVisibility(View.VISIBLE);

        // Sized from layout's current width and height, which are 0 if layout has not been laid
        // out yet.
        layoutParams = new FrameLayout.LayoutParams(layout.getWidth(), layout.getHeight(), Gravity.CENTER_HORIZONTAL);
    }

    public final void hide() {
        if (editText != null) {
            // The keyboard is hidden before focus is cleared, and the palette is then hidden
            // directly rather than left to the focus listener.
            AppUtils.hideKeyboard(context, editText);
            editText.clearFocus();
            if (colorPicker != null) {
                colorPicker.setVisibility(View.GONE);
            }
        }
    }
}
