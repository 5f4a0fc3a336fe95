/*
 * Static Android UI helpers with no instances: keyboard show/hide (immediate or posted with a
 * delay), fades, status bar colour, unit conversion, backgrounds, view measurement and an in-app
 * rating prompt. The delayed keyboard methods and showKeyboardIfNeeded funnel into showKeyboard
 * and hideKeyboard, and the Bitmap, pattern and Drawable background paths all end in the Drawable
 * overload of setBackground. The only shared in-memory state is the cached screen size in
 * screenDimentions. rateTheAppDialog keeps its counters and flags in Pref, so its behaviour
 * depends on what earlier calls stored there.
 */
package com.solberen.blindspot.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.solberen.blindspot.R;
import unnamed.DeviceConfig;
import com.solberen.blindspot.views.RobotoTextView;

public class UiUtils {

    /**
     * Lazily filled by getScreenDimensions and reused for the life of the process; it stays null
     * until that method first runs.
     */
    public static Point screenDimentions;

    public static void fadeInOutView(Activity context, boolean isFadeIn, View view, int durationInMiliSeconds, Animation.AnimationListener animListener) {

        // Loads the fade-in or fade-out resource and overrides its duration with the given
        // milliseconds; the listener is attached only when one is given.
        Animation anim = AnimationUtils.loadAnimation(context, isFadeIn ? R.anim.fadein : R.anim.fadeout);
        anim.setDuration(durationInMiliSeconds);
        if (animListener != null) {
            anim.setAnimationListener(animListener);
        }
        view.startAnimation(anim);
    }

    public static void showKeyboard(final Context context, final View _view) {
        // The view takes focus first because the input method shows the keyboard for the focused
        // view.
        _view.requestFocus();
        //showing the keyboard:
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(_view, 0);
    }

    public static void hideKeyboard(final Context context, View _view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closing uses the view's application window token, so the view must be attached to a
        // window for the token to exist.
        imm.hideSoftInputFromWindow(_view.getApplicationWindowToken(), 0);
    }

