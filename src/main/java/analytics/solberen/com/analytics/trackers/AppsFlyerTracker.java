/*
 * Reports app events to AppsFlyer under one customer user id. The constructor must run first: it
 * sets the AppsFlyer key, starts tracking, reads the device IMEI and stores its SHA-512 hash in a
 * map. Each sendEvent call sends that same map with the event name, and session and screen calls
 * are ignored.
 */
package analytics.solberen.com.analytics.trackers;

import analytics.solberen.com.analytics.Utils.IOUtils;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class AppsFlyerTracker extends BaseAnalyticsTracker {
    public static final String SHA_512 = "SHA-512";
    private String deviceID;
    private String hashedDeviceID;
    private Context context;
    /**
     * Built once in the constructor and passed unchanged with every event, so events carry no
     * per-event values; if hashing throws, the id stored here is null.
     */
    Map<String, Object> eventValue = new HashMap<>();

    public AppsFlyerTracker(Context context, String appsFlyerAppId) {
        this.context = context;
        AppsFlyerLib.setAppsFlyerKey(appsFlyerAppId);
        AppsFlyerLib.sendTracking(context);

        deviceID = IOUtils.getImei(context);

        // A missing SHA-512 algorithm is only logged, so construction still succeeds and
        // hashedDeviceID stays null.
        try {
            hashedDeviceID = IOUtils.encodingToHash(deviceID, SHA_512);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        eventValue.put("af_customer_user_id", hashedDeviceID);
    }

    @Override
    public void sendEvent(AnalyticsEvent event) {

        AppsFlyerLib.trackEvent(context, event.getName(), eventValue);
    }

    @Override
    public void sendSession(AnalyticsEvent event, boolean isNetworkEnabled) {

    }

    @Override
    public void sendScreen(AnalyticsEvent event) {

    }

}
