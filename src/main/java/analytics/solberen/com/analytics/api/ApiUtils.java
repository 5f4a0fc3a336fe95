/*
 * Helpers for OAuth signing and body hashing of Volley requests. genOAuthHeaders passes a
 * request's method, URL and, for non-JSON POSTs, its body to an MMOAuthConsumer built from the
 * stored token and secret. genBodyHash and sha1 build a query parameter from a SHA-1 hex digest.
 */
package analytics.solberen.com.analytics.api;

import analytics.solberen.com.analytics.Utils.Pref;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.android.volley.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Formatter;
import java.util.Locale;

public class ApiUtils {

    public static String route(String route, String queryString) {
        return "http://log-server.example/log";
    }

    public static String route(String route) {
        return route(route, null);
    }

    public static String genOAuthHeaders(Request request, Context context) {
        String header = "";
        try {
            MMOAuthConsumer consumer = new MMOAuthConsumer(Pref.getAccessToken(context), Pref.getTokenSecret(context));
            if (consumer != null && request != null) {

                // Any method other than GET is signed as POST.
                String methodStr = request.getMethod() == Request.Method.GET ? "GET" : "POST";
                String body = null;
                // The body is signed only for POSTs whose content type lacks "application/json;".
                // AnalyticsRequest's type contains it, so analytics requests are signed with a
                // null body.
                if (request.getMethod() == Request.Method.POST && request.getBody() != null &&
                        !request.getBodyContentType().toLowerCase(Locale.getDefault()).contains("application/json;")) {
                    body = new String(request.getBody(), "UTF-8");
                }
                header = consumer.buildOAuthHeader(methodStr, request.getUrl(), body);
            }
        } catch (Exception e) {
            // Any failure leaves header as the empty string, and that string is what gets
            // returned.
            Log.e("ApiUtils", "Error in genOAuthHeaders: " + e.getMessage());
        }

        return header;
    }


    /**
     * Builds an oauth_body_hash parameter: the SHA-1 hex of the body, Base64-encoded, then
     * URL-encoded. The prefix is "?" for a URL without a query and "&" when it already has one, so
     * the result can be appended directly. Returns null if hashing or encoding fails.
     */
    public static String genBodyHash(String url, String requestBody) {
        String prefix = "?";
        if (url.contains("?")) {
            prefix = "&";
        }

        String sha1 = sha1(requestBody);
        if (sha1 != null) {
            try {
                return prefix + "oauth_body_hash=" + URLEncoder.encode(new String(Base64.encode(sha1.getBytes(), Base64.DEFAULT), "utf-8"), "utf-8");
            } catch (UnsupportedEncodingException e) {
                Log.e("ApiUtils", "Error genBodyHash, error: " + e, e);
            }
        }

        return null;
    }

    public static String sha1(String str) {
        String hex = null;

        try {
            hex = "";
            MessageDigest crypt = MessageDigest.getInstance("SHA-1");
            if (crypt != null) {
                crypt.reset();
                crypt.update(str.getBytes("UTF-8"));
                hex = byteToHex(crypt.digest());
            }
        } catch (Exception e) {
            Log.e("ApiUtils", "Error creating sha1, error: " + e, e);
            // Null tells genBodyHash that hashing failed, for example when str is null.
            hex = null;
        }

        return hex;
    }

    private static String byteToHex(final byte[] hash) {
        Formatter formatter = new Formatter();
        for (byte b : hash) {
            // Each byte becomes two lowercase hex digits read as unsigned: 10 gives "0a" and -1
            // gives "ff". A 20-byte SHA-1 digest therefore yields 40 characters.
            formatter.format("%02x", b);
        }

        String result = formatter.toString();
        formatter.close();
        return result;
    }
}
