/*
 * Static helpers for an Android messaging client. The main groups are request signing, phone
 * number formatting, alert dialogs and the soft keyboard, media file paths, alarm-based reminders,
 * an update-prompt check, and text helpers for version strings, initials, right-to-left text and
 * links. Most methods are independent and take a Context. The preloader animation keeps static
 * state shared by startPreloaderAnim and stopPreloaderTimer. Signing relies on stored client id,
 * token and secret, which hasAllParamsToConnect checks together.
 */
package com.solberen.blindspot.utils;

import unnamed.ConnectivityHelper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import unnamed.EventDispatcher;
import com.solberen.blindspot.broadcast.LocalPushNotificationReceiver;
import com.solberen.blindspot.dialogs.DialogDisplayer;
import com.solberen.blindspot.dialogs.NoInternetDialog;
import com.solberen.blindspot.managers.StorageManager;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.service.DBIntentService;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Utils {
	private static final String TAG = "";

    private static boolean soundPlaying;

    public static boolean isNotEmpty(String str) {
		// Also treats the literal text "null" in any case as empty, so "NULL" or "Null" (a
		// stringified missing value) counts as empty.
		return str != null && !str.isEmpty() && !str.equalsIgnoreCase("null");
	}

	public static boolean isEmpty(String str) {
		return !isNotEmpty(str);
	}

	public static void loge(String s) {
	}

	public static void logd(String s) {
	}

	public static void loge(String tag, Throwable t){
	}


	/**
	 * The HMAC key is the secret and the signed data is the token followed by the nonce. The
	 * result is "nonce,signature", so the receiver gets the nonce in clear to recompute the same
	 * HMAC.
	 */
	public static String createLoginString(Context context, String AccessToken, String sSecret) {
		String nonse = getNonse(context);

		String rawData = AccessToken + nonse;
		return hmacSha1(sSecret, rawData, nonse);
	}

	/**
	 * The nonce is the stored client id followed by the telephony device id; a null device id
	 * becomes the text "null" through string concatenation. Reading the device id needs the
	 * phone-state permission, or TelephonyManager throws.
	 */
	public static String getNonse(Context context){
		TelephonyManager tManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String uuid = tManager.getDeviceId();
		String tempId = Pref.getClientId(context) + uuid;

		return tempId;
	}

	/**
	 * Base64.DEFAULT appends a newline; a SHA-1 MAC is 20 bytes, so it encodes to 28 characters
	 * plus that newline, which the final trim removes. The space removal also strips any spaces
	 * inside the nonce. Any crypto or encoding failure is rethrown unchecked.
	 */
	public static String hmacSha1(String key, String value, String nonse) {
		try {
			// Get an hmac_sha1 key from the raw key bytes
			SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1");

			// Get an hmac_sha1 Mac instance and initialize with the signing key
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(signingKey);

			// Compute the hmac on input data bytes
			String result = Base64.encodeToString(mac.doFinal(value.getBytes("UTF-8")), Base64.DEFAULT);
			result = nonse + "," + result;
			return result.replaceAll(" ", "").trim();

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void hideKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

    public static String getRandomDeviceId(){
        return createUUID();
    }

    /**
     * Removing the four hyphens leaves 32 hex characters.
     */
    public static String createUUID()
    {
        UUID guid = UUID.randomUUID();
        return guid.toString().replaceAll("-", "");
    }

	/**
	 * Null yields an empty string. Parsing with an empty default region only works for numbers
	 * carrying their own country code, hence the forced '+' prefix. INTERNATIONAL format separates
	 * digit groups with spaces and hyphens, and both become replaceChar. On a parse failure the
	 * '+'-prefixed input is returned unchanged.
	 */
	public static String getFormattedNumber(String phone, String replaceChar){
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

		if(phone == null)
			phone = "";
		else {
			try{
				// phone must begin with '+'
				if(!phone.startsWith("+")){
					phone = "+" + phone;
				}

				Phonenumber.PhoneNumber numberProto = phoneUtil.parse(phone, "");
				phone = phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
				phone = phone.replace(" ", replaceChar).replaceAll("-", replaceChar);
			} catch(NumberParseException e) {
				System.err.println("NumberParseException was thrown: " + e.toString());
			}
		}
		return phone;
	}

	/**
	 * Same as getFormattedNumber, except only hyphens are removed; the spaces of the international
	 * format stay in the result.
	 */
	public static String getRevealFormattedNumber(String phone, String replaceChar){
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

		if(phone == null)
			phone = "";
		else {
			try{
				// phone must begin with '+'
				if(!phone.startsWith("+")){
					phone = "+" + phone;
				}

				Phonenumber.PhoneNumber numberProto = phoneUtil.parse(phone, "");
				phone = phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
				phone = phone.replaceAll("-", "");
			} catch(NumberParseException e) {
				System.err.println("NumberParseException was thrown: " + e.toString());
			}
		}
		return phone;
	}

	public static String getChatDisplayName(String phoneNumber){
		return phoneNumber;
	}

	/**
	 * Both ends are reachable because of rounding, but each end gets half the weight of an inner
	 * value. For 1..3, random*2 rounds to 0 on [0,0.5), to 1 on [0.5,1.5) and to 2 on [1.5,2),
	 * giving 1 with 25%, 2 with 50% and 3 with 25%.
	 */
	public static int randBetween(int start, int end) {
		return start + (int)Math.round(Math.random() * (end - start));
	}

	/**
	 * Each resource entry is read as "dialCode,ISO"; the first entry whose ISO part equals the
	 * upper-cased SIM country returns its dial code, and no match returns null. An entry without a
	 * comma would throw on p[1].
	 */
	public static String getCountryZipCode(Context context){
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String countryID = manager.getSimCountryIso().toUpperCase();
		String[] codes =context.getResources().getStringArray(R.array.country_codes);
		String countryZipCode = null;
		for (String country : codes) {
			String[] p = country.split(",");
			if (p[1].trim().equals(countryID.trim())) {
				countryZipCode = p[0];
				break;
			}
		}

		return countryZipCode;
	}

	/**
	 * Parse string array that built as follow: <code>key_value|column 1 value|column 2 value</code>.
	 * @param context
	 * @param resId resource id represent the array to parse.
	 * @return Array of three Array lists, the first Array List will store the keys (in type of <code>Integer</code>),
	 * 			the second Array list will store the columns 1.
	 * 			The third Array list will store the column 2.
	 */
	public static Object[] parseStringArray(Context context, int resId){
		ArrayList<Integer> keys = new ArrayList<Integer>();
		ArrayList<String> values = new ArrayList<String>();
		ArrayList<String> countriesCodeName = new ArrayList<String>();

		String[] stringArray = context.getResources().getStringArray(resId);

		for (String entries : stringArray) {
			// The limit of 3 keeps any further '|' inside the third column. A key that is not an
			// integer throws NumberFormatException, and an entry with fewer than two separators
			// throws on the missing index.
			String[] splitResult = entries.split("\\|", 3);
			keys.add(Integer.valueOf(splitResult[0]));
			values.add(splitResult[1]);
			countriesCodeName.add(splitResult[2]);
		}
		return new Object[]{keys, values, countriesCodeName};
	}

	/**
	 * Only dial codes "1" and "44" have a name; any other code gives null, and a null code throws.
	 */
	public static String getDefaultCountryName(String countryCode){
		if(countryCode.equals("1")){
			return BSApplication.getContext().getString(R.string.join_usa);
		} else if(countryCode.equals("44")){
			return BSApplication.getContext().getString(R.string.join_uk);
		} else {
			return null;
		}
	}

	public static boolean isValidNumber(String phone){
		// Checks only that the string has more than four characters, not its digits or format;
		// null throws.
		return phone.length() > 4;
	}

    /**
     * A utility to show a generic application-wide error dialog, showing a general error message.
     *
     * @param context  The context in which the dialog will be shown.
     * @param listener The listener to plug into the dialog OK button.
     */
    @Deprecated
    public static void generalErrorDialog(final Context context, final DialogInterface.OnClickListener listener) {
        showErrorDialog(context, context.getString(R.string.dialog_general_error_title),
	        context.getString(R.string.dialog_general_error), listener, null);
    }

    /**
     * A utility to show a generic application-wide error dialog.
     * If listener is null, the OK button dismisses the dialog.
     *
     * @param context  The context in which the dialog will be shown.
     * @param title    The dialog title.
     * @param body     The dialog body
     * @param listener The listener to plug into the dialog OK button.
     */
    @Deprecated
    public static void showErrorDialog(final Context context, final String title, final String body,
                                              DialogInterface.OnClickListener listener, DialogInterface.OnDismissListener dismissListener) {
		// Without a listener the OK button just dismisses the dialog.
		if(listener == null){
			listener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					dialog.dismiss();
				}
			};
		}
		final AlertDialog dialog=new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(body)
				.setPositiveButton(R.string.button_ok, listener)
				.create();

		if(dismissListener != null){
			dialog.setOnDismissListener(dismissListener);
		}

        if(dialog != null) {
			// Showing can fail when the context's window is gone, so exceptions are printed
			// instead of propagated. The soft-input mode is set before show so it applies when the
			// window appears.
			try {
				dialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }

    public static String normailizePhone(String phone){
        return phone.replaceAll("-", "").replaceAll(" ", "").trim();
    }

    /**
     * Returns true only for SUCCESS. For a recoverable error it also shows the Play Services
     * dialog; its outcome returns to the activity's result callback tagged with requestCode.
     */
    public static boolean checkPlayServices(Activity context, int requestCode) {
        boolean isPlayServicesReady = true;

        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, context, requestCode).show();
            }
            isPlayServicesReady = false;
        }
        return isPlayServicesReady;
    }

    /**
     * The Handler binds to the calling thread's Looper, so this must run on a thread that has one
     * (such as the main thread), and the runnable runs there.
     */
    public static void postWithDelay(Runnable runnable, int delayMillis){
        new Handler().postDelayed(runnable, delayMillis);
    }

    /**
     * Builds initials from the first and last space-separated words, e.g. "John Ronald Smith"
     * gives "JS" and "Anna" gives "A"; blank input gives "". A double space inside the name yields
     * empty middle parts, which are ignored because only the ends are read.
     */
    public static  String formatDisplayName(String displayName){
        String shortName = "";
        String[] nameParts = displayName.trim().split(" ");
        if (nameParts[0].isEmpty()) {
            return shortName;
        }
        switch (nameParts.length) {
            case 1:
                shortName = String.valueOf(nameParts[0].charAt(0));
                break;
            default:
                shortName = new String(new char[]{nameParts[0].charAt(0), nameParts[nameParts.length - 1].charAt(0)});
        }

        return shortName;
    }

    @Deprecated
    public static void showDialog(final Context context, final String title, final String msg, String btnSubmitName, DialogInterface.OnClickListener btnSubmitListener, String btnCancelName, DialogInterface.OnClickListener btnCancelListener){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set title
        if (!TextUtils.isEmpty(title)) {
            alertDialogBuilder.setTitle(title);
        }

        // set dialog message
        if( !TextUtils.isEmpty(msg)) {
            alertDialogBuilder
                    .setMessage(msg);
        }

        // set btnSubmit
        if( !TextUtils.isEmpty(btnSubmitName)){
            // A named submit button without a listener falls back to one that only dismisses.
            alertDialogBuilder.setPositiveButton(btnSubmitName, btnSubmitListener == null ? new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            } : btnSubmitListener);
        }

        // set btnCancel
        if( !TextUtils.isEmpty(btnCancelName) ){
            // The cancel button is added only when both its name and listener are given.
            if(btnCancelListener != null){
                alertDialogBuilder.setNegativeButton(btnCancelName, btnCancelListener);
            }
        }

        // set to show in screen
        alertDialogBuilder.show();
    }


    public static void showKeyboard(final Context context, final EditText editTextPhone){
        // The 100 ms delay is posted on the view itself, so the request runs on the UI thread
        // after the view has had a chance to be laid out and focused.
        editTextPhone.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(editTextPhone, 0);
            }
        }, 100);
    }

    public static String getDeviceUserName(Context context){
        String name = null;

        // Query the device owner's profile for its display name
        Cursor cursor = context.getContentResolver()
                .query(ContactsContract.Profile.CONTENT_URI, new String[] {ContactsContract.Contacts.DISPLAY_NAME },
                        null, null, null);

        // Returns null when the device has no owner profile row or the query gives no cursor; the
        // cursor is closed either way.
        if (cursor != null && cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        }

        if (cursor != null) {
            cursor.close();
        }

        return name;
    }

    /**
     * Set local push notification for one day from now.
     * @param context
     */
    public static void setLocalPushNotification(Context context) {

        // Moves to tomorrow and forces the PM half of the day: 9:30 AM today becomes 9:30 PM
        // tomorrow, while 4:00 PM today stays 4:00 PM tomorrow. RTC does not wake a sleeping
        // device, so delivery may wait until it wakes.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.AM_PM, Calendar.PM);

        Intent myIntent = new Intent(context, LocalPushNotificationReceiver.class);
        // Request code 0 with this exact intent must match cancelLocalPush so both refer to the
        // same alarm; scheduling again replaces the earlier one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
    }

    public static void cancelLocalPush(Context context) {
        // Rebuilding an equal PendingIntent is how AlarmManager finds the alarm to remove.
        Intent myIntent = new Intent(context, LocalPushNotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    public static void reportProblem(Context context) {
        // A mailto URI with an empty address lets the user pick the recipient; the subject carries
        // the stored phone number through the email_report format string.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "", null));
	    String msg = String.format(context.getString(R.string.email_report), Pref.getPhoneNumber(context));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, msg);
        context.startActivity(Intent.createChooser(emailIntent, context
		        .getString(R.string.settings_report)));
    }

    /**
     * Rewrites the field with each word's first letter upper-cased and moves the cursor to the
     * end. Empty words from repeated spaces are dropped, and split discards trailing empties, so
     * the finishedWithSpace flag restores one trailing space. For example, "hello  world " becomes
     * "Hello World ". Empty input leaves the field untouched.
     */
    public static void capitalizeFirstLetters(EditText editTextName, String s){
        if (s.length() != 0) {
            String [] words = s.split(" ");
            boolean finishedWithSpace = s.substring(s.length() - 1).equals(" ");
            StringBuilder cap = new StringBuilder(s.length());
            for (int i = 0; i < words.length; i++) {
                String currentWord = words[i];
                if (currentWord.length() > 0) {
                    cap.append(Character.toUpperCase(words[i].charAt(0)));
                    if ((currentWord.length() > 1)) {
                        cap.append(words[i].substring(1));
                    }
                    if ((i < words.length-1) || (finishedWithSpace)){
                        cap.append(" ");
                    }
                }
            }
            editTextName.setText(cap.toString());
            editTextName.setSelection(cap.length());
            cap.setLength(0);
        }
    }

    /**
     * Null-safe equality: two nulls are equal, one null is not, otherwise equals decides.
     */
    public static boolean areEquals(Object obj1, Object obj2){
        boolean areEquals;

        if(obj1 != null && obj2 != null){
            areEquals = obj1.equals(obj2);
        }
        else if(obj1 == null && obj2 == null){
            areEquals = true;
        }
        else{
            areEquals = false;
        }

        return areEquals;
    }

    /**
     * Shared by the preloader methods: currentImage is the next frame (1 to 3) and preloaderTimer
     * is the running timer that stopPreloaderTimer cancels.
     */
    private static int currentImage = 1;
    private static Timer preloaderTimer;

    /**
     * Each tick hops to the UI thread, so context must be an Activity, and shows frames 1, 2, 3,
     * 1, ... every delayMilliseconds. A cancelled Timer cannot be rescheduled, which is why each
     * start creates a new one.
     */
    public static void startPreloaderAnim(final Context context, final ImageView preloaderImageView, int delayMilliseconds){
        currentImage = 1;
        if(context != null && preloaderImageView != null){
            preloaderTimer = new Timer();
            preloaderTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (currentImage == 1) {
                                preloaderImageView.setImageResource(UiUtils.getPreloadAnimResId(1));
                                currentImage++;
                            }
                            else if (currentImage == 2) {
                                preloaderImageView.setImageResource(UiUtils.getPreloadAnimResId(2));
                                currentImage++;
                            }
                            else if (currentImage == 3) {
                                preloaderImageView.setImageResource(UiUtils.getPreloadAnimResId(3));
                                currentImage = 1;
                            }
                        }
                    });
                }
            }, delayMilliseconds, delayMilliseconds);
        }
    }

    public static void stopPreloaderTimer(){
        if(preloaderTimer != null)
            preloaderTimer.cancel();
    }

    /**
     * Matched case-insensitively and per line by replaceWebUrlsWithLinks.
     */
    private static Pattern webUrlPattern = Pattern.compile(
            "",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

    public static Uri getImageUri(Context context, boolean isRevealImgPath){
        String photoPath = "";
        File photoFile;

	    // Names are "reveal_<seconds>.jpg" or "photo_<seconds>.jpg" with Unix seconds, so two
	    // calls in the same second produce the same file name.
	    photoFile = new File(StorageManager.photoDirectoryPublicPath,
              ((isRevealImgPath) ? "reveal" : "photo") + "_" +
				System.currentTimeMillis() / 1000 + "." + "jpg");
	    photoPath = photoFile.getAbsolutePath();

	    // The earlier reveal image is deleted before the stored path below is overwritten with the
	    // new one.
	    if(isRevealImgPath){
		    StorageManager manager = new StorageManager(context);
		    manager.deleteLastRevealImageFile();
	    }
	    // save image path.
	    Pref.setString(context, isRevealImgPath ? "LAST_REVEAL_IMAGE_PATH" : "LAST_CAPTURED_IMAGE", photoPath);

        // A failure to create the file is only printed; the Uri is still returned for the camera
        // to write to.
        try {
            photoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

	    Log.i(TAG, photoPath);
	    Uri destinationUri = Uri.fromFile(photoFile);

        return destinationUri;
    }

    public static Uri getVideoUri(Context context){
        String filepath = "";
        // Same scheme as getImageUri with a "video_<seconds>" name and no extension, stored under
        // LAST_CAPTURED_VIDEO.
        File file = new File(StorageManager.videoDirectoryPath, "video_" + System.currentTimeMillis()/1000 + "");
        filepath=file.getAbsolutePath();
        // save video path.
        Pref.setString(context, "LAST_CAPTURED_VIDEO", filepath);

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Utils.logd("Utils.getVideoUri() --> created file: " + filepath);
        Uri destinationUri = Uri.fromFile(file);

        return destinationUri;
    }

    public static boolean hasInternetConnection(Context context) {
	    ConnectivityHelper networkChecker = new ConnectivityHelper();
	    DialogDisplayer dialogDisplayer = new DialogDisplayer();

	    // When offline, the context must be a FragmentActivity because the no-internet dialog is
	    // shown through its fragment manager before returning false.
	    if(!ConnectivityHelper.isNetworkAvailable(context)){
		    FragmentActivity fragmentActivity = (FragmentActivity) context;
		    dialogDisplayer.showDialog(new NoInternetDialog(), fragmentActivity.getSupportFragmentManager());
		    return false;
	    }

	    return  true;
    }

    /**
     * Only decides, showing nothing. An update is needed when the stored "android_version" is
     * newer than the installed versionName. It then returns true if the prompt was never shown,
     * was last shown more than the interval ago (in seconds, default 259200), or force_version is
     * set. For example, last shown 1000 s ago with the default interval gives false unless forced.
     */
    public static boolean showUpdateDialog(Activity context){
	    final long DEFAULT_UPDATE_FEQ = 259200; // 3 days
	    String lastUpdate = Pref.getString(context, "android_version", "0");
	    String currentVersion = "0";
	    PackageInfo pInfo;
	    try {
		    pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		    currentVersion = pInfo.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
	    }
	    Integer compareVersion = Utils.versionCompare(lastUpdate, currentVersion);

	    boolean needUpdate = compareVersion > 0;

	    final boolean forceVersion = Pref.getBoolean(context, "force_version", false);
	    Long updateInterval = Pref.getLong(context, "ver.interval", DEFAULT_UPDATE_FEQ);
	    Long lastTimeShown = Pref.getLong(context, "UPDATE_SHOWN_TIME", 0L);

	    return needUpdate && ((((System.currentTimeMillis() - lastTimeShown) / 1000) > updateInterval) ||
			    lastTimeShown == 0 || forceVersion);
    }

    /**
     * Returns -1, 0 or 1 by comparing dot-separated parts as integers at the first differing
     * position, e.g. "1.2.10" vs "1.2.9" gives 1. When one string is a prefix of the other, the
     * longer wins, so "1.2" vs "1.2.0" gives -1. A non-numeric differing part throws
     * NumberFormatException.
     */
    public static Integer versionCompare(String version1, String version2) {
	    String[] vals1 = version1.split("\\.");
	    String[] vals2 = version2.split("\\.");
	    int i = 0;
	    // set index to first non-equal ordinal or length of shortest version
	    // string
	    while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
		    i++;
	    }
	    // compare first non-equal ordinal number
	    if (i < vals1.length && i < vals2.length) {
		    int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
		    return Integer.signum(diff);
	    }
	    // the strings are equal or one string is a substring of the other
	    // e.g. "1.2.3" = "1.2.3" or "1.2.3" < "1.2.3.4"
	    else {
		    return Integer.signum(vals1.length - vals2.length);
	    }
    }

	public static void hideSoftKeyboard(View v){
		InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves a keyboard that was explicitly forced open by the user.
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void showSoftKeyboard(Context context, View v, boolean forceShow){
		InputMethodManager imm = (InputMethodManager)context.getSystemService(
				Context.INPUT_METHOD_SERVICE);

		// If the direct show request is refused, toggling is the fallback.
		if (!imm.showSoftInput(v, forceShow ? InputMethodManager.SHOW_FORCED : InputMethodManager.SHOW_IMPLICIT)) {
			imm.toggleSoftInput(0, 0);
		}
	}

	public static boolean isTextRTL(String text){
		// Tests the directionality of the string's last character against the four right-to-left
		// classes; an empty string throws StringIndexOutOfBoundsException.
		char firstChar = text.charAt(text.length()-1);
		return  Character.getDirectionality(firstChar) == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
				Character.getDirectionality(firstChar) == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC ||
				Character.getDirectionality(firstChar) == Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING ||
				Character.getDirectionality(firstChar) == Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE;
		}

	public static boolean isDeviceRTL(){
		Locale defLocale = Locale.getDefault();
		// Uses the first character of the locale's name written in that locale's own language;
		// being a single character, it is both first and last for isTextRTL.
		return isTextRTL(defLocale.getDisplayName(defLocale).substring(0,1));
	}

	public static boolean hasAllParamsToConnect(Context context){
		String clientId = Pref.getClientId(context);
		String accessToken = Pref.getAccessToken(context);
		String secret = Pref.getTokenSecret(context);

		// These are the three values the signing path needs: the client id for the nonce, and the
		// token and secret for the HMAC.
		return isNotEmpty(clientId) && isNotEmpty(accessToken) && isNotEmpty(secret);
	}

	public static boolean isEmojiText(String string){
		boolean containsEmoji = false;
		String regexPattern = "";
		String finalString = "";
		byte[] utf8Bytes;
		try {
			// If UTF-8 is unsupported the method returns false; otherwise the result is true once
			// the pattern finds any match in the text.
			utf8Bytes = string.getBytes("UTF-8");
			String text = new String(utf8Bytes, "UTF-8");
			finalString = text;
		} catch (UnsupportedEncodingException e) {
			return containsEmoji;
		}

		Pattern pattern = Pattern.compile(regexPattern);
		Matcher matcher = pattern.matcher(finalString);
		List<String> emojisList=new ArrayList<String>();
		while (matcher.find()){
			emojisList.add(matcher.group());
			containsEmoji = true;
		}

		return containsEmoji;
	}

	public static void createFirstTimeBlindspotMessage(final Context context){
		final Session systemSession = Session.BSSession(context);
		MessageObj systemFirstMessage = MessageObj.BSIntroductionTextMessage(context, context.getString(R.string.blindspot_message));

		// The session is inserted before its first message, and the reload event is sent right
		// away, before the delayed second message is inserted.
		DBIntentService.insertSession(context, systemSession);
		DBIntentService.insertMessage(context, systemFirstMessage);

		// The second message is queued 100 ms later on the calling thread's Looper, so this method
		// must run on a thread with one.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MessageObj systemSecondMessage = MessageObj.BSIntroductionTextMessage(context, context.getString(R.string.blindspot_message_two));
				DBIntentService.insertMessage(context, systemSecondMessage);
			}
		}, 100);

		EventDispatcher.sendSessionReloadAll(context);
	}

	public static String replaceWebUrlsWithLinks(String text){
		if(text == null){
			return "";
		} else{
			Matcher matcher = webUrlPattern.matcher(text);
			StringBuffer sb = new StringBuffer();
			while(matcher.find()){
				matcher.appendReplacement(sb, "<a href='" + (matcher.group().startsWith("HTTP://") || matcher.group().startsWith("HTTPS://") ? "" : "HTTP://") +  matcher.group() + "'>" + matcher.group() + "");
			}
			matcher.appendTail(sb);
			return sb.toString();
		}
	}

	public static String extractLinks(String urls){
		// Returns the first web URL found by the platform's WEB_URL pattern, or null if none; null
		// input throws.
		Matcher matcher = Patterns.WEB_URL.matcher(urls);
		return matcher.find() ? matcher.group() : null;
	}

}
