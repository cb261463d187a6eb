/*
 * Shows a short fixed toast about failing to load the area details, then finishes
 * ExploreAppCategory in the same run.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ExploreAppCategoryInfoErrorToast implements Runnable {
    final ExploreAppCategory category;

    ExploreAppCategoryInfoErrorToast(ExploreAppCategory o) {
        category = o;
    }

    @Override
    public void run() {
        Toast.makeText(category, "خطایی در دریافت مشخصات محدوده رخ داد.", Toast.LENGTH_SHORT).show();
        category.finish();
    }

}
