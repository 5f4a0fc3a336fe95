package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.broadcast.LocalPushNotificationReceiver;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.service.DBIntentService;
import com.solberen.blindspot.service.JoinMeReminderService;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AppUtils {

	// timer that cycles the images shown by an ImageView
	private static Timer	cycleTimer;
	static int				cycleStep;
	private static Pattern	urlPattern;
	static {
		cycleStep = 1;
		urlPattern = Pattern.compile("", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
	}

	public static boolean isPresent(String value) {
		return value != null && !value.isEmpty() && !value.equalsIgnoreCase("null");
	}

	public static boolean isAbsent(String value) {
		return !isPresent(value);
	}

	/** Where an error was logged; the message is left out of this build, so nothing is done. */
	public static void logError() {
	}

	/** Where a debug line was logged; the message is left out of this build, so nothing is done. */
	public static void logDebug() {
	}

	/** Where a caught exception was logged; left out of this build, so nothing is done. */
	public static void logException() {
	}

	public static String buildAuthHeader(Context context, String accessToken, String tokenSecret) {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final String imei = tm.getDeviceId();
		String data = PreferenceHelper.getClientId(context) + imei;
		return hmacSha1Encode(tokenSecret, accessToken + data, data);
	}

	private static String hmacSha1Encode(String key, String data, String message) {
		try {
			final SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1");
			final Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(signingKey);
			final byte[] rawHmac = mac.doFinal(data.getBytes("UTF-8"));
			byte[] hexArray = rawHmac;

			return (message + "," + Base64.encodeToString(hexArray, Base64.DEFAULT)).replaceAll(" ", "").trim();

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void hideKeyboard(Context context, EditText view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static String generateUuid() {
		// Keep in mind UUID has format 8-4-4-4-12
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

	public static int randomUpTo(int inclusive) {
		return (int) Math.round(Math.random() * (inclusive + 0)) + 0;
	}

	public static Object[] loadStringTriples(Context context) {
		String[] options;
		Resources res = context.getResources();
		ArrayList<Integer> codes = new ArrayList<Integer>();
		ArrayList<String> prefixes = new ArrayList<String>();
		ArrayList<String> names = new ArrayList<String>();
		options = res.getStringArray(R.array.country_options);
		String[] opt;
		for (String option : options) {
			opt = option.split("\\|", 3);
			codes.add(Integer.valueOf(opt[0]));
			prefixes.add(opt[1]);
			names.add(opt[2]);
		}

		return new Object[] { codes, prefixes, names };
	}

	public static String getCountryName(String countryCode) {
		String value = null;
		if (countryCode.equals("1")) {
			// US
			value = BSApplication.getInstance().getString(R.string.country_option_f1);
		} else if (countryCode.equals("44")) {
			// United Kingdom
			value = BSApplication.getInstance().getString(R.string.country_option_f44);
		}
		return value;
	}

	public static boolean isLongerThanFour(String number) {
		return number.length() > 4;
	}

	/**
	 * Runs the specified Runnable on the main thread after a specified period of time.
	 * 
	 * @param runnable
	 *            Runnable instance to be executed
	 * @param delay
	 *            Delay in milliseconds
	 */
	@Deprecated
	public static void runDelayed(Runnable runnable, int delay) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(runnable, delay);
	}

	public static void showKeyboardDelayed(Context context, EditText editText) {
		editText.postDelayed(new ShowKeyboardRunnable2(context, editText), 100L);
	}

	public static void resetReminders(Context context) {
		// cancel all the necessary reminders
		cancelReminders(context);
		// reschedule them
		scheduleDailyReminder(context);
	}

	public static void scheduleDailyReminder(Context context) {
		Context appContext = context.getApplicationContext();
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.AM_PM, Calendar.PM);

		Intent intent = new Intent(appContext, LocalPushNotificationReceiver.class);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 8888, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
	}

	public static void cancelReminders(Context context) {
		Context appContext = context.getApplicationContext();

		Intent intent = new Intent(appContext, LocalPushNotificationReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(appContext, 8888, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);

		intent = new Intent(appContext, JoinMeReminderService.class);
		appContext.stopService(intent);
	}

	public static void sendFeedbackEmail(Context context) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
		String title = String.format(context.getString(R.string.mail_feedback_title), DeviceConfig.clientKey);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.feedback_send)));
	}

	public static void startImageCycle(Context context, ImageView imageView) {
		cycleStep = 1;
		if (context == null || imageView == null) {
			return;
		}
		cycleTimer = new Timer();
		cycleTimer.scheduleAtFixedRate(new ImageCycleTask(context, imageView), 300, 300);

	}

	public static void stopImageCycle() {
		if (cycleTimer != null) {
			cycleTimer.cancel();
		}
	}

	public static String getProfileName(Context context) {
		String name = null;
		Uri profileUri = ContactsContract.Profile.CONTENT_URI;
		String[] projection = new String[] { ContactsContract.Profile.DISPLAY_NAME };

		Cursor cursor = context.getContentResolver().query(profileUri, projection, null, null, null);

		if (cursor == null || !cursor.moveToFirst()) {
			if (cursor != null) {
				cursor.close();
			}
		} else {

			int nameIndex = cursor.getColumnIndex(ContactsContract.Profile.DISPLAY_NAME);

			name = cursor.getString(nameIndex);
			cursor.close();
		}

		return name;
	}

	public static Uri createCaptureUri(Context context, boolean isReveal) {

		File photoFile = new File(StoragePaths.rootDir, (isReveal ? "reveal" : "photo") + "_"
				+ System.currentTimeMillis() / 1000 + ".jpg");
		String filePath = photoFile.getAbsolutePath();

		if (isReveal) {
			StoragePaths.deleteFile(PreferenceHelper.getString2(new StoragePaths(context).context, "LAST_REVEAL_IMAGE_PATH",
					(String) null));
		}

		PreferenceHelper.putString2(context, isReveal ? "LAST_REVEAL_IMAGE_PATH" : "LAST_CAPTURED_IMAGE", filePath);
		try {
			photoFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Uri.fromFile(photoFile);
	}

	/**
	 * Check for connectivity and prompt the user if no connectivity was detected
	 * 
	 * @param context
	 *            Context instance
	 * @return boolean True if network is available, false otherwise
	 */
	@Deprecated
	public static boolean checkAndPrompt(Context context) {
		new ConnectivityHelper();
		new DialogUtils();
		// Check if we have an available network connection
		boolean isNetworkAvailable = ConnectivityHelper.isNetworkAvailable(context);
		if (!isNetworkAvailable) {
			// notify the user that we have no connectivity
			DialogUtils.showFragment(((FragmentActivity) context).getSupportFragmentManager(),
					new NoInternetDialog());
		}
		return isNetworkAvailable;
	}

	public static boolean isUpdateRequired(Activity activity) {
		// fetch the latest version we have registered from our prefs
		String androidVer = PreferenceHelper.getString2(activity, "android_version", "0");
		// lookup the version installed on the current device
		String installedVersion = "0";
		try {
			installedVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// split into int chunks and compare
		String[] versionStr = androidVer.split("\\.");
		String[] installedVersionStr = installedVersion.split("\\.");
		// find the first non-equal (or end of) substring
		int i = 0;
		while (i < versionStr.length && i < installedVersionStr.length && versionStr[i].equals(installedVersionStr[i])) {
			i++;
		}
		Integer comparisonRes = i < versionStr.length && i < installedVersionStr.length ? Integer.signum(Integer
				.valueOf(versionStr[i]).compareTo(Integer.valueOf(installedVersionStr[i]))) : Integer
				.signum(versionStr.length - installedVersionStr.length);
		boolean greaterThan = comparisonRes.intValue() > 0;
		// check if the update is forced
		boolean forceUpdate = PreferenceHelper.getBoolean2(activity, "force_version", false);
		// check if the update has already been shown within the defined period
		Long verInterval = PreferenceHelper.getLong2(activity, "ver.interval", 259200L);
		Long verShown = PreferenceHelper.getLong2(activity, "UPDATE_SHOWN_TIME", 0L);
		long diff = System.currentTimeMillis() - verShown;
		boolean updateRequired = false;
		if (greaterThan && (diff / 1000 > verInterval || verShown.longValue() == 0L || forceUpdate)) {
			updateRequired = true;
		}
		return updateRequired;
	}

	public static void hideKeyboardFrom(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void showKeyboard(Context context, View editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (!imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)) {
			imm.toggleSoftInput(0, 0);
		}
	}

	/**
	 * Determines whether the last char of a given String has right to left directionality
	 * 
	 * @param value
	 *            String object to check
	 * @return True if the last char of the String is a right to left character
	 */
	public static boolean endsWithRtl(String value) {
		char endChar = value.charAt(value.length() - 1);
		return Character.getDirectionality(endChar) == Character.DIRECTIONALITY_RIGHT_TO_LEFT
				|| Character.getDirectionality(endChar) == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
				|| Character.getDirectionality(endChar) == Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING
				|| Character.getDirectionality(endChar) == Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE;
	}

	/**
	 * Checks whether the current locale is based on a right to left spoken language
	 * 
	 * @return True if the locale is right to left
	 */
	public static boolean isRtlLocale() {
		Locale locale = Locale.getDefault();
		String showing_language_Str = locale.getDisplayName(locale);
		// check the first letter
		return endsWithRtl(showing_language_Str.substring(0, 1));
	}

	/**
	 * Checks if the necessary authorization data are present
	 * 
	 * @param context
	 *            Context to query preferences
	 * @return True if all 3 of the necessary tokens are present
	 */
	public static boolean hasAuthTokens(Context context) {
		String clientId = PreferenceHelper.getClientId(context);
		String accessToken = PreferenceHelper.getString2(context, "ACCESS_TOKEN", (String) null);
		String tokenSecret = PreferenceHelper.getString2(context, "TOKEN_SECRET", (String) null);

		return isPresent(clientId) && isPresent(accessToken) && isPresent(tokenSecret);
	}

	/**
	 * Checks for 1 or more matches of the pattern
	 * 
	 * @param text
	 *            Text to match against the pattern
	 * @return True if 1 or more matches were found, false otherwise
	 */
	public static boolean hasMatches(String text) {
		boolean hasMatches = false;
		byte[] ptext;
		try {
			ptext = text.getBytes("UTF-8");

			text = new String(ptext, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return hasMatches;
		}
		Matcher m = Pattern.compile("").matcher(text);
		List<String> matches = new ArrayList<String>();
		while (m.find()) {
			matches.add(m.group());
			hasMatches = true;
		}
		return hasMatches;
	}

	/**
	 * Creates the introduction session with its first message and posts the second message
	 * 
	 * @param context
	 */
	public static void sendIntroMessages(Context context) {
		Session introSession = Session.BSSession(context);
		MessageObj introMessage = MessageObj.BSIntroductionTextMessage(context,
				context.getString(R.string.intro_msg_eng));
		DBIntentService.insertSession(context, introSession);
		DBIntentService.insertMessage(context, introMessage);

		new Handler().postDelayed(new IntroMessageRunnable(context, introSession), 100);
		EventDispatcher.sendSessionReloadAll(context);
	}

	/**
	 * Processes a String and replaces all URLs with shortened (domain based) substitutions.
	 * 
	 * @param urls
	 *            String to process
	 * @return String Shortened or reformatted string
	 */
	public static String shortenUrls(String urls) {
		if (TextUtils.isEmpty(urls)) {
			return "";
		}
		// create our matcher
		Matcher matcher = urlPattern.matcher(urls);
		// create a string buffer
		StringBuffer strBuff = new StringBuffer();
		// loop through on matches
		String url, host, replacement;
		boolean isShown;
		while (matcher.find()) {
			// get the discovered URL
			url = matcher.group();
			if (TextUtils.isEmpty(url)) {
				replacement = (url = "");
			} else {
				// reset the control flow flag
				isShown = false;
				// lowercase it and create replacement string
				replacement = url.toLowerCase().toLowerCase(Locale.US);
				// cut everything before the host
				Uri uri = Uri.parse(replacement);
				if (uri != null) {
					host = uri.getHost();
					if (host != null) {
						int padding = replacement.indexOf(host);
						if (padding != -1) {
							replacement = replacement.substring(padding, replacement.length());
							isShown = true;
						}
					}
				}
				// if the replacement string hasn't changed
				// remove the protocol
				if (!isShown) {
					replacement = replacement.replace("http://", "").replace("https://", "");
				}
			}
			// remove the matched URL from input and append the
			// replacement
			matcher.appendReplacement(strBuff, Matcher.quoteReplacement(replacement));
		}
		// append the remaining text
		matcher.appendTail(strBuff);
		// return the resulting substitution
		return strBuff.toString();
	}

	/**
	 * Checks whether two strings differ, treating null and empty as equal
	 * 
	 * @param first
	 *            first String
	 * @param second
	 *            second String
	 * @return True if the two strings differ, otherwise false
	 */
	public static boolean differs(String first, String second) {
		boolean differs = true;
		if (TextUtils.isEmpty(first)) {
			if (TextUtils.isEmpty(second)) {
				differs = false;
			}
			// known first is not empty
		} else {
			differs = !first.equals(second);
		}
		return differs;
	}

}
