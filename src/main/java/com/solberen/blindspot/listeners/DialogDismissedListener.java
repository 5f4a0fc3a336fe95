/*
 * Dismissal callback; BannerManager implements it to drop its banner reference once the banner
 * closes.
 */
package com.solberen.blindspot.listeners;

public interface DialogDismissedListener {
    public void OnDialogDismissed();
}
