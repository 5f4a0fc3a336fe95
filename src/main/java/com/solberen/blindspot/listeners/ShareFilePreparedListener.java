/*
 * Callback that delivers the File once it is ready for sharing.
 */
package com.solberen.blindspot.listeners;

import java.io.File;

public interface ShareFilePreparedListener {

    void onFilePrepared(File file);
}
