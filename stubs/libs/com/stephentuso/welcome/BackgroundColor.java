// A small stand-in for the welcome-slides library (welcome-android): a page background colour.
package com.stephentuso.welcome;

public class BackgroundColor {
    private final int color;

    public BackgroundColor(int color) {
        this.color = color;
    }

    public int value() {
        return color;
    }
}
