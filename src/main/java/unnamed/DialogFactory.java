/*
 * Builds the app's alert dialogs through static methods that all start from newDialogBuilder,
 * which picks a compat style before Lollipop, and title them through boldText, which bolds only on
 * those older devices. Each method returns the created dialog with its buttons wired to small
 * listeners of this package: some only dismiss or cancel, others open the join flow.
 * createVersionDialog also reads and writes preferences, and createDismissListener sends an
 * analytics event and returns a NoInternetDialog instead of an AlertDialog.
 */
package unnamed;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;
import android.support.v7.app.AlertDialog;

import android.app.Activity;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;

public final class DialogFactory {

    /**
     * A null listener falls back to one that only dismisses, so the OK button still closes the
     * dialog when no handler is given.
     */
    public static AlertDialog createPositiveDialog(Activity context, OnClickListener okDismissListener) {
        final AlertDialogBuilder builder = newDialogBuilder(context);

        builder
            .setTitle(boldText(context.getString(R.string.xy_success)))
            .setMessage(context.getString(R.string.upload_or_share))
            .setPositiveButton(R.string.ok, okDismissListener != null ? okDismissListener : new PlainDismissListener());

        return builder.create();
    }

    /**
     * With resultOnly true the button only dismisses; with false it first opens the join screen
     * through ActivityNavigator.
     */
    public static AlertDialog createOptionDialog(Activity context, boolean resultOnly) {
        final AlertDialogBuilder builder = newDialogBuilder(context);

        builder
            .setTitle(boldText(context.getString(R.string.terms_title)))
            .setMessage(context.getString(R.string.terms_description))
            .setNotCancelable()
            .setPositiveButton(R.string.im_sure, new ResultDismissListener(resultOnly, context));

        return builder.create();
    }

    /**
     * Same button behaviour as createOptionDialog, but with the reminder text.
     */
    public static AlertDialog createReminderDialog(Activity context, boolean resultOnly) {
        final AlertDialogBuilder builder = newDialogBuilder(context);

        builder
            .setTitle(boldText(context.getString(R.string.xy_success)))
            .setMessage(context.getString(R.string.upload_or_share_reminder))
            .setNotCancelable()
            .setPositiveButton(R.string.ok, new ReminderDismissListener(resultOnly, context));

        return builder.create();
    }

    /**
     * Unlike createPositiveDialog, no fallback listener is supplied when onClickListener is null.
     */
    public static AlertDialog createConfirmDialog(final Activity context, final OnClickListener onClickListener) {
        final AlertDialogBuilder builder = newDialogBuilder(context);

        builder
            .setTitle(boldText(context.getString(R.string.xy_success)))
            .setMessage(context.getString(R.string.empty_list_action_notice))
            .setPositiveButton(R.string.ok, onClickListener);

        return builder.create();
    }

    /**
     * The cancel button only dismisses; buttonText labels the positive button, whose effect is
     * entirely the caller's listener.
     */
    public static AlertDialog createMessageDialog(final Activity context, final String message, final String buttonText,
                                                  final OnClickListener clickListener) {
        final AlertDialogBuilder builder = newDialogBuilder(context);

        builder
            .setMessage(message)
            .setPositiveButton(buttonText, clickListener)
            .setNegativeButton(R.string.cancel, new MessageDismissListener());

        return builder.create();
    }

    public static AlertDialog createAlertDialog(final Activity context, final String message) {

        final AlertDialogBuilder builder = newDialogBuilder(context);

        builder
            .setMessage(message)
            .setPositiveButton(R.string.ok, new ContinueDismissListener());

        return builder.create();
    }

    // show dialog when theres no internet conneciton

    public static NoInternetDialog createDismissListener() {
        AnalyticsEvent.Builder errorMessage = new AnalyticsEvent.Builder(EventCodes.NO_INTERNET_CONNECTION, BSApplication.getInstance());

        AnalyticsLib.sendAnalyticsEvent(errorMessage.build());

        return new NoInternetDialog();
    }
    public static AlertDialog createVersionDialog(Activity context) {

        AlertDialogBuilder builder;

        try {
            final String message;
            boolean isForced;
            final Activity parent;

            parent = context;

            // force_version reads as false when it was never stored.
            isForced = PreferenceHelper.getBoolean2(parent, "force_version", false);
            // The shown time is recorded before the dialog is built, so it is saved even if
            // building fails afterwards.
            PreferenceHelper.putLong2(parent, "UPDATE_SHOWN_TIME", System.currentTimeMillis());

            // This text labels the positive button; the dialog's body text is the same in both
            // cases.
            message = isForced ? parent.getString(R.string.update_forced_message) : parent.getString(R.string.update_message);
            builder = newDialogBuilder(parent);

            builder
                .setTitle(boldText(parent.getString(R.string.update_available)))
                .setMessage(parent.getString(R.string.update_avilable_msg))
                .setNotCancelable()
                .setPositiveButton(message, new UpdateClickListener(parent));

            // A forced update gets no Later button; otherwise Later cancels the dialog.
            if (!isForced)
                builder.setNegativeButton(parent.getString(R.string.later), new CancelListener());

            return builder.create();
        }
        catch (Exception e) {
        }
        // Reached when any exception is thrown above, e.g. from preferences or resources, so
        // callers must handle null.
        return null;
    }

    public static AlertDialog createOkDialog(final Activity context) {
        final AlertDialogBuilder builder = newDialogBuilder(context);

        // The only button uses the platform OK text and cancels the dialog.
        builder
            .setMessage(R.string.unknown_error_message)
            .setNegativeButton(context.getString(android.R.string.ok), new DefaultCancelListener());

        return builder.create();
    }

    public static AlertDialogBuilder newDialogBuilder(final Activity context) {
        AlertDialogBuilder builder;

        // Before Lollipop a compat dialog style is passed; newer devices use the builder's default
        // theme.
        if (!DeviceConfig.hasLollipop)
            builder = new AlertDialogBuilder(context, R.style.AppThemeAlertDialogCompat_Pre19);
        else
            builder = new AlertDialogBuilder(context);
        return builder;
    }
    public static Spanned boldText(String text) {
        final SpannableString ss = new SpannableString(text);

        // The bold span covers the whole text and is applied only before Lollipop; newer devices
        // get the text unstyled.
        if (!DeviceConfig.hasLollipop)
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return ss;
    }

    public static AlertDialog createListDialog(final Activity context, final String[] items, final boolean borderType,
                                               final OnClickListener listener) {
        final AlertDialogBuilder builder = newDialogBuilder(context);

        // borderType true picks the "does not have" title, false the selection title; item taps go
        // to listener.
        builder.setTitle(borderType ? R.string.sharer_border_does_not_have : R.string.sharer_border_select);
        builder.setItems(items, listener);

        return builder.create();
    }
}
