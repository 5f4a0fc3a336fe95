/*
 * Displays a reveal someone sent: the message text, the sender's phone formatted internationally
 * as the title, and the picture from the intent data or a default drawable. For an incoming
 * anonymous session, onCreate first records the reveal through SessionSynchronizer and adopts the
 * committed session. Then, for operation code 50, it dispatches a request naming the message's
 * server id, and finally it queues a nickname update. Both requests are built from the committed
 * session, so the commit must come first.
 */
package com.solberen.blindspot.activities;

import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.api.ARUpdateNickname;
import com.solberen.blindspot.managers.SessionSynchronizer;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.RequestData;
import com.solberen.blindspot.models.RevealData;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.views.AutoFitRobotoTextView;
import com.solberen.blindspot.views.CircleBorderImageView;
import com.solberen.blindspot.views.RobotoTextView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import unnamed.RevealReceivedBackClickListener;
import unnamed.RequestCreator;
import unnamed.MessageApi;
import unnamed.RequestParams;
import unnamed.PhoneNumberHelper;
import unnamed.CircleTransform;

public class RevealReceivedActivity extends BaseActivity {

    private CircleBorderImageView photoView;
    private Session session;
    private MessageObj message;
    private String text;
    private Uri imageUri;
    private String phone;
    /**
     * Built at construction from the application instance; onCreate uses its paramBuilder and
     * context to build and send the request.
     */
    private final RequestCreator revealSender = new RequestCreator(BSApplication.getInstance());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reveal_received);

        setupToolbar(R.layout.toolbar_reveal);

        session = getIntent().getParcelableExtra("bs_session");

        // The message extra is dereferenced at once for its text and phone, so it must be present.
        message = getIntent().getParcelableExtra("bs_message");

        text = message.text;
        phone = message.phone;
        // The picture comes from the intent's data URI, not from the message.
        imageUri = getIntent().getData();

        RobotoTextView titleText = (RobotoTextView) findViewById(R.id.reveal_title);

        AutoFitRobotoTextView messageOutput = (AutoFitRobotoTextView) findViewById(R.id.reveal_message);

        messageOutput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        photoView = (CircleBorderImageView) findViewById(R.id.reveal_profile_pic);

        messageOutput.setText(text);

        titleText.setText(PhoneNumberHelper.formatInternational(phone));

        // A null URI or one with an empty path falls back to the default reveal image.
        if (imageUri == null || TextUtils.isEmpty(imageUri.getPath())) {
            Picasso.with(this)
                    .load(R.drawable.reveal_default)
                    .transform(new CircleTransform())
                    .into(photoView.getImageView());

        } else {
            Picasso.with(this)
                    .load(imageUri)
                    .transform(new CircleTransform())
                    .into(photoView.getImageView());
        }

        RevealData revealData = new RevealData(text, imageUri, phone);

        if (session.isIncomingAnonymousSession()) {
            // setRevealInfo checks again on the refreshed session, and the store and the saved
            // values are only written when it still qualifies.
            SessionSynchronizer sessionUpdate = new SessionSynchronizer(this, session).setRevealInfo(revealData);

            session = sessionUpdate.commit();

            // acknowledge the received reveal message to the server
            if (message.operationCode == 50) {
                // The parameters start from RequestParams for the API and the session, and mt 51
                // plus rmid with the message's server id are added on top.
                MessageApi api = revealSender.paramBuilder;
                HashMap<String, Object> params = new RequestParams(api, session);
                params.put("mt", 51);
                params.put("rmid", message.messageServerId);
                RequestData requestData = new RequestData(params);
                RequestCreator.dispatchRequest(revealSender.context, requestData, null);
            }

            // Runs for every incoming anonymous session, whatever the operation code, and is
            // queued on the application's request queue.
            ARUpdateNickname reqUpdateNickname = ARUpdateNickname.updateNickname(session);

            BSApplication.getRequestQueue().add(reqUpdateNickname);
        }

    }

    @Override
    protected final void OnActionBarViewInflated(View toolbar) {
        super.OnActionBarViewInflated(toolbar);

        ImageView backBtn = (ImageView) toolbar.findViewById(R.id.action_bar_back_button);
        backBtn.setOnClickListener(new RevealReceivedBackClickListener(this));

        TextView rightIcon =
                (TextView) toolbar.findViewById(R.id.action_bar_right_icon);

        // The right icon only shows the revealed label here; unlike the compose screen, it gets no
        // click listener.
        rightIcon.setText(R.string.social_revealed);
    }
}
