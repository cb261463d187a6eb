package com.valrivex.ui.page;

class ExploreAppCategoryLimitCallback implements Runnable {
    final ExploreAppCategory category;

    ExploreAppCategoryLimitCallback(ExploreAppCategory o) {
        category = o;
    }

    @Override
    public void run() {
        // category.place must be non-null whenever j() is non-null, or this throws.
        if (category.j() != null)
            category.j().a("محدوده " + category.place.name);
    }
}
