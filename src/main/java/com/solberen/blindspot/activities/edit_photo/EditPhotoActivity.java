/*
 * Edits a photo loaded from the path in the intent: Glide decodes it, fit to center, into an
 * EditPhotoImageTarget over the wrapper view, with crop, pixelate, pen and overlay views stacked
 * with it. Helper objects built on this activity reach its private state through the static
 * getters and setters: the save listener, mode controller, layout and undo listeners, and the
 * image target. That state covers the original, edited and undo bitmaps, offsets, layout params
 * and the modified flag. resetEditor restores the default view order and bar state; it runs at
 * creation, when editing starts and when back leaves editing.
 */
package com.solberen.blindspot.activities.edit_photo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.BaseActivity;
import com.solberen.blindspot.views.CreateEditText;
import com.solberen.blindspot.views.EditPhotoBottomActionBar;
import com.solberen.blindspot.views.PenImageView;
import com.solberen.blindspot.views.ProgressWheel;
import com.solberen.blindspot.views.RobotoTextView;
import com.solberen.blindspot.views.WrapperImageView;
import com.solberen.blindspot.views.cropper.CropImageView;
import com.solberen.blindspot.views.pixelate.PixelateView;

import java.io.File;

import unnamed.EditPhotoSaveClickListener;
import unnamed.EditPhotoImageTarget;
import unnamed.EditPhotoLayoutListener;
import unnamed.UndoLastStrokeClickListener;
import unnamed.EditPhotoModeController;
import unnamed.DialogUtils;
import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.ColorPaletteView;
import unnamed.PhotoEditCallbacks;
import unnamed.InlineTextEditor;

