/*
 * Shows a short toast on the ExploreGroupFinder activity reporting that submitting the suggestion
 * failed.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class ExploreGroupErrorToast implements Runnable {
    final ExploreGroupFinder group;

    ExploreGroupErrorToast(ExploreGroupFinder finder) {
        this.group = finder;
    }

    @Override
    public void run() {
        Toast.makeText(this.group, "خطایی در ثبت پیشنهاد رخ داد.", Toast.LENGTH_SHORT).show();
    }
}
