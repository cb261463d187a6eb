/*
 * Sets the ExploreAppCategory action bar subtitle to an empty string, and does nothing when there
 * is no action bar.
 */
package com.valrivex.ui.page;

class ExploreAppCategoryEmptyCallback implements Runnable {
    final ExploreAppCategory category;

    ExploreAppCategoryEmptyCallback(ExploreAppCategory o) {
        category = o;
    }

    @Override
    public void run() {
        if (category.getSupportActionBar() != null)
            category.getSupportActionBar().setSubtitle("");
    }

}
