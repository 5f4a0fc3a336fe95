/*
 * Contract for Volley requests that can be OAuth-signed or have signing turned off.
 */
package analytics.solberen.com.analytics.api;

import com.android.volley.Request;

public interface OAuthRequest {
    <T extends Request> T skipSign();

    boolean shouldSignRequest();

    void signRequest();
}
