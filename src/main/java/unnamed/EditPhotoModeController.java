/*
 * Switches the photo editor between tool modes in answer to the bottom bar's callbacks: rectangle
 * crop, oval profile crop, pen, pixelate, text and rotate. Most mode methods enter editing, bring
 * their own layer to the front and install a listener on the shared done button, which later
 * applies or ends that mode. The done button therefore acts on the last mode that installed one.
 * Helper listeners and runnables reach the activity through the activity field. Sizes come from
 * the offsets that EditPhotoLayoutListener and CropDoneClickListener keep on the activity.
 */
package unnamed;

import android.support.v4.content.ContextCompat;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.edit_photo.EditPhotoActivity;
import com.solberen.blindspot.views.EditPhotoBottomActionBar;
import com.solberen.blindspot.views.cropper.CropImageView;

public final class EditPhotoModeController implements PhotoEditCallbacks {

    public EditPhotoModeController(EditPhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * Enters rectangle crop mode. The main container is drawn into a bitmap offsetY wide and
     * offsetX high, so the crop view works on the on-screen composition rather than on the
     * original bitmap. CropDoneClickListener applies the result.
     */
    @Override
    public final void onUndo() {
        activity.enterEditing();

        EditPhotoActivity.getCropView(activity).setVisibility(View.VISIBLE);
        // textInput exists only after text mode has run once, so it can still be null here.
        if (activity.textInput != null) {
            activity.textInput.clearFocus();
        }
        Bitmap cropBitmap = Bitmap.createBitmap(EditPhotoActivity.getOffsetY(activity), EditPhotoActivity.getOffsetX(activity), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropBitmap);
        EditPhotoActivity.getMainContainer(activity).draw(canvas);

        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.CROP_BUTTON, BSApplication.getInstance()).build());

        EditPhotoActivity.setTextInputEnabled(activity, false);
        EditPhotoActivity.getDoneButton(activity).setText(R.string.crop);
        EditPhotoActivity.getDoneButton(activity).setOnClickListener(new CropDoneClickListener(this));
        EditPhotoActivity.getCropView(activity).setCropShape(CropShape.RECTANGLE);
        EditPhotoActivity.getCropView(activity).setGuidelines(2);
        EditPhotoActivity.getCropView(activity).setImageBitmap(cropBitmap);
        EditPhotoActivity.getCropView(activity).reset();
        EditPhotoActivity.getCropView(activity).bringToFront();

