package com.valrivex.ui.page;

class ExploreAppCategoryRefreshRunnable implements Runnable {
    final ExploreAppCategory category;

    ExploreAppCategoryRefreshRunnable(ExploreAppCategory o) {
        category = o;
    }

    @Override
    public void run() {
        // Wrapper so supportInvalidateOptionsMenu() can be posted to the UI thread from elsewhere.
        category.supportInvalidateOptionsMenu();
    }

}
