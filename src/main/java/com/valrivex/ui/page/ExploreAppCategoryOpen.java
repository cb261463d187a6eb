/*
 * Opens the app page for the category's itemsHolder, with the category as context and true as the
 * last flag, where the app item click passes false.
 */
package com.valrivex.ui.page;

import com.valrivex.app.MainActivity;

class ExploreAppCategoryOpen implements Runnable {
    final ExploreAppCategory category;

    ExploreAppCategoryOpen(ExploreAppCategory exploreAppCategory) {
        category = exploreAppCategory;
    }

    public void run() {
        MainActivity.openAppPage(category.itemsHolder, category, true);
    }
}
