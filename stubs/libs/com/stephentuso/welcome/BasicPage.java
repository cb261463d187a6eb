// A small stand-in for the welcome-slides library (welcome-android): a page with an image, a title and a description.
package com.stephentuso.welcome;

public class BasicPage {
    final int drawableResId;
    final String title;
    final String description;

    public BasicPage(int drawableResId, String title, String description) {
        this.drawableResId = drawableResId;
        this.title = title;
        this.description = description;
    }
}
