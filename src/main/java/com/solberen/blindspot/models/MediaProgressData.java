/*
 * Plain holder for one media progress value as a float.
 */
package com.solberen.blindspot.models;

public class MediaProgressData{
    public float progress;

    public MediaProgressData(){}

    public MediaProgressData(float progress) {
        this.progress = progress;
    }
}
