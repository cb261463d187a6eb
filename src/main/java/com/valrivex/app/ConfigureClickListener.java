/*
 * Opens Configure for the builder's current app, passing app.timestamp under the "appId" extra and
 * starting it from the builder's activity.
 */
package com.valrivex.app;

import android.content.Intent;
import android.view.View;

import com.valrivex.ui.configure.Configure;

class ConfigureClickListener implements View.OnClickListener {
  final AppCardBuilder holder;

  ConfigureClickListener(AppCardBuilder holder) {
    this.holder = holder;
  }

  @Override public void onClick(View view) {
    Intent intent = new Intent(holder.activity, Configure.class);
    intent.putExtra("appId", holder.app.timestamp);
    holder.activity.startActivity(intent);
  }
}
