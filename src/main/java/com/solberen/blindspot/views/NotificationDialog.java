package com.solberen.blindspot.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.ChatActivity;
import com.solberen.blindspot.activities.InboxActivity;
import unnamed.DeviceConfig;
import com.solberen.blindspot.dialogs.BaseDialogFragment;
import com.solberen.blindspot.listeners.DialogDismissedListener;
import com.solberen.blindspot.managers.DataManager;
import com.solberen.blindspot.managers.UnreadInfoManager;
import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.utils.BSConfig;
import com.solberen.blindspot.utils.IntentUtils;
import com.solberen.blindspot.utils.UiUtils;

/**
 * Top banner for an incoming message. It dismisses itself after
 * BSConfig.INTERNAL_NOTIFICATION_DISPLAY_TIME, and tapping it opens the related screen.
 */
public class NotificationDialog extends BaseDialogFragment {

    public static final String TAG = "NotificationDialog";
    public DataManager dataManager;
    private AutoFitRobotoTextView messageTextView;
    private ImageView closeBannerButton;
    private View rootView;
    private Message messageObj;
    private UnreadInfoManager unreadInfoManager;
    private DialogDismissedListener mListener;
    /**
     * Holds the last instance from newInstance. The close button dismisses both this dialog and
     * that one.
     */
    private static NotificationDialog notificationDialog;

    public static NotificationDialog newInstance(Message messageObj) {
        notificationDialog = new NotificationDialog();
        // These managers are set only here and are not restored from arguments, so the dialog must
        // be created through newInstance.
        notificationDialog.dataManager = DataManager.getInstance();
        notificationDialog.unreadInfoManager = new UnreadInfoManager(BSApplication.getContext());

        Bundle bundle = new Bundle();
        // This key must match the one read in onCreateView.
        bundle.putParcelable(".EXTRA_MESSAGE_OBJECT", messageObj);
        notificationDialog.setArguments(bundle);
        return notificationDialog;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getDialog() != null) {
            Window window = getDialog().getWindow();
            // Pinned to the top. From KitKat it draws under a translucent status bar, and the stub
            // below is sized to the status bar height so content starts beneath it.
            window.setGravity(Gravity.TOP);

            if(DeviceConfig.hasKitKat)
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.getAttributes().type = WindowManager.LayoutParams.TYPE_APPLICATION;
            if (getActivity() != null && DeviceConfig.hasKitKat) {
                View stubView = view.findViewById(R.id.view_stub);
                ViewGroup.LayoutParams stubParams = stubView.getLayoutParams();
                stubParams.height = UiUtils.getStatusBarHeight(getContext());
                stubView.requestLayout();
                stubView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setStyle(STYLE_NO_TITLE, R.style.NotificationDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Transparent window background, so only the banner layout shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        rootView = inflater.inflate(R.layout.view_notification_banner, container, false);

        messageTextView = (AutoFitRobotoTextView) rootView.findViewById(R.id.message_text);
        closeBannerButton = (ImageView) rootView.findViewById(R.id.close_banner);
        messageObj = getArguments().getParcelable(".EXTRA_MESSAGE_OBJECT");

        // Called after messageTextView is assigned, because setNotificationTitle returns early
        // while it is null. This call also starts the auto-dismiss timer.
        setNotificationTitle(getActivity(), messageObj);

        closeBannerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                notificationDialog.dismiss();
            }

        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For code 1, exactly one unread message opens its chat. Otherwise the inbox opens
                // unless it is already showing. Codes 40, 42 and 50 open the chat, and any other
                // code only dismisses.
                switch (messageObj.operationCode) {
                    case 1:
                        if (dataManager.getUnreadSessionsMessagesCount() == 1)
                            startActivityWithData();
                        else if(!getActivity().getComponentName().getClassName().equals(
                                InboxActivity.class.getName())) {
                            IntentUtils.startInboxActivityFromBanner(getActivity());
                        }
                        break;
                    case 40:
                    case 42:
                    case 50:
                        startActivityWithData();
                        break;
                }
                dismiss();
            }
        });

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setLayout(width, height);
        // Touches outside the dialog window pass through to the activity behind it.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        return rootView;
    }

    public void setListener(DialogDismissedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.OnDialogDismissed();
        }

    }

    public void setNotificationTitle(Context context, Message message) {
        if (message == null || context == null || messageTextView == null) {
            return;
        }

        // Removing before posting restarts the timer, so each refresh extends the display time.
        messageTextView.removeCallbacks(dismissRunnable);

        messageTextView.postDelayed(dismissRunnable, BSConfig.INTERNAL_NOTIFICATION_DISPLAY_TIME);

        String messageStr = null;
        switch (message.operationCode) {
            case 50:
                messageStr = getResources().getString(R.string.banner_revealed).toUpperCase();
                break;
            case 40:
                messageStr = getResources().getString(R.string.banner_blocked).toUpperCase();
                break;
            case 42:
                messageStr = getResources().getString(R.string.banner_apology).toUpperCase();
                break;
            case 1:
                // Read live on each call. For more than one message the count is formatted into a
                // string that is not upper-cased.
                int msgCnt = dataManager.getUnreadSessionsMessagesCount();

                if (msgCnt == 1) {
                    messageStr = getResources().getString(R.string.banner_single).toUpperCase();
                } else {
                    messageStr =  getResources().getString(R.string.banner_multiple, msgCnt);
                }
                break;

            default:
                // Unknown codes fall back to the app name.
                messageStr = context.getResources().getString(R.string.name_app).toUpperCase();
                break;
        }
        messageTextView.setText(messageStr);
    }

    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * Re-renders with the current unread count and restarts the dismiss timer.
     */
    public void updateCounter() {
        setNotificationTitle(getActivity(), messageObj);
    }

    @Override
    public String getDialogTag() {
        return TAG;
    }

    private void startActivityWithData() {
        // An open ChatActivity is finished before a new chat starts, so chat screens do not stack.
        if(getActivity() != null &&
                getActivity().getComponentName().getClassName().equals(ChatActivity.class.getName())) {
            getActivity().finish();
        }

        Session session = Session.getFromMessage(getContext(), messageObj);
        // If no session matches the message, nothing is started or marked read.
        if (session != null) {
            unreadInfoManager.markSessionAsRead(session);

            IntentUtils.startChatActivity(getActivity(), session, null);
        }
    }
}
