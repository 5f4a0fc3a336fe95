/*
 * Bottom toolbar of a photo editor that turns clicks into PhotoEditCallbacks calls. Crop calls
 * onSave, share calls onShare, trash calls onDiscard and undo calls onUndo. Draw swaps in a
 * secondary layout with an undo button, and resetBar restores the primary one. After each handled
 * click, one button is shown and the others among text, sticker and crop are hidden. The crop
 * button's background colour is reported to the editor as the selected colour.
 */
package com.solberen.blindspot.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solberen.blindspot.R;

import unnamed.AppUtils;
import unnamed.ColorClickListener;
import unnamed.PhotoEditCallbacks;

public class EditPhotoBottomActionBar extends LinearLayout implements View.OnClickListener {

    /** told when a colour swatch is picked */
    public View.OnClickListener selectedColor = new ColorClickListener(this);
    public ImageView cropButton;
    private PhotoEditCallbacks editor;
    private ImageView drawButton;
    private ImageView stickerButton;
    private ImageView textButton;

    /**
     * While no editor is set, clicks do nothing beyond AppUtils.logError and color changes are not
     * reported.
     */
    public void setEditor(PhotoEditCallbacks editor) {
        this.editor = editor;
    }

    public EditPhotoBottomActionBar(Context context) {
        super(context);
        init();
    }

    public EditPhotoBottomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditPhotoBottomActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EditPhotoBottomActionBar(Context context, AttributeSet attrs, int defStyle, int otherStyle) {
        super(context, attrs, defStyle, otherStyle);
        init();
    }

    private void init() {
        setWeightSum(4);
        setOrientation(LinearLayout.HORIZONTAL);
        bindViews();
        // This runs before any editor can be set, so the first call only clears the crop button's
        // background.
        setBackgroundColorAndNotify(Color.TRANSPARENT);
    }

    private void bindViews() {
        // Inflating with this bar as root attaches the layout's views directly to it.
        inflate(getContext(), R.layout.view_edit_photo_bottom_action_bar, this);
        FrameLayout cropButtonLayout = (FrameLayout) findViewById(R.id.crop_layout);
        drawButton = (ImageView) findViewById(R.id.draw_button);
        stickerButton = (ImageView) findViewById(R.id.sticker_button);
        textButton = (ImageView) findViewById(R.id.text_button);
        cropButton = (ImageView) findViewById(R.id.crop_button);
        // Click sources are the crop, share and trash containers and the draw button itself. The
        // sticker and text buttons get no listener here.
        cropButtonLayout.setOnClickListener(this);
        findViewById(R.id.share_layout).setOnClickListener(this);
        findViewById(R.id.trash_layout).setOnClickListener(this);
        drawButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (editor == null) {
            AppUtils.logError();
        } else {
            // The keyboard is hidden before any action runs.
            AppUtils.hideKeyboardFrom(view);
            View ownerView = null;
            switch (view.getId()) {
                case R.id.crop_layout:
                    editor.onSave();
                    ownerView = cropButton;
                    break;

                case R.id.share_layout:
                    editor.onShare();
                    ownerView = stickerButton;
                    break;

                case R.id.trash_layout:
                    editor.onDiscard();
                    ownerView = textButton;
                    break;

                case R.id.draw_button:
                    showSecondaryBar();
                    ownerView = drawButton;
                    break;

                case R.id.undo_button:
                    editor.onUndo();
                    ownerView = drawButton;
                    break;
            }
            // Hides whichever of the text, sticker and crop buttons does not match ownerView's id,
            // skipping null fields. The draw button is never hidden here.
            for (View child : new View[] { textButton, stickerButton, cropButton }) {
                if (child != null && child.getId() != ownerView.getId()) {
                    child.setVisibility(INVISIBLE);
                }
            }
            if (ownerView != null) {
                ownerView.setVisibility(VISIBLE);
            }
        }
    }

    public final void showSecondaryBar() {
        // removeAllViews drops the primary buttons so only the undo layout shows. The button
        // fields keep referring to the detached views until resetBar rebinds them.
        removeAllViews();
        inflate(getContext(), R.layout.view_edit_photo_bottom_action_bar_secondary, this);
        findViewById(R.id.undo_button).setOnClickListener(this);
    }

    public final void resetBar() {
        removeAllViews();
        // bindViews inflates the primary layout again and refreshes every button field and
        // listener.
        bindViews();
    }

    public final void hideCropButton() {
        // GONE also frees the button's layout space. The reset colour is then reported to the
        // editor, if one is set.
        cropButton.setVisibility(GONE);
        setBackgroundColorAndNotify(Color.TRANSPARENT);
    }

    /**
     * Sets the crop button's background and passes the same colour to onColorSelected.
     */
    public final void setBackgroundColorAndNotify(int color) {
        cropButton.setBackgroundColor(color);
        if (editor != null) {
            editor.onColorSelected(color);
        }
    }

}
