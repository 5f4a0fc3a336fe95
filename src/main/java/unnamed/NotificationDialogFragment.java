/*
 * Banner dialog pinned to the top of the screen that shows a status line for an incoming message
 * and hides itself after a timeout. newInstance keeps the new fragment in a static field, attaches
 * the store and an UnreadCounter, and puts the message in the arguments. onCreateView reads the
 * message back, fills the status text and attaches the close and action click listeners. Each
 * status update restarts the auto-dismiss timer, and any dismissal notifies dialogCallback.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.listeners.DialogDismissedListener;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.views.AutoFitRobotoTextView;

public final class NotificationDialogFragment extends SafeDialogFragment {
    /**
     * Called from onDismiss, after the framework's own dismissal handling.
     */
    public DialogDismissedListener dialogCallback;
    public DataManager store;
    /**
     * Read from the arguments in onCreateView; null before that.
     */
    MessageObj message;
    /**
     * Used by the action listener to mark a session read before opening its chat.
     */
    UnreadCounter sessionStore;
    private ImageView iconView;
    private View rootView;
    private AutoFitRobotoTextView messageText;
    /**
     * A single shared instance, so removeCallbacks can cancel the pending post before a new one is
     * made.
     */
    private Runnable dismissTask = new DismissRunnable(this);
    /**
     * Last dialog built by newInstance; CloseClickListener dismisses it as well.
     */
    static NotificationDialogFragment instance;

    public static NotificationDialogFragment newInstance(MessageObj messageObj) {
        instance = new NotificationDialogFragment();
        instance.store = DataManager.getInstance();
        instance.sessionStore = new UnreadCounter(BSApplication.getInstance());
        Bundle arguments = new Bundle();
        // The message travels in the arguments, while store and sessionStore are plain fields set
        // only here.
        arguments.putParcelable(".EXTRA_MESSAGE_OBJECT", messageObj);
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    @SuppressLint("InlinedApi")
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.TOP);
            // On KitKat and later the window draws under a translucent status bar, and the spacer
            // below is sized to the status bar height so the content starts beneath it.
            if (DeviceConfig.hasKitKat) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            window.getAttributes().type = WindowManager.LayoutParams.TYPE_APPLICATION;
            if (getActivity() != null && DeviceConfig.hasKitKat) {
                View statusBarSpace = view.findViewById(R.id.status_bar_spacer);
                ViewGroup.LayoutParams spaceParams = statusBarSpace.getLayoutParams();
                Context context = getContext();
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                // Looks up the platform's status_bar_height dimension by name; if it is not found
                // the id is 0 and the spacer gets height 0.
                spaceParams.height = resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
                statusBarSpace.requestLayout();
                statusBarSpace.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Set in onCreate, before the dialog is created, so the no-title style takes effect.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_NoTitle_NoBackground);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // Uses getDialog(), so the fragment has to be shown as a dialog rather than embedded in a
        // layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.toolbar_dark)));
        rootView = layoutInflater.inflate(R.layout.fragment_notification_dialog, viewGroup, false);
        messageText = (AutoFitRobotoTextView) rootView.findViewById(R.id.touch_status_text);
        iconView = (ImageView) rootView.findViewById(R.id.touch_status_icon);
        message = getArguments().getParcelable(".EXTRA_MESSAGE_OBJECT");
        // Filling the status text also starts the auto-dismiss timer, before the click listeners
        // are attached.
        updateStatusText(getActivity(), message);
        iconView.setOnClickListener(new CloseClickListener(this));
        rootView.setOnClickListener(new ActionClickListener(this));
        // Full-width window; NOT_TOUCH_MODAL lets touches outside the window reach windows behind
        // it.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        return rootView;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dialogCallback != null) {
            dialogCallback.OnDialogDismissed();
        }
    }

    private void updateStatusText(Context context, MessageObj messageObj) {
        // Returns without changing anything, the timer included, if the message, context, text
        // view or store is missing.
        if (messageObj == null || context == null || this.messageText == null || this.store == null) {
            return;
        }
        // Removing before posting means each call restarts the timeout instead of leaving a second
        // dismiss pending.
        this.messageText.removeCallbacks(this.dismissTask);
        this.messageText.postDelayed(this.dismissTask, Timings.timeoutMillis);
        String status = "";
        switch (messageObj.operationCode) {
            case 1:
                int unreadCount = store.getUnreadCount();
                // A count of 1 gives the uppercased singular string, and a count of 3 gives the
                // plural string formatted with 3 and left in its own case. A count of 0 leaves
                // status empty, so the old text stays.
                if (unreadCount > 0) {
                    if (unreadCount == 1) {
                        status = getResources().getString(R.string.notification_new_message).toUpperCase();
                    } else {
                        status = getResources().getString(R.string.notification_new_messages, unreadCount);
                    }
                }
                break;
            case 40:
                status = getResources().getString(R.string.start_new_session).toUpperCase();
                break;
            case 42:
                status = getResources().getString(R.string.session_renewal_accept).toUpperCase();
                break;
            case 50:
                status = getResources().getString(R.string.new_typing_status).toUpperCase();
                break;
            default:
                // Unknown codes read from the passed context's resources rather than the
                // fragment's.
                status = context.getResources().getString(R.string.touch_this_message_title).toUpperCase();
                break;
        }
        if (!TextUtils.isEmpty(status)) {
            this.messageText.setText(status);
        }
    }

    /**
     * Re-reads the unread count and restarts the timeout for the message already shown.
     */
    public final void refreshStatus() {
        updateStatusText(getActivity(), message);
    }

    @Override
    public final String getDialogTag() {
        return "NotificationDialog";
    }
}
