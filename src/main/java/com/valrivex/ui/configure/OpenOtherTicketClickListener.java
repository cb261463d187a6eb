/*
 * Opens ConfigureTicket for the current app with appId and the fixed type extra "other". It
 * mirrors OpenOrderTicketClickListener, which sends "order".
 */
package com.valrivex.ui.configure;

import android.content.Intent;
import android.view.View;

class OpenOtherTicketClickListener implements View.OnClickListener {
  final Configure configure;

  OpenOtherTicketClickListener(Configure configure) {
    this.configure = configure;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(this.configure, ConfigureTicket.class);
    intent.putExtra("appId", this.configure.appId);
    intent.putExtra("type", "other");
    this.configure.startActivity(intent);
  }
}
