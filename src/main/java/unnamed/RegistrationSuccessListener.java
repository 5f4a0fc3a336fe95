/*
 * Volley success callback for the token registration request: any response, whose content is not
 * read, records in preferences that the token was sent to the server.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.solberen.blindspot.service.gcm.core.RegistrationIntentService;

public final class RegistrationSuccessListener implements Response.Listener {
    private final Context context;
    private final RegistrationIntentService service;

    public RegistrationSuccessListener(RegistrationIntentService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public final void onResponse(Object response) {
        PreferenceHelper.setTokenSentToServer(this.context, true);
    }
}
