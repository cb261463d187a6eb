package com.valrivex.ui.page;

/**
 * Passes the scope label built from the place's name (items.name) to getSupportActionBar().setSubtitle. Guarded against null getSupportActionBar().
 */
class CategoryScopeRunnable implements Runnable{
    final ExploreAppCategoryGroup group;
    CategoryScopeRunnable(ExploreAppCategoryGroup g){
        group = g;
    }
    @Override
    public void run() {
        if(group.getSupportActionBar() != null)group.getSupportActionBar().setSubtitle("محدوده " + group.items.name);
    }
}