    @SuppressLint("NewApi")
    public static void showFullScreen(Window window) {
        // Only Lollipop and later can set the status bar colour; older devices skip the call.
        if (DeviceConfig.hasLollipop) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @SuppressLint("NewApi")
    public static void changeStatusBarColor(Activity activity, @ColorRes int colorId) {
        Window window = activity.getWindow();

        if (DeviceConfig.hasLollipop) {
            window.setStatusBarColor(activity.getResources().getColor(colorId));
        } else {
            showFullScreen(window);
        }
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device
     * density.
     *
     * @param resources Resources to get pixel density
     * @param dp        A value in dp (density independent pixels) unit. Which we need
     *                  to convert into pixels
     * @return A float value to represent px equivalent to dp depending on device
     * density
     */
    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        // Multiplies by the display density and adds 0.5 so that casting the result to int rounds
        // to nearest: 10 dp at density 1.5 gives 15.5, which casts to 15.
        return dp * scale + 0.5f;
    }

    /**
     * This method converts sp unit to equivalent pixels.
     *
     * @param resources Resources to get pixel density
     * @param sp        A value in sp (Scale independent pixels) unit. Which
     *                  we need to convert into pixels
     * @return A float value to represent px equivalent to sp depending on
     * device density
     */
    public static float sp2px(Resources resources, float sp) {
        final float scale = resources.getDisplayMetrics().scaledDensity;
        // scaledDensity also includes the user's font-size setting, and unlike dp2px no rounding
        // offset is added: 14 sp at a scaledDensity of 3 gives 42.0.
        return sp * scale;
    }


    @SuppressLint("NewApi")
    public static void clearViewBackground(View view) {
        if (DeviceConfig.hasJellyBean) {
            view.setBackground(null);
        } else {
            view.setBackgroundDrawable(null);
        }
        // Resource id 0 also leaves the view with no background, after the version-specific null
        // set above.
        view.setBackgroundResource(0);
    }

    @SuppressLint("NewApi")
    public static void setBackground(View view, Drawable border) {
        // setBackground exists from Jelly Bean on; older devices use the deprecated
        // setBackgroundDrawable.
        if (DeviceConfig.hasJellyBean) {
            view.setBackground(border);
        } else {
            view.setBackgroundDrawable(border);
        }
    }

    @SuppressLint("NewApi")
    public static void setBackground(View view, Bitmap bitmap) {
        // Wraps the bitmap with the view's Resources so it scales for the screen density, then
        // reuses the Drawable overload.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(view.getResources(), bitmap);
        setBackground(view, bitmapDrawable);
    }


    public static Point getScreenDimensions(Context context) {
        // Measured only on the first call; after that the context argument is ignored and the same
        // mutable Point object is returned.
        if (screenDimentions == null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            screenDimentions = new Point();
            display.getSize(screenDimentions);
        }
        return screenDimentions;
    }

    public static void showKeyboardWithDelay(final Context context, final View _view) {
        // Runs on the view's message queue after 150 ms, letting the view finish its current
        // layout work before focus and keyboard are requested.
        _view.postDelayed(new Runnable() {
            @Override
            public void run() {
                UiUtils.showKeyboard(context, _view);
            }
        }, 150);
    }


    public static void hideKeyboardWithDelay(final Context context, final View _view) {
        // Same posting approach as showKeyboardWithDelay, with a 100 ms delay.
        _view.postDelayed(new Runnable() {
            @Override
            public void run() {
                UiUtils.hideKeyboard(context, _view);
            }
        }, 100);
    }

    public static void applyDuplicatePattern(@DrawableRes int drawId, View view) {

        BitmapDrawable drawable = getDuplicatedPattern(drawId, view.getContext());
        UiUtils.setBackground(view, drawable);
    }

    public static BitmapDrawable getDuplicatedPattern(@DrawableRes int drawId, Context context) {
        Resources res = context.getResources();
        // Decodes the resource into a bitmap and repeats it on both axes, so it tiles over a view
        // of any size rather than stretching.
        BitmapDrawable bd = new BitmapDrawable(res, BitmapFactory.decodeResource(res, drawId));
        bd.setTileModeX(Shader.TileMode.REPEAT);
        bd.setTileModeY(Shader.TileMode.REPEAT);
        return bd;
    }

    @DrawableRes
    public static int getPageIndicationResId(int position) {
        // Positions 1 to 3 map to slide drawables; any other position returns 0, meaning no
        // resource.
        @DrawableRes int resId = 0;

        switch (position) {
            case 1:
                resId = R.drawable.slide1;
                break;
            case 2:
                resId = R.drawable.slide2;
                break;
            case 3:
                resId = R.drawable.slide3;
                break;
            default:
                break;
        }

        return resId;
    }

    public static boolean isKeyboardOpen(final ViewGroup layout) {
        Rect r = new Rect();
        layout.getWindowVisibleDisplayFrame(r);
        // The root view height stands in for the full screen height, and r.bottom is the lowest
        // visible pixel of the window.
        int screenHeight = layout.getRootView().getHeight();

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        int keypadHeight = screenHeight - r.bottom;

        // The keyboard counts as open when more than 15% of the height is hidden: with a 1920 px
        // root and r.bottom at 1000, 920 px is hidden, which exceeds 288, so this returns true.
        return (double) keypadHeight > (double) screenHeight * 0.15;
    }

    @DrawableRes
    public static int getPreloadAnimResId(int position) {
        // Same mapping as getPageIndicationResId, using the preloader drawables; out-of-range
        // positions give 0.
        @DrawableRes int resId = 0;

        switch (position) {
            case 1:
                resId = R.drawable.preloader1;
                break;
            case 2:
                resId = R.drawable.preloader2;
                break;
            case 3:
                resId = R.drawable.preloader3;
                break;
            default:
                break;
        }

        return resId;
    }


    public static void addGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        ViewTreeObserver obs = v.getViewTreeObserver();
        // The observer is checked for being alive because adding a listener to a dead observer
        // throws.
        if (obs != null && obs.isAlive()) {
            obs.addOnGlobalLayoutListener(listener);
        }


    }

    public static void removeGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        ViewTreeObserver obs = v.getViewTreeObserver();

