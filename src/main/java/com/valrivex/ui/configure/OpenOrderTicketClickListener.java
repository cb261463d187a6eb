/*
 * Opens ConfigureTicket for the current app with appId and the fixed type extra "order".
 * OpenOtherTicketClickListener does the same but sends "other".
 */
package com.valrivex.ui.configure;

import android.content.Intent;
import android.view.View;

class OpenOrderTicketClickListener implements View.OnClickListener {
  final Configure configure;

  OpenOrderTicketClickListener(Configure configure) {
    this.configure = configure;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(this.configure, ConfigureTicket.class);
    intent.putExtra("appId", this.configure.appId);
    intent.putExtra("type", "order");
    this.configure.startActivity(intent);
  }
}
