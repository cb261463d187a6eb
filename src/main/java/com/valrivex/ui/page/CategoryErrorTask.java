package com.valrivex.ui.page;

import android.widget.Toast;

class CategoryErrorTask implements Runnable {
    final ExploreAppCategoryGroup group;

    CategoryErrorTask(ExploreAppCategoryGroup group) {
        this.group = group;
    }

    @Override
    public void run() {
        // 0 is Toast.LENGTH_SHORT. The screen closes after the error.
        Toast.makeText(this.group, "خطایی در دریافت مشخصات محدوده رخ داد.", 0).show();
        this.group.finish();
    }
}
