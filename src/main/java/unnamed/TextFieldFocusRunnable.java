/*
 * Posted by EditPhotoModeController.onDiscard so that the text field requests focus after the
 * current UI work has run.
 */
package unnamed;

final class TextFieldFocusRunnable implements Runnable {

    TextFieldFocusRunnable(EditPhotoModeController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.activity.textInput.requestFocus();
    }

    final EditPhotoModeController controller;

}
