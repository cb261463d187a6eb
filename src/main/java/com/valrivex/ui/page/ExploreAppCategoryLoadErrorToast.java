/*
 * Shows a short fixed toast about failing to load the app list, then finishes ExploreAppCategory
 * in the same run.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ExploreAppCategoryLoadErrorToast implements Runnable {
    final ExploreAppCategory category;

    ExploreAppCategoryLoadErrorToast(ExploreAppCategory o) {
        category = o;
    }

    @Override
    public void run() {
        Toast.makeText(category, "خطایی در دریافت لیست برنامه ها رخ داد.", Toast.LENGTH_SHORT).show();
        category.finish();
    }

}
