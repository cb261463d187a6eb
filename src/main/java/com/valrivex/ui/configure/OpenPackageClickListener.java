/*
 * Starts the ConfigurePackage activity for the app shown in ConfigureDetail, passing only its
 * appId as an extra.
 */
package com.valrivex.ui.configure;

import android.content.Intent;
import android.view.View;

class OpenPackageClickListener implements View.OnClickListener {
  final ConfigureDetail detail;

  OpenPackageClickListener(ConfigureDetail detail) {
    this.detail = detail;
  }

  @Override
  public void onClick(View v) {
    Intent i = new Intent(this.detail, ConfigurePackage.class);
    i.putExtra("appId", this.detail.appId);
    this.detail.startActivity(i);
  }

}
