package com.valrivex.ui.page;

class ExplorePlaceFinderTextCallback implements Runnable {
    final ExplorePlaceFinder finder;
    final String text;

    ExplorePlaceFinderTextCallback(ExplorePlaceFinder o, String s) {
        finder = o;
        text = s;
    }

    @Override
    public void run() {
        // Skipped while getSupportActionBar() is null; otherwise hands the stored text on.
        if (finder.getSupportActionBar() != null)
            finder.getSupportActionBar().setSubtitle(text);
    }
}
