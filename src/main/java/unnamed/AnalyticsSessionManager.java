/*
 * Runs analytics events through the shared Analytics.sessionManager instance. processEvent flushes
 * pending events, opens a session if the Dispatcher has none, then dispatches the event.
 * startSession runs once per manager: it increments a stored session counter, activates the
 * Facebook app-events logger, sends a log-in event and saves the start time.
 */
package unnamed;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

public final class AnalyticsSessionManager
{
  private boolean processing;
  public boolean sessionStarted = false;
  Context context;

  public AnalyticsSessionManager()
  {
  }

  /**
   * The processing flag read and written here belongs to Analytics.sessionManager, which need not
   * be this instance.
   */
  public final void processEvent(AnalyticsEvent paramAnalyticsEvent)
  {
    // A nested call made while an event is being processed only resets the flag
    if (!Analytics.sessionManager.processing)
    {
      new StringBuilder(" --------------- new analytics starting process event Task ID: ").append(paramAnalyticsEvent.taskId).append(" ----------------");
      EventFlusher.flush();
      Analytics.sessionManager.processing = true;
      if (!Dispatcher.getInstance().sessionActive)
        Analytics.sessionManager.startSession(context);
      Dispatcher.dispatch(paramAnalyticsEvent);
      Analytics.sessionManager.processing = false;
    }
    else
    {
      Analytics.sessionManager.processing = false;
    }
  }

  public static boolean started = false;

  public final void startSession(Context paramContext)
  {
    if (!sessionStarted)
    {
      Integer integer = PrefsHelper.getInt(paramContext, "SESSIONS_COUNTER");
      int i = integer.intValue() + 1;
      PrefsHelper.getPreferences(paramContext).edit().putInt("SESSIONS_COUNTER", i).apply();
      AppEventsLogger.activateApp(paramContext);
      // This is set before the nested processEvent call so that call does not start the session
      // again.
      Dispatcher.getInstance().sessionActive = true;
      Analytics.sessionManager.processEvent(new ErrorMessage(EventOptions.LOG_IN_OPTION, paramContext).build());
      PrefsHelper.put(paramContext, ".SESSION_START_TIME", Long.valueOf(System.currentTimeMillis()));
      sessionStarted = true;
    }
  }
}
