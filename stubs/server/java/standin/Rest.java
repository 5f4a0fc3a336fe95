/*
 * handle checks requests in this order: S3-style PUT and GET of objects held in State, then the
 * log call, then the two unsigned sign-in calls. Every other path is answered only after signer
 * matches an OAuth 1.0 HMAC-SHA1 signature, and an ApiError becomes a 400 JSON body carrying its
 * ecode.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the app's server, HTTP side: the REST calls the app's api package makes (paths as
 * the app defines them), checked against the OAuth signature the app puts on them; S3-style PUT
 * and GET of media objects; the analytics log POST; and search over the images it holds.
 */
public final class Rest {
    /** Bucket the app is told to upload to. */
    static final String BUCKET = "media";
    static final int PAGE = 6;
    private static final Pattern OAUTH = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private final Server server;
    private final State state;
    /** The images it holds for search, by their words ("red circle"). */
    final Map<String, String> images = new LinkedHashMap<>();

    Rest(Server server) {
        this.server = server;
        this.state = server.state;
        String[] colours = {"red", "green", "blue", "yellow", "purple", "orange", "black", "white"};
        Color[] values = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, new Color(128, 0, 128), Color.ORANGE, Color.BLACK, Color.WHITE};
        String[] shapes = {"circle", "square"};
        for (int c = 0; c < colours.length; c++) {
            for (String shape : shapes) {
                String key = "images/" + colours[c] + "-" + shape + ".png";
                state.objects.put(key, draw(values[c], shape));
                images.put(colours[c] + " " + shape, key);
            }
        }
    }

    private static byte[] draw(Color colour, String shape) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, 64, 64);
        g.setColor(colour);
        if (shape.equals("circle")) g.fillOval(8, 8, 48, 48);
        else g.fillRect(8, 8, 48, 48);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The object in an aws-chunked body: chunks of "hex-size;chunk-signature=...\r\n" + data + "\r\n". */
    static byte[] unchunk(byte[] body) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int eol = at;
            while (body[eol] != '\r') eol++;
            String head = new String(body, at, eol - at, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(head.substring(0, head.indexOf(';') < 0 ? head.length() : head.indexOf(';')), 16);
            if (size == 0) break;
            out.write(body, eol + 2, size);
            at = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    void handle(HttpServletRequest req, HttpServletResponse resp) throws Exception {
        String path = req.getRequestURI().substring(1);
        byte[] body = Server.read(req.getInputStream());
        String method = req.getMethod();
        state.log("http " + method + " /" + path);
        try {
            if (method.equals("PUT")) { // S3-style upload: /bucket/key
                // As S3 does with temporary credentials: none handed out for this media id, or expired, is refused.
                Long until = state.uploadGrants.get(path.substring(path.indexOf('/') + 1).replaceFirst("\\..*", ""));
                // S3 authenticates every PUT by its request signature, but here the Authorization
                // header is not read. The only test is the expiry of the upload grant found under
                // the key up to its first dot, so "media/abc.jpg" looks up "abc".
                if (until == null || until < State.now()) {
                    state.log("http 403 ExpiredToken /" + path);
                    resp.setStatus(403);
                    resp.setContentType("application/xml");
                    resp.getOutputStream().write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>ExpiredToken</Code>"
                            + "<Message>The provided token has expired.</Message></Error>").getBytes(StandardCharsets.UTF_8));
                    return;
                }
                // S3 verifies each chunk-signature in a streaming body and refuses the upload on a
                // mismatch, whereas unchunk drops these signatures without checking them.
                if (String.valueOf(req.getHeader("x-amz-content-sha256")).startsWith("STREAMING-")) body = unchunk(body);
                state.objects.put(path, body);
                // As S3 does: the ETag of a single PUT is the hex MD5 of the object, which the client checks.
                resp.setHeader("ETag", "\"" + String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(body))) + "\"");
                resp.setStatus(200);
                return;
            }
            // S3 refuses an unsigned GET of an object in a private bucket, but here any held
            // object is served with no signature read.
            if (method.equals("GET") && state.objects.containsKey(path)) {
                byte[] object = state.objects.get(path);
                resp.setContentType(path.endsWith(".png") ? "image/png" : "application/octet-stream");
                resp.setContentLength(object.length);
                resp.getOutputStream().write(object);
                return;
            }
            if (path.equals("log")) {
                state.analytics.add(new String(body, StandardCharsets.UTF_8));
                json(resp, 200, new JSONObject().put("status", "ok"));
                return;
            }
            Map<String, String> params = params(req.getQueryString());
            String type = req.getContentType() == null ? "" : req.getContentType();
            if (!type.contains("json")) params.putAll(params(new String(body, StandardCharsets.UTF_8)));
            if (path.equals("user/request_code")) {
                if (params.getOrDefault("uid", "").isEmpty()) throw new ApiError(1, "no phone number");
                State.User u = state.userFor(params.get("uid"));
                if (u.banned) throw new ApiError(4, "banned");
                state.requestCode(u.phone);
                json(resp, 200, new JSONObject().put("status", "ok"));
                return;
            }
            if (path.equals("user/activate")) {
                State.User u = state.activate(params.getOrDefault("uid", ""), params.getOrDefault("code", ""));
                if (u == null) throw new ApiError(3, "wrong code");
                u.gcmToken = params.get("token");
                json(resp, 200, new JSONObject().put("access", u.access).put("secret", u.secret));
                return;
            }
            State.User user = signer(req, method, body, type);
            if (user == null) throw new ApiError(2, "not signed in");
            if (user.banned) throw new ApiError(4, "banned");
            json(resp, 200, call(user, path, params, body));
        } catch (ApiError e) {
            state.log("http 400 ecode " + e.code + ": " + e.getMessage());
            json(resp, 400, new JSONObject().put("ecode", e.code).put("msg", e.getMessage()));
        }
    }

    private JSONObject call(State.User user, String path, Map<String, String> params, byte[] body) throws Exception {
        JSONObject ok = new JSONObject().put("status", "ok");
        switch (path) {
            case "user/gcm_token":
                user.gcmToken = params.get("token");
                return ok;
            case "media/upload_id": {
                String mid = state.newId();
                long expires = State.now() + state.uploadGrantSeconds;
                state.uploadGrants.put(mid, expires);
                return new JSONObject().put("mid", mid).put("bucket", BUCKET).put("region", "us-east-1")
                        .put("access_key", user.phone).put("secret_key", user.secret).put("session_token", user.access)
                        .put("expiration", String.valueOf(expires));
            }
            case "media/download_url": {
                String mid = params.getOrDefault("media_id", "");
                for (String key : state.objects.keySet()) {
                    if (key.startsWith(BUCKET + "/" + mid + ".") || key.equals(BUCKET + "/" + mid)) {
                        return new JSONObject().put("url", server.address() + "/" + key);
                    }
                }
                throw new ApiError(6, "no such media " + mid);
            }
            case "thread/block":
            case "thread/unblock":
                try {
                    server.relay.setBlocked(user, params.getOrDefault("tid", ""), path.equals("thread/block"));
                } catch (IllegalArgumentException e) {
                    throw new ApiError(5, e.getMessage());
                }
                return ok;
            case "thread/info": {
                State.Thread t = state.threads.get(params.getOrDefault("tid", ""));
                if (t == null || !t.has(user)) throw new ApiError(5, "no such thread");
                return new JSONObject().put("tid", t.tid).put("from", t.a.phone).put("to", t.b.phone)
                        .put("initiator", user == t.a).put("block_from", t.blockedBy(t.a))
                        .put("block_to", t.blockedBy(t.b)).put("revealed", t.revealed)
                        .put("nickname", t.other(user).nickname == null ? "" : t.other(user).nickname);
            }
            case "thread/nickname": {
                State.Thread t = state.threads.get(params.getOrDefault("tid", ""));
                if (t == null || !t.has(user)) throw new ApiError(5, "no such thread");
                t.revealed = true;
                return ok;
            }
            case "contacts/sync":
            case "contacts/sync_first": {
                JSONArray numbers = new JSONArray(new String(body, StandardCharsets.UTF_8));
                JSONArray members = new JSONArray();
                for (int i = 0; i < numbers.length(); i++) {
                    State.User u = state.users.get(numbers.optString(i));
                    if (u != null && u.isMember()) members.put(u.phone);
                }
                return new JSONObject().put("members", members);
            }
            case "app/rate":
                user.stars = Integer.parseInt(params.getOrDefault("score", "0"));
                user.feedback = params.get("desc");
                state.log("rated " + user.stars + " by " + user.phone + ": " + user.feedback);
                return ok;
            case "images/search": {
                String q = params.getOrDefault("q", "").trim().toLowerCase();
                int page = Integer.parseInt(params.getOrDefault("page", "0"));
                List<String> found = new ArrayList<>();
                if (!q.isEmpty()) {
                    for (Map.Entry<String, String> e : images.entrySet()) {
                        if (e.getKey().contains(q)) found.add(server.address() + "/" + e.getValue());
                    }
                }
                int from = Math.min(page * PAGE, found.size()), to = Math.min(from + PAGE, found.size());
                return new JSONObject().put("urls", new JSONArray(found.subList(from, to))).put("load_more", to < found.size());
            }
            default:
                throw new ApiError(404, "no such call " + path);
        }
    }

    /**
     * The user whose token signed the request: the OAuth 1.0 HMAC-SHA1 signature over
     * METHOD&url&sorted params (oauth_*, query, form body), key "&" + token secret.
     */
    State.User signer(HttpServletRequest req, String method, byte[] body, String type) {
        String header = req.getHeader("Authorization");
        if (header == null || !header.startsWith("OAuth ")) return null;
        Map<String, String> oauth = new LinkedHashMap<>();
        Matcher m = OAUTH.matcher(header);
        while (m.find()) oauth.put(decode(m.group(1)), decode(m.group(2)));
        State.User user = state.byAccess(oauth.get("oauth_token"));
        if (user == null) return null;
        List<String> all = new ArrayList<>();
        for (Map.Entry<String, String> e : oauth.entrySet()) {
            if (!e.getKey().equals("oauth_signature")) all.add(encode(e.getKey()) + "=" + encode(e.getValue()));
        }
        addPairs(all, req.getQueryString());
        if (method.equals("POST") && !type.contains("application/json")) addPairs(all, new String(body, StandardCharsets.UTF_8));
        Collections.sort(all);
        String url = "http://" + req.getHeader("Host").toLowerCase() + req.getRequestURI();
        // RFC 5849 puts the request's own method and scheme into the base string. Here every
        // method other than GET is signed as POST, and the scheme is always http.
        String base = (method.equals("GET") ? "GET" : "POST") + "&" + encode(url) + "&" + encode(String.join("&", all));
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(("&" + encode(user.secret)).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String expected = java.util.Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
            return expected.equals(oauth.get("oauth_signature")) ? user : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static void addPairs(List<String> out, String query) {
        for (Map.Entry<String, String> e : params(query).entrySet()) out.add(encode(e.getKey()) + "=" + encode(e.getValue()));
    }

    static Map<String, String> params(String query) {
        Map<String, String> out = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return out;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            out.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return out;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    private static void json(HttpServletResponse resp, int status, JSONObject body) throws Exception {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        resp.setStatus(status);
        resp.setContentType("application/json; charset=utf-8");
        resp.setContentLength(bytes.length);
        resp.getOutputStream().write(bytes);
    }

    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
