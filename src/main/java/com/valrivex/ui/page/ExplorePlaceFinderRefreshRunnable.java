package com.valrivex.ui.page;

class ExplorePlaceFinderRefreshRunnable implements Runnable {
    final ExplorePlaceFinder finder;

    ExplorePlaceFinderRefreshRunnable(ExplorePlaceFinder o) {
        finder = o;
    }

    @Override
    public void run() {
        // Wrapper so supportInvalidateOptionsMenu() and buildLayout() can be posted to the UI thread.
        finder.supportInvalidateOptionsMenu();
        finder.buildLayout();
    }

}
