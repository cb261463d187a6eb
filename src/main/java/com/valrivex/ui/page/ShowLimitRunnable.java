package com.valrivex.ui.page;

class ShowLimitRunnable implements Runnable {
    final ExploreAppCategoryGroup group;

    ShowLimitRunnable(ExploreAppCategoryGroup group) {
        this.group = group;
    }

    @Override public void run() {
        // When getSupportActionBar() is non-null, items and groupPage must be set, or this throws
        // NullPointerException.
        if (group.getSupportActionBar() != null)
            group.getSupportActionBar().setSubtitle("محدوده " + group.items.name + " دسته " + group.groupPage.firstName);
    }
}
