/*
 * Distinct integer codes 0 to 3 naming width, height, maximum and minimum choices.
 */
package com.solberen.blindspot.views.square;

public class SquareConst {
    public static final int WIDTH = 0;
    public static final int HEIGHT = 1;
    public static final int MAX = 2;
    public static final int MIN = 3;
}
