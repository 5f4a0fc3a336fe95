/*
 * Holds a deferred call to ViewUtils.showKeyboard, which showKeyboardDelayed posts so that focus
 * and keyboard are requested 150 ms later on the UI thread.
 */
package unnamed;

import android.content.Context;
import android.view.View;

final class ShowKeyboardRunnable implements Runnable {

    final Context context;
    final View view;

    ShowKeyboardRunnable(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public final void run() {
        ViewUtils.showKeyboard(context, view);
    }
}
