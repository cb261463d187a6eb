/*
 * Runnable that shows a short toast on the held ExploreAppCategoryGroup activity and then closes
 * that activity with finish().
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class AppListErrorRunnable implements Runnable {
    final ExploreAppCategoryGroup group;
    AppListErrorRunnable(ExploreAppCategoryGroup g){
        group = g;
    }
    @Override
    public void run() {
        Toast.makeText(group, "خطایی در دریافت لیست برنامه ها رخ داد.", Toast.LENGTH_SHORT).show();
        group.finish();
    }
}
