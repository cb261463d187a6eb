package com.valrivex.ui.page;

/**
 * Passes the scope label built from category.name to j().a. Guarded against null j().
 */
class CategoryScopeRunnable implements Runnable{
    final ExploreAppCategoryGroup group;
    CategoryScopeRunnable(ExploreAppCategoryGroup g){
        group = g;
    }
    @Override
    public void run() {
        if(group.j() != null)group.j().a("محدوده " + group.category.name);
    }
}
