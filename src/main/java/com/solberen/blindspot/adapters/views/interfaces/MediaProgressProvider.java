/*
 * Supplies media progress data, with a callback for when none exists.
 */
package com.solberen.blindspot.adapters.views.interfaces;

import com.solberen.blindspot.models.MediaProgressData;

public interface MediaProgressProvider {
    MediaProgressData getProgress();
    void onNoProgressDataAvailable();
}
