/*
 * Launches the app's screens and returns results from them. Each static helper builds an explicit
 * Intent with string-keyed extras and starts it, usually for a result with a fixed request code,
 * and some then choose the window transition. The result helpers add their extras to the finishing
 * activity's own launch intent, set RESULT_OK and finish. openCamera is the one path that hands
 * work to another app: it asks AppUtils for a capture file, converts it with
 * grantFileUriPermissions and lets the camera app write there. Wherever overridePendingTransition
 * is used, it comes right after startActivity or finish, because Android applies it only to the
 * transition just requested.
 */
package unnamed;

import com.solberen.blindspot.R;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.solberen.blindspot.activities.BaseActivity;
import com.solberen.blindspot.activities.ChatActivity;
import com.solberen.blindspot.activities.ContactActivity;
import com.solberen.blindspot.activities.InboxActivity;
import com.solberen.blindspot.activities.WebViewActivity;
import com.solberen.blindspot.activities.edit_photo.EditPhotoActivity;
import com.solberen.blindspot.activities.gallery_picker.GalleryActivity;
import com.solberen.blindspot.activities.join_flow.ActivateCodeActivity;
import com.solberen.blindspot.activities.join_flow.JoinActivity;
import com.solberen.blindspot.gallery.GalleryItem;
import com.solberen.blindspot.models.MediaItemData;
import com.solberen.blindspot.models.MessageObj;
import com.solberen.blindspot.models.Session;

import java.io.File;
import java.util.List;

public final class ActivityNavigator {

    /**
     * Request code 3333 is shared with openContact, so onActivityResult cannot tell the two apart
     * by the code alone.
     */
    public static void openChat(Activity activity, Session session, MessageObj metaDataObj, boolean fromPush) {
        final Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("bs_session", session);
        intent.putExtra(".EXTRA_FROM_PUSH", fromPush);
        intent.putExtra("extra_with_animation", true);

        // The message extra is added only for a non-null message, so with null the chat screen
        // finds no "bs_message" key at all.
        if (metaDataObj != null) {
            intent.putExtra("bs_message", metaDataObj);
        }

        activity.startActivityForResult(intent, 3333);
        // Slides the chat up over a held caller; it must follow startActivityForResult to affect
        // this launch.
        applyForwardTransition(activity, true);
    }

    public static void openActivateCode(Activity activity, String phone, String countryName, boolean errorValidation) {
        final Intent intent = new Intent(activity, ActivateCodeActivity.class);
        intent.putExtra("extra_user_phone", phone);
        intent.putExtra(".EXTRA_COUNTRY_NAME", countryName);
        intent.putExtra("Validation_error", errorValidation);
        activity.startActivityForResult(intent, 3);

        // finish takes the caller off the back stack right after the activation screen is started
        // with code 3.
        activity.finish();
    }

    public static void openJoin(Activity activity, int errorCode) {
        final Intent intent = new Intent(activity, JoinActivity.class);
        // The rejoin flag is stored before leaving; PreferenceHelper.isRejoinUser and
        // shouldOpenJoin read it later.
        PreferenceHelper.putBoolean2(activity, "K_REJOIN_USER", true);
        intent.putExtra(".EXTRA_ERROR_CODE", errorCode);
        activity.startActivity(intent);
        activity.finish();
        // Zero for both animations turns off the transition into JoinActivity.
        activity.overridePendingTransition(0, 0);
    }

    public static void openContact(Activity activity, MessageObj metaDataObj) {
        final Intent intent = new Intent(activity, ContactActivity.class);

        if (metaDataObj != null) {
            intent.putExtra("bs_message", metaDataObj);
        }

        activity.startActivityForResult(intent, 3333);
        // Uses the slide-from-left transition although ContactActivity is opened as a new screen.
        applyBackTransition(activity, true);
    }

