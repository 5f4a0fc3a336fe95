package com.solberen.blindspot.managers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.utils.Utils;

import java.io.File;

/**
 * ShareManager is in charge of handling share actions
 * from the devise to other applications. All the logic for handling Share to external apps
 * should be added to this class.
 */
public class ShareManager {

    /**
     * Share a message to external applications using {@link Intent#ACTION_SEND}. A user might share message to apps
     * like Facebook, Messenger etc..
     * @param context Context to be used during share
     * @param messageToShare the {@link Message} to share externally
     */
    public boolean share(Context context, Message messageToShare) {
        boolean shareCompleted = false;
        if (messageToShare == null || messageToShare.mediaData == null) {
            Utils.loge("ShareManager.share() --> invalid params for share action");
        } else {
            switch (messageToShare.mediaData.mediaType) {
                case 1:
                    shareCompleted = shareText(context, messageToShare.text);
                    break;
                case 2:
                    shareCompleted = sharePhoto(context, messageToShare.mediaData.mediaPath);
                    break;
                case 3:
                    shareCompleted = shareVideo(context, messageToShare.mediaData.mediaPath);
                    break;
                case 4:
                    shareCompleted = shareAudio(context, messageToShare.mediaData.mediaPath);
                    break;
                default:
                    Utils.loge("ShareManager.share() --> unknown mediaType: " + messageToShare.mediaData.mediaType);
            }
        }
        return shareCompleted;
    }

    public void shareImageFile(Context context, File imageFile) {
        if (imageFile == null) {
            Utils.loge("ShareManager.share() --> invalid params for share action");
        } else {
            sharePhoto(context, Uri.fromFile(imageFile));
        }
    }

    /**
     * Share a plain text message
     */
    public boolean shareText(Context context, String text) {
        boolean shareSuccessful = false;
        if (!TextUtils.isEmpty(text)) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.setType("text/plain");
            context.startActivity(sendIntent);
            shareSuccessful = true;
        }
        return shareSuccessful;
    }

    /**
     * Share an audio file by open a chooser on all applications that can handle audio files
     */
    public boolean shareAudio(Context context, Uri audioUri) {
        boolean shareSuccessful = false;
        audioUri = getContentUri(audioUri, context);
        if (audioUri == null) {
            shareSuccessful = false;
        } else {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, audioUri);
            shareIntent.setType("audio/mp3");
            context.startActivity(Intent.createChooser(shareIntent, "Share audio to.."));
            shareSuccessful = true;
        }
        return shareSuccessful;
    }

    /**
     * Share a video file by open a chooser on all applications that can handle video files
     */
    public boolean shareVideo(Context context, Uri videoUri) {
        boolean shareSuccessful = false;
        videoUri = getContentUri(videoUri, context);
        if (videoUri == null) {
            shareSuccessful = false;
        } else {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            shareIntent.setType("video/mp4");
            context.startActivity(Intent.createChooser(shareIntent, "Share video to.."));
            shareSuccessful = true;
        }
        return shareSuccessful;
    }

    /**
     * Share a photo file by open a chooser on all applications that can handle image files
     */
    public boolean sharePhoto(Context context, Uri photoUri) {
        boolean shareSuccessful = false;
        photoUri = getContentUri(photoUri, context);
        if (photoUri == null) {
            shareSuccessful = false;
        } else {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
            shareIntent.setType("image/jpg");
            context.startActivity(Intent.createChooser(shareIntent, "Share photo to.."));
            shareSuccessful = true;
        }

        return shareSuccessful;
    }

    private Uri getContentUri(Uri photoUri, Context context) {
        Uri contentUri = null;
        if (photoUri != null) {
            String path = photoUri.getPath();
            String applicationPackageName = context.getPackageName();
            try {
                contentUri = FileProvider.getUriForFile(
                        context,
                        applicationPackageName + ".fileprovider",
                        new File(path));
            } catch (IllegalArgumentException e) {
                // the file provider can't serve this file, fall back to the original Uri
                contentUri = photoUri;
            }
            context.grantUriPermission(applicationPackageName, photoUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return contentUri;
    }
}
