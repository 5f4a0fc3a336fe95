/*
 * Builds the ordered step list that UploadPrepareTask runs for a message.
 */
package com.solberen.blindspot.service.uploader;

import com.solberen.blindspot.models.Message;
import com.solberen.blindspot.service.uploader.upload_step.CompressPhotoTask;
import com.solberen.blindspot.service.uploader.upload_step.CompressVideoTask;
import com.solberen.blindspot.service.uploader.upload_step.CreateMetaData;
import com.solberen.blindspot.service.uploader.upload_step.CreateThumbnailTask;
import com.solberen.blindspot.service.uploader.upload_step.GetMidStep;
import com.solberen.blindspot.service.uploader.upload_step.UploadStep;

import java.util.ArrayList;

public class UploadStepProvider {

    public ArrayList<UploadStep> getSteps(Message message) {

        ArrayList<UploadStep> steps = new ArrayList<>();
        // GetMidStep comes first for every media type.
        steps.add(new GetMidStep());

        // Types 2 and 3 add thumbnail, compression and metadata steps and differ only in the
        // compression task; any other type gets just GetMidStep. mediaData must be non-null here,
        // which UploadPrepareTask.execute checks before calling.
        switch (message.mediaData.mediaType) {
            case 2:
                steps.add(new CreateThumbnailTask());
                steps.add(new CompressPhotoTask());
                steps.add(new CreateMetaData());
                break;
            case 3:
                steps.add(new CreateThumbnailTask());
                steps.add(new CompressVideoTask());
                steps.add(new CreateMetaData());
                break;
        }

        return steps;
    }
}
