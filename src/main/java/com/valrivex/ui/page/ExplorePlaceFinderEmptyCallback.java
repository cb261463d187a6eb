package com.valrivex.ui.page;

class ExplorePlaceFinderEmptyCallback implements Runnable {
    final ExplorePlaceFinder finder;

    ExplorePlaceFinderEmptyCallback(ExplorePlaceFinder o) {
        finder = o;
    }

    @Override
    public void run() {
        // Passes an empty string; skipped while j() returns null.
        if (finder.j() != null)
            finder.j().a("");
    }

}
