/*
 * Commands a host activity sends to a registered fragment: animate, change video state, or wire
 * pager advancing.
 */
package com.solberen.blindspot.listeners;

import android.support.v4.view.ViewPager;

public interface FragmentListener  {
    void startAnim();
    void changeVideoState(boolean shouldPlay, int progressLeft);
    void moveToNextPage(ViewPager viewPager);
}
