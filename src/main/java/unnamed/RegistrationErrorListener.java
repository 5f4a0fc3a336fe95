/*
 * Volley error callback for the token registration request: any error, whatever its details,
 * records in preferences that the token is not sent to the server.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solberen.blindspot.service.gcm.core.RegistrationIntentService;

public final class RegistrationErrorListener implements Response.ErrorListener {
    private final Context context;
    private final RegistrationIntentService service;

    public RegistrationErrorListener(RegistrationIntentService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        PreferenceHelper.setTokenSentToServer(this.context, false);
    }
}
