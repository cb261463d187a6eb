package com.valrivex.ui.page;

class ExploreAppCategoryRefreshRunnable implements Runnable {
    final ExploreAppCategory category;

    ExploreAppCategoryRefreshRunnable(ExploreAppCategory o) {
        category = o;
    }

    @Override
    public void run() {
        // Wrapper so supportInvalidateOptionsMenu() can be posted to the UI thread from elsewhere;
        // it is posted once the app list has arrived, so the grid is built from it and shown too.
        category.supportInvalidateOptionsMenu();
        category.setupGridView();
        category.setContentView(category.recyclerView);
    }

}
