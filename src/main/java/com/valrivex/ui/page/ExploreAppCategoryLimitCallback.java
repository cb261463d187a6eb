package com.valrivex.ui.page;

class ExploreAppCategoryLimitCallback implements Runnable {
    final ExploreAppCategory category;

    ExploreAppCategoryLimitCallback(ExploreAppCategory o) {
        category = o;
    }

    @Override
    public void run() {
        // category.place must be non-null whenever getSupportActionBar() is non-null, or this throws.
        if (category.getSupportActionBar() != null)
            category.getSupportActionBar().setSubtitle("محدوده " + category.place.name);
    }
}