        EditPhotoActivity.getBottomBar(activity).hideCropButton();
    }

    /**
     * Enters oval profile crop mode on the unedited original bitmap, hiding the image wrapper
     * behind the crop view; CropSaveClickListener saves the result.
     */
    @Override
    public final void onRedo() {
        EditPhotoActivity.getImageWrapper(activity).setVisibility(View.INVISIBLE);
        EditPhotoActivity.getCropView(activity).setVisibility(View.VISIBLE);
        EditPhotoActivity.getDoneButton(activity).setText(R.string.crop);
        EditPhotoActivity.getDoneButton(activity).setOnClickListener(new CropSaveClickListener(this));
        EditPhotoActivity.getCropView(activity).setFixedAspectRatio(true);
        EditPhotoActivity.getCropView(activity).setCropShape(CropShape.OVAL);
        // square crop area
        CropImageView cropView = EditPhotoActivity.getCropView(activity);
        // A 10:10 ratio is 1:1, so together with the fixed ratio set above the oval becomes a
        // circle; each value is set on the view and also passed to its overlay.
        cropView.aspectRatioX = 10;
        cropView.cropOverlayView.setAspectRatioX(cropView.aspectRatioX);
        cropView.aspectRatioY = 10;
        cropView.cropOverlayView.setAspectRatioY(cropView.aspectRatioY);
        EditPhotoActivity.getCropView(activity).setGuidelines(0);
        EditPhotoActivity.getCropView(activity).setImageBitmap(EditPhotoActivity.getOriginalBitmap(activity));
        EditPhotoActivity.getCropView(activity).reset();
        EditPhotoActivity.getCropView(activity).bringToFront();
        EditPhotoActivity.getBottomBar(activity).hideCropButton();
    }

    /**
     * Enters pen mode: the crop button is shown, the bottom bar turns red, the pen view is raised
     * and the colour palette opens. Stroke colour comes from onColorSelected, and
     * CancelCropClickListener ends the mode.
     */
    @Override
    public final void onSave() {
        activity.enterEditing();
        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.PEN_BUTTON, BSApplication.getInstance()).build());

        EditPhotoActivity.setTextInputEnabled(activity, false);
        EditPhotoActivity.getDoneButton(activity).setText(R.string.done);
        EditPhotoActivity.getDoneButton(activity).setOnClickListener(new CancelCropClickListener(this));
        EditPhotoBottomActionBar bottomBar = EditPhotoActivity.getBottomBar(activity);
        bottomBar.cropButton.setVisibility(View.VISIBLE);
        bottomBar.setBackgroundColorAndNotify(ContextCompat.getColor(bottomBar.getContext(), R.color.bs_red));
        EditPhotoActivity.getPenView(activity).bringToFront();
        EditPhotoActivity.showColorPalette(activity);
    }

    /**
     * Enters pixelate mode. A fresh ALPHA_8 bitmap the size of the original becomes the edited
     * bitmap and is passed to the pixelate view with the undo snapshot. PixelateCallback calls
     * this method again after each pixelation, so the mode stays open until
     * CancelPixelateClickListener handles the done button.
     */
    @Override
    public final void onShare() {
        activity.enterEditing();
        EditPhotoActivity.getUndoButton(activity).setVisibility(View.VISIBLE);
        EditPhotoActivity.setEditedBitmap(activity, Bitmap.createBitmap(EditPhotoActivity.getOriginalBitmap(activity).getWidth(), EditPhotoActivity.getOriginalBitmap(activity).getHeight(), Bitmap.Config.ALPHA_8));
        // The stored flag defaults to true when absent and is cleared right after the tooltip
        // shows, so the tooltip appears only on the first pixelate.
        if (PreferenceHelper.getBoolean2(activity.getApplicationContext(), "K_FIRST_TIME_PIXELATE", true)) {
            TooltipManager guide = new TooltipManager(activity);
            TooltipBuilder builder = new TooltipBuilder()
                    .anchor(EditPhotoActivity.getBottomBar(activity).findViewById(R.id.sticker_button), TooltipGravity.CENTER)
                    .closePolicy(TooltipPolicy.TOUCH_ANYWHERE)
                    .withArrow()
                    .withOverlay();
            builder.checkNotBuilt();
            if (builder.context != null) {
                builder = builder.text(builder.context.getResources().getString(R.string.pixelate_tooltip));
            }
            builder.maxLines = 4;
            builder.textColor = Color.BLACK;
            guide.show(builder.style(R.style.ToolTipLayoutPixelateStyle).build());
            PreferenceHelper.putBoolean2(activity.getApplicationContext(), "K_FIRST_TIME_PIXELATE", false);
        }

        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.PIXELATE_BUTTON, BSApplication.getInstance()).build());
        EditPhotoActivity.setTextInputEnabled(activity, false);
        EditPhotoActivity.getDoneButton(activity).setText(R.string.done);
        EditPhotoActivity.getDoneButton(activity).setOnClickListener(new CancelPixelateClickListener(this));
        EditPhotoActivity.getPixelateView(activity).setBitmaps(EditPhotoActivity.getEditedBitmap(activity), EditPhotoActivity.getUndoBitmap(activity), new PixelateCallback(this));
        EditPhotoActivity.getPixelateView(activity).bringToFront();
    }

    /**
     * Enters text mode. The first call builds an InlineTextEditor inside root_text, registers a
     * TextLayoutListener on the pen container and adds the field to it. Later calls reuse the
     * editor, re-enable input and post a realignment. ConfirmTextClickListener ends the mode.
     */
    @Override
    public final void onDiscard() {
        activity.enterEditing();
        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.TEXT_BUTTON, BSApplication.getInstance()).build());

        EditPhotoActivity.getDoneButton(activity).setText(R.string.done);
        EditPhotoActivity.getDoneButton(activity).setOnClickListener(new ConfirmTextClickListener(this));
        FrameLayout textRoot = (FrameLayout) activity.findViewById(R.id.root_text);
        textRoot.bringToFront();
        // The editor is null on first use and again after a rectangle crop, which clears it.
        if (EditPhotoActivity.getEditState(activity) == null) {
            EditPhotoActivity.setEditState(activity, new InlineTextEditor(activity, textRoot, EditPhotoActivity.getPenContainer(activity)));
            activity.textInput = EditPhotoActivity.getEditState(activity).editText;
            View v = EditPhotoActivity.getPenContainer(activity);
            TextLayoutListener layoutListener = new TextLayoutListener(this);
            ViewTreeObserver observer = v.getViewTreeObserver();
            // ViewTreeObserver throws if a listener is added once it is no longer alive, so the
            // listener is only added when the observer is present and alive.
            if (observer != null && observer.isAlive()) {
                observer.addOnGlobalLayoutListener(layoutListener);
            }
            EditPhotoActivity.getPenContainer(activity).addView(activity.textInput);
        } else {
            EditPhotoActivity.setTextInputEnabled(activity, true);
            // Posted so that the alignment runs later on the UI thread's queue instead of inside
            // this call.
            activity.textInput.post(new TextFieldAlignRunnable(this));
        }
        AppUtils.showKeyboard(activity.getApplicationContext(), activity.textInput);
        // Focus is also requested from a posted runnable, after the field has been added or
        // re-enabled and the keyboard has been asked for.
        activity.textInput.post(new TextFieldFocusRunnable(this));
        EditPhotoActivity.getPenContainer(activity).bringToFront();
    }

    /**
     * Hides the image wrapper and rotates the crop view's image by 90 degrees; unlike the other
     * modes it leaves the done button as it was.
     */
    @Override
    public final void onClose() {
        EditPhotoActivity.getImageWrapper(activity).setVisibility(View.INVISIBLE);
        EditPhotoActivity.getCropView(activity).rotateImage(90);
    }

    /**
     * The colour is stored on the pen view, which uses it for drawing.
     */
    @Override
    public final void onColorSelected(int color) {
        EditPhotoActivity.getPenView(activity).color = color;
    }

    final EditPhotoActivity activity;

}
