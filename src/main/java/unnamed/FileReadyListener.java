/*
 * Callback handed the output File once that file is ready.
 */
package unnamed;

import java.io.File;

public interface FileReadyListener {
    void onFileReady(File outputFile);
}
