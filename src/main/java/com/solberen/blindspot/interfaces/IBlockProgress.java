/*
 * Progress callbacks; BlockManager calls start before a block request and stop when it completes.
 */
package com.solberen.blindspot.interfaces;

public interface IBlockProgress {
    void startProgress();
    void stopProgress();
}
