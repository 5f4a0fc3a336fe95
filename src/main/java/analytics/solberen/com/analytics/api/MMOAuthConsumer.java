package analytics.solberen.com.analytics.api;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds an OAuth 1.0 style Authorization header (HMAC-SHA1) from the user's access token and
 * token secret. There is no consumer key, so the signing key is "&" + the encoded token secret.
 * The signature base string is METHOD&enc(url without query)&enc(sorted params), where the params
 * are the oauth_* values, the URL's query parameters and, for a form body, its parameters.
 */
public class MMOAuthConsumer {

    private static final SecureRandom RANDOM = new SecureRandom();
    private final String token;
    private final String tokenSecret;

    public MMOAuthConsumer(String token, String tokenSecret) {
        this.token = token;
        this.tokenSecret = tokenSecret;
    }

    public String buildOAuthHeader(String method, String url, String body) throws Exception {
        String nonce = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(System.nanoTime());
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);

        List<String[]> oauth = new ArrayList<>();
        oauth.add(new String[]{"oauth_nonce", nonce});
        oauth.add(new String[]{"oauth_signature_method", "HMAC-SHA1"});
        oauth.add(new String[]{"oauth_timestamp", timestamp});
        if (token != null) oauth.add(new String[]{"oauth_token", token});
        oauth.add(new String[]{"oauth_version", "1.0"});

        List<String> params = new ArrayList<>();
        for (String[] p : oauth) params.add(encode(p[0]) + "=" + encode(p[1]));
        URI uri = new URI(url);
        addFormParams(params, uri.getRawQuery());
        addFormParams(params, body);
        Collections.sort(params);

        StringBuilder paramString = new StringBuilder();
        for (String p : params) {
            if (paramString.length() > 0) paramString.append('&');
            paramString.append(p);
        }
        String baseUrl = uri.getScheme().toLowerCase() + "://" + uri.getRawAuthority().toLowerCase()
                + (uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath());
        String baseString = method.toUpperCase() + "&" + encode(baseUrl) + "&" + encode(paramString.toString());

        String key = "&" + encode(tokenSecret == null ? "" : tokenSecret);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
        String signature = Base64.encodeToString(mac.doFinal(baseString.getBytes("UTF-8")), Base64.NO_WRAP);
        oauth.add(new String[]{"oauth_signature", signature});

        StringBuilder header = new StringBuilder("OAuth ");
        for (int i = 0; i < oauth.size(); i++) {
            if (i > 0) header.append(", ");
            header.append(encode(oauth.get(i)[0])).append("=\"").append(encode(oauth.get(i)[1])).append('"');
        }
        return header.toString();
    }

    /** Adds "name=value" pairs of a query or form body, re-encoded the OAuth way. */
    private static void addFormParams(List<String> params, String query) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.add(encode(name) + "=" + encode(value));
        }
    }

    /** RFC 3986 percent-encoding, as OAuth requires. */
    static String encode(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
