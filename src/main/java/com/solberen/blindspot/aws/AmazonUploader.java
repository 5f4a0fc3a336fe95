/*
 * Starts an S3 upload of a local file using the temporary credentials, bucket, region and media id
 * carried by an UploadIdResponse. The upload method builds a client and a TransferUtility for each
 * call. It queues the file under the key mid.ext and returns both objects wrapped in
 * UploadResponse, so the caller can follow progress through the observer or cancel the transfer
 * later.
 */
package com.solberen.blindspot.aws;

import android.content.Context;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.solberen.blindspot.BuildConfig;
import com.solberen.blindspot.api.UploadIdResponse;

import java.io.File;

import unnamed.AppUtils;

public class AmazonUploader {

    public static UploadResponse upload(Context c, String ext, UploadIdResponse uid, File file) {
        // A new client and transfer utility are made on every call, each built from the
        // credentials in this uid.
        final AmazonS3 amazonClient = getAmazonClient(uid);
        final TransferUtility transferUtility = getTransferUtility(amazonClient, c);

        // The object key joins the media id and the extension, e.g. mid "abc" with ext "mp4" gives
        // "abc.mp4"; the returned observer tracks only this transfer.
        final TransferObserver transferObserver = transferUtility.upload(uid.bucket, uid.mid + "." + ext, file);
        return new UploadResponse(transferUtility, transferObserver);
    }

    private static AmazonS3 getAmazonClient(UploadIdResponse uid) {
        BasicSessionCredentials credentials = new BasicSessionCredentials(uid.access_key, uid.secret_key, uid.session_token);
        AmazonS3 amazonS3 = new AmazonS3Client(credentials);
        // When uid.region is not present the client falls back to US_EAST_1.
        if (AppUtils.isPresent(uid.region))
            amazonS3.setRegion(Region.getRegion(Regions.fromName(uid.region)));
        else
            amazonS3.setRegion(Region.getRegion(Regions.US_EAST_1));
        // The server setting (BuildConfig.S3_ENDPOINT) replaces the region's endpoint; set after
        // the region, which would reset it. Buckets are then addressed in the path.
        if (BuildConfig.S3_ENDPOINT != null) {
            amazonS3.setEndpoint(BuildConfig.S3_ENDPOINT);
            amazonS3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
        return amazonS3;
    }

    private static TransferUtility getTransferUtility(AmazonS3 S3, Context c) {
        // Uses the application context rather than the caller's context.
        return new TransferUtility(S3, c.getApplicationContext());
    }

    /**
     * Keeps the utility together with its observer, because cancelling needs the utility plus the
     * transfer id held by the observer.
     */
    public static class UploadResponse {
        public final TransferUtility transferUtility;
        public final TransferObserver transferObserver;

        public UploadResponse(TransferUtility transferUtility, TransferObserver transferObserver) {
            this.transferUtility = transferUtility;
            this.transferObserver = transferObserver;
        }

        public void cancelUpload() {
            transferUtility.cancel(transferObserver.getId());
        }
    }

}
