/*
 * Runnable that shows a short error toast on the ExploreAppCategory activity and then finishes it,
 * so the screen closes once the message is shown.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

/**
 * Shows a Toast error and finishes the activity.
 */
class ExploreAppCategoryErrorToastTask implements Runnable {
    final ExploreAppCategory category;

    ExploreAppCategoryErrorToastTask(ExploreAppCategory category) {
        this.category = category;
    }

    public void run() {
        Toast.makeText(this.category, "خطایی در دریافت مشخصات دسته رخ داد.", Toast.LENGTH_SHORT).show();
        this.category.finish();
    }
}
