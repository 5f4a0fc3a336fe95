/*
 * Handles a failed thread-info request from SessionResolver2.fetchSessionFromServer by sending an
 * analytics event and then reporting a null session.
 */
package unnamed;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;

import com.android.volley.VolleyError;
import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.api.base.ARBase;

final class SessionInfoErrorListener extends ARBase.BSVolleyError {
  final SessionCallback callback;
  final SessionResolver2 resolver;

  SessionInfoErrorListener(SessionResolver2 resolver, SessionCallback callback) {
    this.resolver = resolver;
    this.callback = callback;
  }

  @Override public final void onErrorResponse(VolleyError error, int serverErrorCode, String errorMsg, boolean isInstallationActive) {

    //noinspection ConstantConditions
    AnalyticsEvent.Builder em = new AnalyticsEvent.Builder(EventCodes.THREAD_INFO_SERVER_ERROR, BSApplication.getInstance());
    // For example, code 404 with the text "gone" gives "Error code: 404, With description: gone".
    em.message = "Error code: " + serverErrorCode + ", With description: " + errorMsg;
    AnalyticsLib.sendAnalyticsEvent(em.build());

    // A null session tells SessionResolvedCallback to skip persisting and pass null on.
    callback.onSessionReady(null);
  }
}
