package analytics.solberen.com.analytics.Utils;

import android.content.Context;
import android.os.Environment;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IOUtils {

    /**
     * Drops dashes and spaces, e.g. "+1 555-0100" gives "+15550100".
     */
    public static String normailizePhone(String phone) {
        return phone.replaceAll("-", "").replaceAll(" ", "").trim();
    }

    /**
     * The telephony device id, or the stored or generated one when telephony gives none.
     */
    public static String getImei(Context context) {
        return AnalyticsUtils.getDeviceId(context);
    }

    /**
     * Hex digest of the UTF-8 text with the given algorithm (e.g. "SHA-512"); null text gives null.
     */
    public static String encodingToHash(String text, String algorithm) throws NoSuchAlgorithmException {
        if (text == null) return null;
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        byte[] hash;
        try {
            hash = digest.digest(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            hash = digest.digest(text.getBytes());
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }
}
