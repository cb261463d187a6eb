/*
 * Opens the page for whichever Track the item builder last bound, via MainActivity.openAppPage
 * with false as the flag.
 */
package com.valrivex.app;

import android.view.View;

class AppItemClickListener implements View.OnClickListener {
    final AppItemBuilder holder;

    AppItemClickListener(AppItemBuilder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        MainActivity.openAppPage(holder.app, holder.activity, false);
    }
}
