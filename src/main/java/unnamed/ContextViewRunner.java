/*
 * Runnable that hides the soft keyboard for the given view through ViewUtils.hideKeyboard, so the
 * call can be posted to run later.
 */
package unnamed;

import android.content.Context;
import android.view.View;

final class ContextViewRunner implements Runnable {

    final Context context;

    final View view;

    ContextViewRunner(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public final void run() {
        ViewUtils.hideKeyboard(context, view);
    }

}
