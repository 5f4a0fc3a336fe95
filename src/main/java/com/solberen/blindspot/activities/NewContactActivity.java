/*
 * Collects a name and phone number for a new contact and passes a checked contact to the session
 * loader. onCreate wires both fields' focus changes to the inherited focus handling, which reaches
 * applyFocusState to restyle hints and backgrounds. The save button and the static submitContact
 * both lead to saveContact. saveContact normalises the number with PhoneNumberHelper and checks
 * both fields, then either shows an error dialog or calls addContact with a SessionResultHandler
 * that reports back through a ContactSessionListener. When both fields are empty, saving just
 * closes the screen.
 */
package com.solberen.blindspot.activities;

import analytics.solberen.com.analytics.AnalyticsLib;
import analytics.solberen.com.analytics.models.AnalyticsEvent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.FrameLayout;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;
import com.solberen.blindspot.models.Contact;
import com.solberen.blindspot.views.RobotoEditText;
import com.solberen.blindspot.views.RobotoTextView;

import unnamed.AppUtils;
import unnamed.ContactEditorActionListener;
import unnamed.ContactSessionListener;
import unnamed.DialogFactory;
import unnamed.DialogUtils;
import unnamed.EventCodes;
import unnamed.OkDismissListener;
import unnamed.PhoneNumberHelper;
import unnamed.ProcessException;
import unnamed.SessionResolver;
import unnamed.SessionResultHandler;
import unnamed.ViewUtils;

public class NewContactActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Resolves contact details
     */
    private SessionResolver contactManager = new SessionResolver(BSApplication.getInstance());

    /**
     * Contact's name text field
     */
    private RobotoEditText nameInput;
    /**
     * Contact's phone number text field
     */
    private RobotoEditText phoneInput;

    /**
     * View holding phone edit-text
     */
    private FrameLayout inputFrame;

    /*
    * (non-Javadoc)
    * @see android.app.Activity#onCreate(android.os.Bundle)
    */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_contact);

        setupToolbar(R.layout.new_contact_toolbar);

        // find views
        nameInput = (RobotoEditText)findViewById(R.id.edtUsername);
        // Capitalises each word of the name as it is typed.
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        phoneInput = (RobotoEditText)findViewById(R.id.edtPhonenumber);
        inputFrame = (FrameLayout)findViewById(R.id.phone_input_frame);

        RobotoTextView saveButton = (RobotoTextView)findViewById(R.id.txtSave);
        saveButton.setOnClickListener(this);

        // make updates with focus change
        nameInput.setOnFocusChangeListener(focusChangeListener);
        phoneInput.setOnFocusChangeListener(focusChangeListener);
        
        final ContactEditorActionListener contactCallback =
                new ContactEditorActionListener(this);
        // Editor actions on the phone field, such as the keyboard's done key, go to a
        // ContactEditorActionListener that holds this activity.
        phoneInput.setOnEditorActionListener(contactCallback);

        // focus name
        nameInput.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // ensure field focus and show the keyboard
        if (phoneInput.hasFocus()) {
            ViewUtils.showKeyboardDelayed(this, nameInput);
        }
        else if (nameInput.hasFocus()) {
            // Focus is requested again so the delayed keyboard attaches to the name field.
            nameInput.requestFocus();
            ViewUtils.showKeyboardDelayed(this, nameInput);
        }

        // track event
        AnalyticsLib.sendAnalyticsEvent(new AnalyticsEvent.Builder(
                EventCodes.ADD_CONTACT, BSApplication.getInstance()).build());
    }

    /**
     * Adjust UI elements' visual states as focused/unfocused
     * @param focusedView currently focused View
     * @param focused true if UI is in focused state, false if UI is in unfocused state
     */
    @Override
    protected final void applyFocusState(final View focusedView, final boolean focused) {
        // Null views are ignored. Ids are compared rather than references, and the field null
        // checks cover calls that arrive before onCreate has found the views.
        if (focusedView != null) {
            final int id = focusedView.getId();

            if (null != nameInput && id == nameInput.getId()) {

                // name field is focused
                setHintColor(focusedView, focused);
                // For the name field the phone's surrounding frame is restyled, whereas the phone
                // branch restyles the phone field itself.
                setFieldBackground(inputFrame, focused);
            }
            else if (null != phoneInput && id == phoneInput.getId()) {

                // number field is focused
                setHintColor(focusedView, focused);
                setFieldBackground(focusedView, focused);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtSave:
                saveContact();
                break;
            default:
                break;
        }
    }
    
    /**
     * Static entry point so code holding the activity can run the private save path.
     */
    public static void submitContact(NewContactActivity activity) {
    	activity.saveContact();
    }

    /**
     * Save a new contact if the data is correct
     */
    private void saveContact() {
        final String nameStr = nameInput.getText().toString();
        final String phoneStr = phoneInput.getText().toString();

        // Goes on when at least one field has text. For example, an empty name with a filled phone
        // still reaches number parsing and then fails isFilled, which shows the dialog.
        if (!AppUtils.isAbsent(nameStr) || !AppUtils.isAbsent(phoneStr)) {
            // validate number
            String phoneToCheck;
            try {
                // A number that cannot be parsed shows the generic OK dialog and leaves the screen
                // open for correction.
                phoneToCheck = PhoneNumberHelper.parsePhoneNumber(this, phoneStr);
            }
            catch (ProcessException e) {
                DialogUtils.showDialogSafely(DialogFactory.createOkDialog(this));
                return;
            }

            // validate name and short number
            if (!isFilled(nameInput.getText().toString(),
                          phoneInput.getText().toString())) {
                // show a dialog if the fields aren't filled
                DialogUtils.showDialogSafely(DialogFactory.newDialogBuilder(this)
                        .setTitle(DialogFactory.boldText(getString(R.string.txt_save_message_failed)))
                        .setMessage(getString(R.string.alert_dialog_save_message_failed))
                        .setPositiveButton(R.string.alert_dialog_ok, new OkDismissListener())
                        .create());
            }
            else {
                try {
                    // The contact is built from the parsed number, not the raw text, with the last
                    // two constructor arguments left null.
                    final Contact newContact = new Contact(phoneToCheck, nameStr, null, null);
                    final SessionResolver resolver = contactManager;
                    final ContactSessionListener sessionListener = new ContactSessionListener(this, this);
                    // The handler gets the resolver, the listener and the contact, so the outcome
                    // of addContact can be reported back to this activity.
                    resolver.sessionLoader.addContact(newContact, true,
                            new SessionResultHandler(resolver, sessionListener, newContact));
                }
                catch (Exception e) {
                    new StringBuilder("NewContactActivity.onSubmitClicked() --> Exception catch ").append(e);
                    AppUtils.logError();
                }
            }
        }
        else {
            // Both fields are empty, so there is nothing to save and the screen just closes.
            finish(); // activity closed
        }
    }

    /**
     * Check text fields
     * @param name name field string
     * @param phone phone number field string
     * @return true if all text fields are correct
     */
    private static boolean isFilled(final String name, final String phone) {
        // Both fields must be non-empty, and the raw phone text (not the parsed number) must also
        // pass AppUtils.isLongerThanFour.
        return (!AppUtils.isAbsent(name) &&
                !AppUtils.isAbsent(phone) &&
                AppUtils.isLongerThanFour(phone));
    }

    @Override
    public void onBackPressed() {
        // Leaving by back still reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
