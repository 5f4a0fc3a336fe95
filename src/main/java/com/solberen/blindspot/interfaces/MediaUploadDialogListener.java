/*
 * Callback that reports the media type chosen in an upload dialog as a request code.
 */
package com.solberen.blindspot.interfaces;

public interface MediaUploadDialogListener {

    public void onMediaTypeSelected(final int requestCode);

}
