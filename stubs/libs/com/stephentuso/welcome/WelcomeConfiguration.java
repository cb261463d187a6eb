// A small stand-in for the welcome-slides library (welcome-android): the pages and options a WelcomeActivity shows.
package com.stephentuso.welcome;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WelcomeConfiguration {
    final List<BasicPage> pages;
    final BackgroundColor defaultBackgroundColor;
    final boolean swipeToDismiss;

    WelcomeConfiguration(Builder builder) {
        this.pages = builder.pages;
        this.defaultBackgroundColor = builder.defaultBackgroundColor;
        this.swipeToDismiss = builder.swipeToDismiss;
    }

    public static class Builder {
        private final List<BasicPage> pages = new ArrayList<>();
        private BackgroundColor defaultBackgroundColor = new BackgroundColor(0xFFFFFFFF);
        private boolean swipeToDismiss;

        public Builder(Context context) {
        }

        public Builder defaultBackgroundColor(BackgroundColor color) {
            this.defaultBackgroundColor = color;
            return this;
        }

        public Builder page(BasicPage page) {
            pages.add(page);
            return this;
        }

        /** Kept as a flag only: the stand-in shows all pages at once and has nothing to swipe. */
        public Builder swipeToDismiss(boolean swipeToDismiss) {
            this.swipeToDismiss = swipeToDismiss;
            return this;
        }

        public WelcomeConfiguration build() {
            return new WelcomeConfiguration(this);
        }
    }
}
