package com.valrivex.ui.page;

class ExploreAppCategoryRefreshRunnable implements Runnable {
    final ExploreAppCategory category;

    ExploreAppCategoryRefreshRunnable(ExploreAppCategory o) {
        category = o;
    }

    @Override
    public void run() {
        // Wrapper so m() can be posted to the UI thread from elsewhere.
        category.m();
    }

}
