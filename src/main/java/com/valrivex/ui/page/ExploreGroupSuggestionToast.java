/*
 * Shows a short toast on the ExploreGroupFinder activity confirming that the suggestion was
 * submitted successfully.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ExploreGroupSuggestionToast implements Runnable {
    final ExploreGroupFinder group;

    ExploreGroupSuggestionToast(ExploreGroupFinder finder) {
        this.group = finder;
    }

    @Override
    public void run() {
        Toast.makeText(this.group, "پیشنهاد شما با موفقیت ثبت شد.", Toast.LENGTH_SHORT).show();
    }
}
