package com.valrivex.ui.page;

class ExplorePlaceFinderRefreshRunnable implements Runnable {
    final ExplorePlaceFinder finder;

    ExplorePlaceFinderRefreshRunnable(ExplorePlaceFinder o) {
        finder = o;
    }

    @Override
    public void run() {
        // Wrapper so m() can be posted to the UI thread.
        finder.m();
    }

}
