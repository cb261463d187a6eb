package com.valrivex.ui.page;

class ExplorePlaceFinderEmptyCallback implements Runnable {
    final ExplorePlaceFinder finder;

    ExplorePlaceFinderEmptyCallback(ExplorePlaceFinder o) {
        finder = o;
    }

    @Override
    public void run() {
        // Passes an empty string; skipped while getSupportActionBar() returns null.
        if (finder.getSupportActionBar() != null)
            finder.getSupportActionBar().setSubtitle("");
    }

}