        if (obs != null && obs.isAlive()) {
            // Below API 16 only the older removeGlobalOnLayoutListener name exists.
            if (Build.VERSION.SDK_INT < 16) {
                obs.removeGlobalOnLayoutListener(listener);
            } else {
                obs.removeOnGlobalLayoutListener(listener);
            }
        }
    }

    public static void rateTheAppDialog(Activity context) {

        // The count read here is the value before this call's increment, and that older value is
        // the one compared with the threshold below.
        int loginCount = Pref.getInt(context, "LOGIN_COUNT", 0);
        Pref.setInt(context, "LOGIN_COUNT", loginCount + 1);

        int lastMajorVersion = Pref.getInt(context, "RATE_LAST_MAJOR_VERSION", 0);
        int currentMajorVersion = extractCurrentMajorVersion(context);
        // A higher major version restarts the cycle: join time becomes now, the login count goes
        // back to 0 and the shown flag is cleared, so the prompt can appear once for each major
        // version.
        if (currentMajorVersion > lastMajorVersion) {
            lastMajorVersion = currentMajorVersion;
            Pref.setInt(context, "RATE_LAST_MAJOR_VERSION", lastMajorVersion);
            Pref.setLong(context, "JOIN_TIME_MILLIS", System.currentTimeMillis());
            Pref.setInt(context, "LOGIN_COUNT", 0);
            Pref.putBoolean(context, "SHOWED_DIALOG_FOR_LAST_VERSION", false);
        }

        final long currentTime = System.currentTimeMillis();
        // With no stored join time the default is now, which makes the elapsed time zero and fails
        // the time check.
        final long joinTime = Pref.getLong(context, "JOIN_TIME_MILLIS", currentTime);
        boolean passedEnoughTimeSinceJoin = false;
        if ((currentTime - joinTime) > Pref.getLong(context, "rate.login.interval", BSConfig.RATE_LOGIN_INTERVAL))
            passedEnoughTimeSinceJoin = true;

        // All three conditions must hold: the interval (from rate.login.interval, else
        // BSConfig.RATE_LOGIN_INTERVAL) has passed, the count has reached rate.login.count
        // (default 3), and the prompt was not yet shown for this version.
        if (passedEnoughTimeSinceJoin && loginCount >= Pref.getInt(context, "rate.login.count", 3) && !Pref.getBoolean(context, "SHOWED_DIALOG_FOR_LAST_VERSION", false)) {
            IntentUtils.startRateActivity(context);
            // Setting the flag stops later calls from showing the prompt again until the major
            // version rises.
            Pref.putBoolean(context, "SHOWED_DIALOG_FOR_LAST_VERSION", true);
        }

    }

    private static int extractCurrentMajorVersion(Context context) {
        int currentMajorVersion = 0;

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String currentVersion = pInfo.versionName;
            // Keeps the text before the first dot: "2.5.1" becomes "2", and "3" is parsed as it
            // is.
            if (currentVersion.contains("."))
                currentVersion = currentVersion.substring(0, currentVersion.indexOf("."));
            currentMajorVersion = Integer.valueOf(currentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            Utils.loge("UiUtils.extractCurrentMajorVersion() -->  casting string to integer and failed", e);
        }

        // Stays 0 when the package lookup or the parse fails, so any real major version of 1 or
        // more compares as newer.
        return currentMajorVersion;
    }

    /**
     * Gets height of the screen device in pixels
     *
     * @param activity Activity to get window manager from.
     * @return Height in pixels.
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static void showKeyboardIfNeeded(Activity activity, EditText editText) {
        // The 480 px limit is compared with the raw pixel height from getScreenHeight; shorter
        // screens have the keyboard hidden instead of shown.
        if (getScreenHeight(activity) > 480)
            showKeyboardWithDelay(activity, editText);
        else
            hideKeyboardWithDelay(activity, editText);
    }

    public static CharSequence boldMarkedContent(String inputString) {
        if (Utils.isNotEmpty(inputString) && inputString.contains("~")) {
            final int startIndex = inputString.indexOf('~', 0);
            // endIndex is one less than the second tilde's position, which makes up for the first
            // tilde being removed: "a~bc~d" gives start 1 and end 3, and after stripping "abcd" is
            // bold over "bc".
            final int endIndex = inputString.indexOf('~', startIndex + 1) - 1;

            // Every tilde is removed, but only the first pair is bolded; with a single tilde the
            // second search returns -1, endIndex becomes -2, and no span is set.
            inputString = inputString.replace("~", "");
            SpannableString result = new SpannableString(inputString);
            if (endIndex >= startIndex) {
                result.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return result;
        } else {
            return inputString;
        }
    }

    /**
     * Returns the height of the status bar
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's own dimension by name; when it is missing the id is 0 and the
        // method returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static RobotoTextView initCustomTextView(Context context, ActionMode mode) {
        // The text view is set as the action mode's custom view and returned so the caller can
        // update its text later.
        RobotoTextView textViewCount = new RobotoTextView(context);
        textViewCount.setTextColor(Color.BLACK);
        textViewCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
        textViewCount.applyFontStyle(4);
        mode.setCustomView(textViewCount);

        return textViewCount;
    }

    public static int measureViewWidth(View view) {
        // The WRAP_CONTENT constant is passed as a size with UNSPECIFIED mode, and the height spec
        // 0 is also UNSPECIFIED, so the view reports its natural width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, 0);
        int width = view.getMeasuredWidth();
        return width;
    }

    public static int measureViewHeight(View view) {
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED);
        // Same width spec as measureViewWidth, with the height made UNSPECIFIED explicitly, so the
        // result is the view's natural height.
        view.measure(measuredWidth, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();
        return height;
    }

}
