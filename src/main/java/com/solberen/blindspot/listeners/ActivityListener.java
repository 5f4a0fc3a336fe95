/*
 * Lets a fragment register with its host activity; the TutorialFragment splash page calls it on
 * attach.
 */
package com.solberen.blindspot.listeners;

public interface ActivityListener {
    void syncActivityWithFragment(FragmentListener fragmentListener);
}
