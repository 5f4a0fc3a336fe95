/*
 * Posted by AppUtils.sendIntroMessages 100 ms after the intro session and its first message are
 * inserted. It inserts the second intro message and then registers the session with DataManager.
 */
package unnamed;

import android.content.Context;

import com.solberen.blindspot.R;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.service.DBIntentService;

final class IntroMessageRunnable implements Runnable {

    final Context context;

    final Session session;

    IntroMessageRunnable(Context context, Session session) {
        this.context = context;
        this.session = session;
    }

    @Override
    // run in the wake of the initial send 
    public final void run() {
        // second introduction message
        MessageObj introMessage2 = MessageObj.BSIntroductionTextMessage(this.context, this.context
                .getString(R.string.intro_msg_eng2));

        // Inserting this message before the session is added to DataManager means the second
        // message already exists when the session is added.
        DBIntentService.insertMessage(this.context, introMessage2);
        // add the session to the datamanager
        DataManager.getInstance().addSession(this.context, this.session);
    }

}
