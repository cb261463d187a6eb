package com.valrivex.ui.page;

class ExploreAppCategoryRangeCallback implements Runnable {
    final ExploreAppCategory category;

    ExploreAppCategoryRangeCallback(ExploreAppCategory o) {
        category = o;
    }

    @Override
    public void run() {
        // Needs both place and group non-null once getSupportActionBar() is non-null.
        if (category.getSupportActionBar() != null)
            category.getSupportActionBar().setSubtitle("محدوده " + category.place.name + " دسته " + category.group.firstName);
    }
}
