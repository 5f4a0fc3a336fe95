/*
 * Collects a reveal from the user, a text plus a picture, and returns it to the launching screen
 * as a MessageObj result. onCreate requires a Session in the "bs_session" extra. It pre-fills and
 * locks the text with the upper-cased profile name when there is one, and wires the photo view and
 * toolbar buttons to listeners built on this activity. onDurationChanged opens the camera or the
 * gallery, and onActivityResult sends the pick to the photo editor or shows it, recording
 * imageUri. submitReveal checks the text and imageUri and, when both are present, returns
 * RESULT_OK with the message and finishes.
 */
package com.solberen.blindspot.activities;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.gallery.GalleryItem;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.RevealData;
import com.solberen.blindspot.models.Session;
import com.solberen.blindspot.views.CircleBorderImageView;
import com.solberen.blindspot.views.RobotoEditText;
import com.solberen.blindspot.views.RobotoTextView;
import com.squareup.picasso.Picasso;

import java.io.File;

import unnamed.PreferenceHelper;
import unnamed.RevealBackClickListener;
import unnamed.RevealClickListener2;
import unnamed.RevealDialogClickListener;
import unnamed.DeviceConfig;
import unnamed.DialogFactory;
import unnamed.ExtraDismissListener;
import unnamed.DialogUtils;
import unnamed.DurationListener;
import unnamed.EventCodes;
import unnamed.StorageUtils;
import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.CircleTransform;

public class RevealActivity extends ChatBaseActivity implements DurationListener {

    private RobotoEditText messageInput;
    private CircleBorderImageView photoView;
    private RobotoTextView titleText;
    private String nickname;

    /**
     * Null until onActivityResult stores a gallery item's URI (request codes 100 and 400); the
     * camera result at 200 leaves it unchanged, and submitReveal treats null as no picture.
     */
    private Uri imageUri;

    private Session session;

    private final DialogUtils dialogManager;

    /**
     * Static so listeners holding the activity can trigger it. The text is trimmed first, so
     * whitespace alone counts as empty. With no text, whether or not there is a picture, it shows
     * the fill-in alert; text without a picture shows the photo alert. Example: text "HELLO" with
     * imageUri null gives the photo alert and the activity stays open.
     */
    public static void submitReveal(RevealActivity revealActivity) {
        boolean hasText =
                revealActivity.messageInput.getText() != null
                        && !TextUtils.isEmpty(revealActivity.messageInput.getText().toString().trim());

        boolean hasPicture = (revealActivity.imageUri != null);

        if (!hasText && !hasPicture) {
            DialogUtils.showDialogSafely(DialogFactory.createAlertDialog(
                    revealActivity,
                    revealActivity.getString(R.string.alert_reveal_pls_fill))
            );

        } else if (!hasText) {
            DialogUtils.showDialogSafely(DialogFactory.createAlertDialog(
                    revealActivity,
                    revealActivity.getString(R.string.alert_reveal_pls_fill))
            );

        } else if (!hasPicture) {
            DialogUtils.showDialogSafely(DialogFactory.createAlertDialog(
                    revealActivity,
                    revealActivity.getString(R.string.alert_reveal_pls_photo))
            );
        } else {
            String message = revealActivity.messageInput.getText().toString().trim();
            // No phone is collected on this screen, so the reveal carries an empty phone string.
            String phone = "";
            RevealData revealData = new RevealData(message, revealActivity.imageUri, phone);

            MessageObj messageObj =
                    MessageObj.createRevealMessage(revealActivity.session, revealData);

            // The result intent carries only the message, under "bs_message", for the caller to
            // read after finish.
            Intent intent = new Intent();
            intent.putExtra("bs_message", messageObj);
            revealActivity.setResult(RESULT_OK, intent);
            revealActivity.finish();

        }
    }

    public static DialogUtils getDialogManager(RevealActivity revealActivity) {
        return revealActivity.dialogManager;
    }

    public RevealActivity() {
        this(new DialogUtils());
    }

    protected RevealActivity(DialogUtils dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reveal);

        // Keeps the keyboard closed on entry, since the text field is often prefilled and
        // read-only.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setupToolbar(R.layout.toolbar_reveal);

        session = getIntent().getParcelableExtra("bs_session");

        // The session is needed later to build the reveal message, so a missing extra stops the
        // activity at creation rather than at send time.
        if (session == null) {
            throw new NullPointerException("must have a session obj!");
        }

