/*
 * Runnable that shows a short toast saying the category details could not be fetched, then
 * finishes the ExploreAppCategoryGroup activity.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ExploreCategoryErrorToast implements Runnable {
    final ExploreAppCategoryGroup group;

    ExploreCategoryErrorToast(ExploreAppCategoryGroup group) {
        this.group = group;
    }

    @Override
    public void run() {
        Toast.makeText(group, "خطایی در دریافت مشخصات دسته رخ داد.",
                Toast.LENGTH_SHORT).show();
        group.finish();
    }
}
