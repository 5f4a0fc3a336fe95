/*
 * Declares the five visual sync states that a media message bubble's indicator can be switched
 * into.
 */
package com.solberen.blindspot.adapters.views.synable_media_views.sync_view_managers;

public interface ISyncViewManager {
    void showWaitingForUserState();

    void showPendingStatus();

    void showInProgressStatus();

    void showFailedStatus();

    void showOkStatus();

}