public class EditPhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set from outside through setEditState; its editText is the field whose keyboard
     * onBackPressed hides.
     */
    private InlineTextEditor editState;

    /**
     * The original bitmap.
     */
    private Bitmap originalBitmap;

    private Bitmap editedBitmap;

    /**
     * Rebuilt from originalBitmap when the pen undo button is pressed.
     */
    private Bitmap undoBitmap;

    /**
     * The preview image view above the {@link WrapperImageView}.
     */
    private ImageView overlayImage;

    /**
     * The undo button for the pen tool.
     */
    private ImageView undoButton;

    /**
     * Public and not assigned in this class; applyTextInputEnabled does nothing while it is null.
     */
    public CreateEditText textInput;

    private FrameLayout.LayoutParams imageLayoutParams;
    private RelativeLayout.LayoutParams toolbarLayoutParams;

    private String filePath;
    public PixelateView pixelateView;

    private WrapperImageView imageWrapper;

    private FrameLayout penContainer;

    private RobotoTextView doneButton;
    private CropImageView cropView;
    private PenImageView penView;
    private EditPhotoBottomActionBar bottomBar;

    private FrameLayout mainContainer;

    private ColorPaletteView overlay;
    /**
     * Only markModified sets it and nothing here clears it, so once true it stays true for the
     * activity's life.
     */
    private boolean wasModified;

    private ProgressWheel progressWheel;
    /**
     * A value of 1 makes onCreate pass the path to Glide as a String; any other value, including
     * the default 2, passes a File.
     */
    private int paramType;
    /**
     * From the crop_profile_image extra. It shows the secondary bar at creation and makes
     * resetEditor label the done button as rotate.
     */
    private boolean cropProfile;
    /**
     * True from enterEditing until the next back press, which then resets the editor instead of
     * leaving.
     */
    private boolean editing = false;

    private int offsetX;
    private int offsetY;

    /**
     * Attached to the done button in onCreate and again by resetEditor, except in crop-profile
     * mode, where the button keeps its current listener.
     */
    private View.OnClickListener backClickListener =
            new EditPhotoSaveClickListener(this);

    /**
     * The undo branch of onClick calls its onShare.
     */
    private PhotoEditCallbacks toolListener =
            new EditPhotoModeController(this);

    public static InlineTextEditor getEditState(EditPhotoActivity activity) {
        return activity.editState;
    }

    /**
     * Like the other setters here, stores the value and returns it, so a caller can assign and use
     * it in one expression.
     */
    public static int setOffsetX(EditPhotoActivity activity, int offsetX) {
        activity.offsetX = offsetX;
        return offsetX;
    }

    public static Bitmap setOriginalBitmap(EditPhotoActivity activity, Bitmap bitmap) {
        activity.originalBitmap = bitmap;
        return bitmap;
    }

    public static FrameLayout.LayoutParams setImageLayoutParams(EditPhotoActivity activity, FrameLayout.LayoutParams params) {
        activity.imageLayoutParams = params;
        return params;
    }

    public static RelativeLayout.LayoutParams setToolbarLayoutParams(EditPhotoActivity activity, RelativeLayout.LayoutParams params) {
        activity.toolbarLayoutParams = params;
        return params;
    }

    public static InlineTextEditor setEditState(EditPhotoActivity activity, InlineTextEditor editState) {
        activity.editState = editState;
        return editState;
    }

    public static void setTextInputEnabled(EditPhotoActivity activity, boolean enabled) {
        activity.applyTextInputEnabled(enabled);
    }

    public static boolean isModified(EditPhotoActivity activity) {
        return activity.wasModified;
    }

    public static int setOffsetY(EditPhotoActivity activity, int offsetY) {
        activity.offsetY = offsetY;
        return offsetY;
    }

    public static Bitmap setUndoBitmap(EditPhotoActivity activity, Bitmap bitmap) {
        activity.undoBitmap = bitmap;
        return bitmap;
    }

    /**
     * Always returns true, following the setters' return-what-was-stored shape.
     */
    public static boolean markModified(EditPhotoActivity activity) {
        activity.wasModified = true;
        return true;
    }

    public static Bitmap setEditedBitmap(EditPhotoActivity activity, Bitmap bitmap) {
        activity.editedBitmap = bitmap;
        return bitmap;
    }

    public static FrameLayout getMainContainer(EditPhotoActivity activity) {
        return activity.mainContainer;
    }

    public static Bitmap getOriginalBitmap(EditPhotoActivity activity) {
        return activity.originalBitmap;
    }

    public static RobotoTextView getDoneButton(EditPhotoActivity activity) {
        return activity.doneButton;
    }

    /**
     * Each call registers another global layout listener on the pen view, and the listener is
     * handed the activity rather than the view.
     */
    public static void addPenLayoutListener(EditPhotoActivity activity) {
        activity.penView.getViewTreeObserver().addOnGlobalLayoutListener(new EditPhotoLayoutListener(activity));
    }

    public static PenImageView getPenView(EditPhotoActivity activity) {
        return activity.penView;
    }

    public static WrapperImageView getImageWrapper(EditPhotoActivity activity) {
        return activity.imageWrapper;
    }

    public static FrameLayout.LayoutParams getImageLayoutParams(EditPhotoActivity activity) {
        return activity.imageLayoutParams;
    }

    public static PixelateView getPixelateView(EditPhotoActivity activity) {
        return activity.pixelateView;
    }

    public static ImageView getOverlayImage(EditPhotoActivity activity) {
        return activity.overlayImage;
    }

    public static FrameLayout getPenContainer(EditPhotoActivity activity) {
        return activity.penContainer;
    }

    public static RelativeLayout.LayoutParams getToolbarLayoutParams(EditPhotoActivity activity) {
        return activity.toolbarLayoutParams;
    }

    public static CropImageView getCropView(EditPhotoActivity activity) {
        return activity.cropView;
    }

    public static ProgressWheel getProgressWheel(EditPhotoActivity activity) {
        return activity.progressWheel;
    }

    public static PhotoEditCallbacks getToolListener(EditPhotoActivity activity) {
        return activity.toolListener;
    }

    public static EditPhotoBottomActionBar getBottomBar(EditPhotoActivity activity) {
        return activity.bottomBar;
    }

    public static boolean isCropProfile(EditPhotoActivity activity) {
        return activity.cropProfile;
    }

    public static DialogUtils getFragmentHelper(EditPhotoActivity activity) {
        return activity.fragmentHelper;
    }

    public static int getOffsetY(EditPhotoActivity activity) {
        return activity.offsetY;
    }

    public static int getOffsetX(EditPhotoActivity activity) {
        return activity.offsetX;
    }

    public static void reset(EditPhotoActivity activity) {
        activity.resetEditor();
    }

    /**
     * Builds a new palette on each call from the bottom bar's selected color, with an
     * undo-last-stroke listener. It is inserted at index 0, so it sits beneath the container's
     * other children. resetEditor later hides it and drops the reference.
     */
    public static void showColorPalette(EditPhotoActivity activity) {
        FrameLayout layout = (FrameLayout) activity.findViewById(R.id.palette_container);
        activity.overlay = new ColorPaletteView(activity, activity.bottomBar.selectedColor, new UndoLastStrokeClickListener(activity));
        activity.overlay.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        layout.addView(activity.overlay, 0);
        activity.overlay.setVisibility(View.VISIBLE);
    }

    public static ImageView getUndoButton(EditPhotoActivity activity) {
        return activity.undoButton;
    }

    public static Bitmap getEditedBitmap(EditPhotoActivity activity) {
        return activity.editedBitmap;
    }

    public static Bitmap getUndoBitmap(EditPhotoActivity activity) {
        return activity.undoBitmap;
    }

    public EditPhotoActivity() {
        this(new DialogUtils());
    }

    /**
     * The public no-argument constructor that Android uses passes a new DialogUtils here.
     */
    protected EditPhotoActivity(DialogUtils fragmentHelper) {
        this.fragmentHelper = fragmentHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra yields 2, which loads the path as a File.
        paramType = getIntent().getIntExtra("EXTRA_PARAM_TYPE", 2);

        filePath = getIntent().getStringExtra(".EXTRA_FILE_PATH");

        cropProfile = getIntent().getBooleanExtra("crop_profile_image", false);

        setContentView(R.layout.activity_edit_photo);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        progressWheel = (ProgressWheel) findViewById(R.id.dialog_progress_wheel);

        progressWheel.startSpinning();

        // Without a usable path, the activity logs and finishes before any view is looked up. The
        // return matters because resetEditor would otherwise touch views that were never found.
        if (filePath == null || AppUtils.isAbsent(filePath)) {
            AppUtils.logError();
            finish();
            return;
        }

        bottomBar = (EditPhotoBottomActionBar) findViewById(R.id.bottom_action_bar);
        imageWrapper = (WrapperImageView) findViewById(R.id.image_wrapper);
        doneButton = (RobotoTextView) findViewById(R.id.bottom_bar_send_msg);
        cropView = (CropImageView) findViewById(R.id.crop_image_view);
        pixelateView = (PixelateView) findViewById(R.id.pixelate_image_view);
        undoButton = (ImageView) findViewById(R.id.pen_undo_btn);
        undoButton.setOnClickListener(this);
        penView = (PenImageView) findViewById(R.id.pen_image_view);
        mainContainer = (FrameLayout) findViewById(R.id.root_layout);


        // The done button starts disabled.
        doneButton.setEnabled(false);

        doneButton.setOnClickListener(backClickListener);

        findViewById(R.id.action_bar_back_button).setOnClickListener(this);

        penContainer = (FrameLayout) findViewById(R.id.pen_image_view_container);

        progressWheel = (ProgressWheel) findViewById(R.id.dialog_progress_wheel);
        overlayImage = (ImageView) findViewById(R.id.image_overlay);

        RequestManager mRequest = Glide.with(this);

        Object source =
                paramType == 1 ? filePath : new File(filePath);

        // Glide loads asynchronously, so the bitmap reaches EditPhotoImageTarget after onCreate
        // has returned and resetEditor has already arranged the views.
        mRequest
                .load(source)
                .asBitmap()
                .fitCenter()
                .into(new EditPhotoImageTarget(this, imageWrapper));

        resetEditor();

        // Crop-profile mode shows the secondary bar once, at creation; resetEditor does not show
        // it again.
        if (cropProfile) {
            bottomBar.showSecondaryBar();
        }
    }

    /**
     * Every finish, including the early one in onCreate, applies the back transition once the
     * activity is finishing.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityNavigator.applyBackTransition(this, false);
    }

    @Override
    protected final void OnActionBarViewInflated(View toolbar) {
        super.OnActionBarViewInflated(toolbar);

    }

    /**
     * Focusability is toggled together with enabled, so a disabled field cannot take focus by
     * touch or keys.
     */
    private void applyTextInputEnabled(boolean enabled) {
        if (textInput != null) {
            textInput.setEnabled(enabled);
            textInput.setFocusable(enabled);
            textInput.setFocusableInTouchMode(enabled);
        }
    }

    /**
     * bringToFront moves a view to the top of its parent's children, so among siblings the later
     * call ends higher. The pixelate view goes first and ends below the wrapper, the overlay
     * image, the pen view and, topmost, the pen container.
     */
    private void resetEditor() {
        imageWrapper.setVisibility(View.VISIBLE);
        bottomBar.hideCropButton();
        bottomBar.resetBar();

        // In crop-profile mode only the label changes and the current listener stays; otherwise
        // the save listener is put back.
        if (cropProfile) {
            doneButton.setText(R.string.rotate);
        } else {
            doneButton.setText(R.string.done);
            doneButton.setOnClickListener(backClickListener);
        }

        // The palette is hidden and its reference dropped, so the next showColorPalette builds a
        // fresh one.
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
            overlay = null;
        }

        pixelateView.bringToFront();

        undoButton.setVisibility(View.GONE);

        imageWrapper.bringToFront();
        overlayImage.bringToFront();
        penView.bringToFront();
        penContainer.bringToFront();

        // Text input is re-enabled on every reset, undoing any setTextInputEnabled(false) made
        // while a tool was active.
        applyTextInputEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back_button:
                onBackPressed();
                break;

            // Clears the overlay preview, rebuilds undoBitmap from originalBitmap and brings the
            // pixelate view forward before handing control back to the mode controller.
            case R.id.pen_undo_btn:
                overlayImage.setImageBitmap(null);
                undoBitmap = Bitmap.createBitmap(originalBitmap);
                pixelateView.bringToFront();
                // pixelate mode again, on the restored photo: the next stroke does not bring back the undone ones
                toolListener.onShare();
                break;
        }
    }

    /**
     * There are three outcomes, checked in order. Leaving editing mode resets the editor.
     * Otherwise a set BSApplication.initialized flag is consumed and only the keyboard is hidden.
     * Otherwise the activity goes back normally. Example: with editing false and the flag true,
     * the first press only clears the flag and the second leaves.
     */
    @Override
    public void onBackPressed() {
        if (editing) {
            resetEditor();
            if (editState != null) {
                AppUtils.hideKeyboard(getApplicationContext(), editState.editText);
            }
            editing = false;

        } else if (BSApplication.initialized) {

            BSApplication.initialized = false;

            AppUtils.hideKeyboard(getApplicationContext(), editState.editText);

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Setting the flag before resetEditor makes the next back press reset the editor again rather
     * than leave the screen.
     */
    public final void enterEditing() {
        editing = true;
        resetEditor();
    }
}
