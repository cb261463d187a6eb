/*
 * Runnable that sets the finder's action-bar subtitle to the given text, and does nothing when the
 * activity has no support action bar.
 */
package com.valrivex.ui.page;

class UpdaterConnection implements Runnable {
    final ExploreGroupFinder finder;
    final String text;

    UpdaterConnection(ExploreGroupFinder finder, String text) {
        this.finder = finder;
        this.text = text;
    }

    @Override
    public void run() {
        if (finder.getSupportActionBar() != null) {
            finder.getSupportActionBar().setSubtitle(text);
        }
    }
}
