package com.valrivex.ui.page;

class ExploreAppCategoryRefreshRunnable implements Runnable {
    final ExploreAppCategory category;

    ExploreAppCategoryRefreshRunnable(ExploreAppCategory o) {
        category = o;
    }

    @Override
    public void run() {
        // Posted once the app list has arrived: builds the grid from it and shows it.
        category.setupGridView();
        category.setContentView(category.recyclerView);
    }

}
