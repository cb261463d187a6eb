/*
 * Click handler that opens the page of the builder's current app through MainActivity.openAppPage,
 * passing false as the third argument.
 */
package com.valrivex.app;

import android.view.View;

class AppActionClickListener implements View.OnClickListener {

    final AppCardBuilder holder;

    AppActionClickListener(AppCardBuilder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        MainActivity.openAppPage(holder.app, holder.activity, false);
    }
}