    public static void applyForwardTransition(Activity activity, boolean animate) {
        // With animate true the new screen slides up while the old one holds; with false both
        // sides use the none animations.
        int enterAnim = animate ? R.anim.slide_up_in : R.anim.none_in;
        int exitAnim = animate ? R.anim.hold : R.anim.none_out;
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    public static void applyBackTransition(Activity activity, boolean animate) {
        // With animate true the new screen slides in from the left over a held screen; with false
        // the entering side uses none_in but the leaving screen still slides down with
        // slide_down_out, which is what returnGalleryItemAndClose gets.
        int enterAnim = animate ? R.anim.slide_in_from_left : R.anim.none_in;
        int exitAnim = animate ? R.anim.hold : R.anim.slide_down_out;
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    public static void openInboxNewContact(Activity activity) {
        final Intent intent = new Intent(activity, InboxActivity.class);
        intent.putExtra(".EXTRA_FROM_NEW_CONTACT", true);
        // If an InboxActivity is already in this task, everything above it is cleared so the inbox
        // ends up on top rather than stacked a second time.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void openPhotoEditor(Activity activity, String filePath) {
        final Intent intent = new Intent(activity, EditPhotoActivity.class);
        intent.putExtra(".EXTRA_FILE_PATH", filePath);
        intent.putExtra("crop_profile_image", true);
        // Code 400 with the crop flag; openPhotoEditorForType opens the same screen with code 300
        // and a type instead, so onActivityResult can tell the two flows apart.
        activity.startActivityForResult(intent, 400);
    }

    public static void openCamera(Activity activity, boolean photoCamera, int requestCode) {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // When AppUtils supplies a capture Uri, it is converted, write access is granted and it
        // becomes EXTRA_OUTPUT, so the photo is written to that file; with null no output extra is
        // set.
        final Uri captureUri = AppUtils.createCaptureUri(activity, photoCamera);

        Uri uriToSave = null;
        if (captureUri != null) {
            uriToSave = grantFileUriPermissions(activity, intent, captureUri);
            intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriToSave);
        }
        // When no installed app handles ACTION_IMAGE_CAPTURE nothing is started and no result is
        // delivered.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Turns a file Uri into a content Uri served by the app's FileProvider under authority
     * "<package>.fileprovider", then grants read and write access on it to every activity that
     * matches the intent. Newer Android versions refuse to pass plain file Uris to other apps. A
     * null Uri is returned as null.
     */
    private static Uri grantFileUriPermissions(Activity activity, Intent intent, Uri uriToSave) {
        if (uriToSave != null) {
            try {
                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // paths configured for the provider.
                uriToSave = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(uriToSave.getPath()));
            } catch (IllegalArgumentException e) {
                AppUtils.logError();
                // The returned value is referencing to the initial Uri
            }

            // Each resolving package gets the grant because any of them may handle the capture;
            // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT intents.
            final List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, uriToSave, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        return uriToSave;
    }

    public static void returnGalleryItem(BaseActivity activity, GalleryItem galleryItem) {
        // The item goes onto the activity's own launch intent, so the extras it was started with
        // are returned along with ".EXTRA_GALLERY_ITEM".
        final Intent intent = activity.getIntent();
        intent.putExtra(".EXTRA_GALLERY_ITEM", galleryItem);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * TargetApi only silences lint; nothing here checks the API level at run time. GalleryActivity
     * answers with request code 100.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void openGallery(Activity activity, boolean revealFlow) {
        final Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra(".EXTRA_REVEAL_FLOW", revealFlow);
        activity.startActivityForResult(intent, 100);
        applyBackTransition(activity, true);
    }

    public static void openPhotoEditorForType(BaseActivity activity, String filePath, int paramType) {
        final Intent intent = new Intent(activity, EditPhotoActivity.class);
        intent.putExtra(".EXTRA_FILE_PATH", filePath);
        intent.putExtra("EXTRA_PARAM_TYPE", paramType);
        activity.startActivityForResult(intent, 300);
        applyForwardTransition(activity, true);
    }

    public static void returnGalleryItemAndClose(Activity activity, GalleryItem galleryItem) {
        final Intent intent = activity.getIntent();
        intent.putExtra(".EXTRA_GALLERY_ITEM", galleryItem);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        // Same result as returnGalleryItem but for any Activity, followed by
        // applyBackTransition(false) so the finishing screen slides down.
        applyBackTransition(activity, false);
    }

    public static void openWebView(Context context, String uri, String title, boolean isFromTutorial) {
        final Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(".EXTRA_URI", uri);
        intent.putExtra(".EXTRA_TITLE", title);
        intent.putExtra(".EXTRA_IS_FROM_TUTORIAL", isFromTutorial);
        // A plain startActivity, so no result comes back to the caller.
        context.startActivity(intent);
    }

    public static void returnMediaResult(Activity activity, String fileNameResult, MediaItemData.MediaMetaData metaDataObj) {
        final Intent intent = activity.getIntent();
        // If the launch intent already carried ".EXTRA_FILE_PATH", as the photo editor's does, the
        // new path replaces it in the returned intent.
        intent.putExtra(".EXTRA_FILE_PATH", fileNameResult);
        intent.putExtra(".EXTRA_MEDIA_META_DATA", metaDataObj);

        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
