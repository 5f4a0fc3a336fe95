/*
 * Sets up an editable text overlay together with a color picker bar. initView inflates a
 * CreateEditText, forces capital letters, and keeps the text within MAX_LINES by restoring the
 * previous text when an edit overflows. It also adds a ColorPickerBar to the given container, and
 * clicking a swatch recolors the text. Focus on the edit text shows the bar and losing focus hides
 * it. doneClicked hides the keyboard and the bar, while onTextFocused moves the text below the
 * bar, and it needs the bar and layout params that the constructor builds through initView.
 */
package com.solberen.blindspot.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solberen.blindspot.R;
import com.solberen.blindspot.utils.Utils;

import unnamed.FocusListener;
import unnamed.TextWatcherAdapter;

public class MovableTextView {
    /**
     * The limit is checked after each edit against the rendered line count, so wrapped lines count
     * as well as newlines.
     */
    private static final int MAX_LINES = 10;

    private final ViewGroup colorPickerContainer;
    private ColorPickerBar colorPickerBar;
    private CreateEditText createEditText;
    private FrameLayout.LayoutParams frameLayoutLP;
    /**
     * The text and change start are captured before each edit so that an edit which overflows the
     * line limit can be undone.
     */
    private String text;
    private int beforeCursorPosition;
    private final Context context;

    public MovableTextView(final Context context, ViewGroup colorPicker, FrameLayout frameLayout) {
        this.context = context;
        this.colorPickerContainer = colorPicker;
        initView(frameLayout);
    }

    public void initView(FrameLayout wrapper) {
        // Inflated with attachToRoot set to false, so the edit text is not added to the wrapper
        // here.
        createEditText = (CreateEditText)LayoutInflater.from(wrapper.getContext()).inflate(R.layout.addable_cover_view_movable_edit_text,
                wrapper, false).findViewById(R.id.create_text_view);
        createEditText.setListener(new FocusListener() {
            @Override
            public void onFocusChange(boolean visible) {
                if (colorPickerBar != null)
                    colorPickerBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });

        // The AllCaps filter converts typed and pasted input to upper case.
        createEditText.setFilters(new InputFilter[]{
                new InputFilter.AllCaps()
        });

        // add text watcher to validate max number of lines and typing errors
        createEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                super.beforeTextChanged(charSequence, start, count, after);
                // This runs before every change, including the one triggered by setText below.
                text = charSequence.toString();
                beforeCursorPosition = start;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                super.onTextChanged(charSequence, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);

                // check for error in max number of lines
                if (editable != null && createEditText.getLineCount() > MAX_LINES) {
                    // undo last typing
                    int cursor = beforeCursorPosition;
                    // Example: a newline that would make an eleventh line restores the ten-line
                    // text from before that edit. setText fires this watcher again.
                    createEditText.setText(text);

                    // place cursor back at the position of the rejected edit
                    try {
                        // The cursor goes back to where the rejected edit began; if setSelection
                        // throws, the exception is printed and ignored.
                        createEditText.setSelection(cursor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        View.OnClickListener colorClickedListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (createEditText != null)
                    createEditText.setTextColor(Color.parseColor(view.getTag().toString()));
            }
        };

        View.OnClickListener doneClickedListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doneClicked();
                // After done, the text view gets its touch listener back; onTextFocused removes it
                // again while editing.
                createEditText.attachTouchListener();
            }
        };

        // The bar is created only once per instance, so a later call to initView reuses it.
        if (colorPickerBar == null) {
            colorPickerBar = new ColorPickerBar(context, colorClickedListener, doneClickedListener);
            // The done listener is attached to the undo button, which is hidden right away.
            colorPickerBar.hideUndoButton();
            colorPickerBar.bringToFront();
            colorPickerBar.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Index 0 makes the bar the first child of the container.
            colorPickerContainer.addView(colorPickerBar, 0);
        }

        createEditText.setVisibility(View.VISIBLE);

        // Sized to the wrapper's width and height at the time of this call; onTextFocused adds a
        // top margin to these params.
        frameLayoutLP = new FrameLayout.LayoutParams(wrapper.getWidth(), wrapper.getHeight(), Gravity.CENTER_HORIZONTAL);
    }

    public void doneClicked() {
        if (createEditText != null) {
            Utils.hideKeyboard(context, createEditText);
            createEditText.clearFocus();

            if (colorPickerBar != null)
                colorPickerBar.setVisibility(View.GONE);
        }
    }

    public CreateEditText getTextView() {
        return createEditText;
    }

    public void onTextFocused() {
        // The top margin equals the bar's measured height, so the text sits below the bar.
        // Clearing the touch listener stops the text from being dragged while it is being edited.
        frameLayoutLP.setMargins(0, colorPickerBar.getMeasuredHeight(), 0, 0);
        createEditText.setLayoutParams(frameLayoutLP);
        createEditText.setOnTouchListener(null);
        createEditText.setSelection(getTextView().getText().length());
        createEditText.setCursorVisible(true);
    }
}
