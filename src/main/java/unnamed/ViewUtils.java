/*
 * UI helpers used across screens. They cover fade animations, showing and hiding the soft keyboard
 * (at once or after a delay), and status bar and toolbar colours gated by DeviceConfig API flags.
 * Other helpers give send-status icons, the app's major version number, and bold styling for text
 * between tildes.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.IBinder;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.solberen.blindspot.R;
import com.solberen.blindspot.views.RobotoTextView;

public final class ViewUtils {

    public static void animateView(Activity activity, boolean unveil, View contentView, int duration, Animation.AnimationListener listener) {
        // The resource only chooses fade-in or fade-out; the duration argument replaces the
        // duration defined there.
        final int animationResId = unveil ? R.anim.fade_in_300 : R.anim.fade_out_300;

        final Animation animation = AnimationUtils.loadAnimation(activity, animationResId);
        animation.setDuration(duration);

        if (listener != null) {
            animation.setAnimationListener(listener);
        }

        contentView.startAnimation(animation);
    }

    public static void showKeyboard(Context context, View editText) {
        // Focus is requested first because the input method opens for the focused view.
        editText.requestFocus();
        final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);
    }

    public static void hideKeyboard(Context context, View editText) {
        final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        final IBinder windowToken = editText.getApplicationWindowToken();
        // Flag 0 hides the keyboard whether it was shown implicitly or explicitly.
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
    }

    @SuppressLint({"NewApi"})
    public static void setStatusBarColor2(Activity activity, int colorRedId) {
        final Window window = activity.getWindow();

        // On Lollipop and later the status bar takes the given color resource; on earlier versions
        // nothing changes.
        if (DeviceConfig.hasLollipop) {
            final int darkRedColor = activity.getResources().getColor(colorRedId);
            window.setStatusBarColor(darkRedColor);
        } else if (DeviceConfig.hasLollipop) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @SuppressLint({"NewApi"})
    public static void setBackground(View inviteBtn, Drawable backgroundDrawable) {
        // setBackground exists from JellyBean on; older versions use setBackgroundDrawable, which
        // sets the same drawable.
        if (DeviceConfig.hasJellyBean) {
            inviteBtn.setBackground(backgroundDrawable);
        } else {
            inviteBtn.setBackgroundDrawable(backgroundDrawable);
        }
    }

    public static void showKeyboardDelayed(Context context, View editText) {
        // The runnable is queued on the view and runs on the UI thread after 150 ms.
        editText.postDelayed(new ShowKeyboardRunnable(context, editText), 150);
    }

    /**
     * Maps send status 1 to the clock icon, 2 to the tick and 3 to not delivered; any other value
     * returns 0, which is never a valid resource id.
     */
    public static int getIconResource(int sendStatus) {
        int ic_resource = 0;
        switch (sendStatus) {
            case 1:
                ic_resource = R.drawable.ic_the_clock;
                break;
            case 2:
                ic_resource = R.drawable.ic_the_tick;
                break;
            case 3:
                ic_resource = R.drawable.ic_not_delivered;
                break;
        }
        return ic_resource;
    }

    public static int getAppVersion(Context context) {
        int versionCode = 0;
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            // Only the part of versionName before the first dot is parsed: "3.2.1" gives 3 and
            // "12" gives 12; a name such as "b1.0" fails to parse, is logged and gives 0.
            if (versionName.contains(".")) {
                versionName = versionName.substring(0, versionName.indexOf("."));
            }
            versionCode = Integer.valueOf(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            AppUtils.logException();
        }
        return versionCode;
    }

    public static boolean isTallScreen(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Compares raw pixels, not dp, so a display 480 pixels tall is not tall and one of 481 is.
        return displayMetrics.heightPixels > 480;
    }

    public static void focusAndShowKeyboard(Activity activity, EditText editText) {
        if (ViewUtils.isTallScreen(activity)) {
            ViewUtils.showKeyboardDelayed(activity, editText);
        } else {
            // Shorter screens post ContextViewRunner after 100 ms instead of the 150 ms keyboard
            // runnable.
            editText.postDelayed(new ContextViewRunner(activity, editText), 100);
        }
    }


    public static CharSequence styleTildeText(String mediaText) {
        CharSequence text = mediaText;
        if (AppUtils.isPresent(mediaText) && mediaText.contains("~")) {
            // Only the first pair is styled. For "Hi ~Bob~ there" the first tilde is at 3 and the
            // second at 7, minus one for the removed first tilde, giving 6. Removing every tilde
            // leaves "Hi Bob there", and the range [3, 6) bolds "Bob".
            final int firstTildeIdx = mediaText.indexOf("~", 0);
            final int secondTildeIdx = mediaText.indexOf("~", firstTildeIdx + 1) - 1;
            final String replaceText = mediaText.replace("~", "");
            final SpannableString modifiedText = new SpannableString(replaceText);

            final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            // With a single tilde the second index is -1 - 1 = -2, so no span is set, but the
            // tilde is still removed.
            if (secondTildeIdx >= firstTildeIdx) {
                modifiedText.setSpan(boldSpan, firstTildeIdx, secondTildeIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text = modifiedText;
        }
        return text;
    }

    public static RobotoTextView createActionBarTitle(Context context, ActionMode mode) {
        final RobotoTextView titleView = new RobotoTextView(context);
        titleView.setTextColor(Color.BLACK);
        // The size is in sp, so it follows the user's font scale.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
        titleView.applyFontStyle(4);
        // The view becomes the ActionMode's custom title and is returned so the caller can set its
        // text.
        mode.setCustomView(titleView);
        return titleView;
    }


    /**
     * Cross-fades the toolbar background between two colors and sets the status bar to the end color.
     *
     * @param startColorId color resource to fade from
     * @param endColorId   color resource to fade to
     * @param activity     Activity to anchor
     * @param toolbar      Specific Toolbar to refer
     */
    @SuppressLint("NewApi")
    public static void crossfadeToolbar(int startColorId, int endColorId, Activity activity, Toolbar toolbar) {
        final Resources resources = activity.getResources();
        final ColorDrawable[] colorDrawables = {
                new ColorDrawable(resources.getColor(startColorId)),
                new ColorDrawable(resources.getColor(endColorId))
        };
        final TransitionDrawable transitionDrawable = new TransitionDrawable(colorDrawables);
        // Uses the same API split as setBackground.
        if (DeviceConfig.hasJellyBean) {
            toolbar.setBackground(transitionDrawable);
        } else {
            toolbar.setBackgroundDrawable(transitionDrawable);
        }

        if (DeviceConfig.hasLollipop) {
            final Window window = activity.getWindow();
            // The status bar switches to the end color at once, while the toolbar fades over 250
            // ms.
            window.setStatusBarColor(resources.getColor(endColorId));
        }

        // The transition starts from the first drawable, so the toolbar shows the start color
        // before fading.
        transitionDrawable.startTransition(250);
    }
}