        nickname = AppUtils.getProfileName(this);

        // getProfileName can yield null, so upper-casing is guarded; a null or empty name leaves
        // the field editable below.
        if (nickname != null) {
            nickname = nickname.toUpperCase();
        }

        titleText = (RobotoTextView) findViewById(R.id.reveal_title);

        messageInput = (RobotoEditText) findViewById(R.id.reveal_message);


        messageInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        photoView = (CircleBorderImageView) findViewById(R.id.reveal_profile_pic);

        titleText.setText(DeviceConfig.clientKey);

        // With a profile name, the field shows it and loses its key listener, so the user cannot
        // type and submitReveal sends that name. Without one, the field gets the editable
        // background and the user types the text.
        if (!TextUtils.isEmpty(nickname)) {
            messageInput.setText(nickname);
            messageInput.setKeyListener(null);
            messageInput.clearFocus();

        } else {
            messageInput.setBackgroundResource(R.drawable.edittext_profile_bg);
        }

        photoView.setOnClickListener(new RevealDialogClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, keeping any previous imageUri.
        if (resultCode == RESULT_OK) {
            GalleryItem item;
            switch (requestCode) {
                // Matches the camera launch in onDurationChanged. The path comes from the
                // LAST_REVEAL_IMAGE_PATH preference rather than the result intent, and an empty
                // value does nothing. The file goes to the photo editor and imageUri is not set
                // here.
                case 200:
                    final String imagePath =
                            PreferenceHelper.getString2(this, "LAST_REVEAL_IMAGE_PATH", null);

                    if (!TextUtils.isEmpty(imagePath)) {
                        File imgFile = new File(imagePath);
                        new StringBuilder("image uri: ").append(imageUri);
                        AppUtils.logError();

                        ActivityNavigator.openPhotoEditor(this, imgFile.getAbsolutePath());
                    }

                    break;


                // Reads the picked GalleryItem from the result intent, which must carry one,
                // stores its URI and opens the item's path in the photo editor.
                case 100:
                    item = data.getParcelableExtra(".EXTRA_GALLERY_ITEM");
                    imageUri = item.getUri();
                    new StringBuilder("image uri: ").append(imageUri);
                    AppUtils.logError();

                    ActivityNavigator.openPhotoEditor(this, item.path);

                    break;


                // Stores the item's URI and shows it in the photo view through CircleTransform;
                // this is the branch that displays the chosen picture.
                case 400:

                    item = data.getParcelableExtra(".EXTRA_GALLERY_ITEM");
                    imageUri = item.getUri();

                    Picasso.with(this)
                            .load(imageUri)
                            .transform(new CircleTransform())
                            .into(photoView.getImageView());
                    break;
            }
        }
    }

    @Override
    protected final void OnActionBarViewInflated(View toolbar) {
        super.OnActionBarViewInflated(toolbar);

        ImageView backBtn = (ImageView) toolbar.findViewById(R.id.action_bar_back_button);
        backBtn.setOnClickListener(new RevealBackClickListener(this));

        TextView sendBtn =
                (TextView) toolbar.findViewById(R.id.action_bar_right_icon);

        sendBtn.setOnClickListener(new RevealClickListener2(this));
    }

    /**
     * The value selects the source: 0 opens the camera, 1 the gallery, and any other value does
     * nothing.
     */
    @Override
    public final void onDurationChanged(int duration) {
        switch (duration) {
            case 0:
                // The capture event is sent before the storage check, so it is recorded even when
                // the camera cannot open.
                AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(EventCodes.PROFILE_CAPTURE,
                        BSApplication.getInstance()).build());

                if (!StorageUtils.isExternalStorageMounted()) {
                    String message = getString(R.string.error_unable_to_open_camera);
                    DialogUtils.showDialogSafely(DialogFactory.newDialogBuilder(this)
                            .setTitle(DialogFactory.boldText(getString(R.string.error_no_sd_card)))
                            .setMessage(message)
                            .setPositiveButton(R.string.ok, new ExtraDismissListener())
                            .create());

                } else {
                    // Request code 200 routes the result to the preference-path branch of
                    // onActivityResult.
                    ActivityNavigator.openCamera(this, true, 200);
                }
                break;

            case 1:
                ActivityNavigator.openGallery(this, true);
                break;
        }
    }
}
