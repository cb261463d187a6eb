/*
 * Runnable that, when run, shows a short error toast with the held ExploreAppCategoryGroup as
 * context, then calls finish on that screen.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class CategoryErrorTask implements Runnable {
    final ExploreAppCategoryGroup group;

    CategoryErrorTask(ExploreAppCategoryGroup group) {
        this.group = group;
    }

    @Override
    public void run() {
        // The screen closes after the error.
        Toast.makeText(this.group, "خطایی در دریافت مشخصات محدوده رخ داد.", Toast.LENGTH_SHORT).show();
        this.group.finish();
    }
}
