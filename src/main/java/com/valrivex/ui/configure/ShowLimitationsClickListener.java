/*
 * Shows an informational alert on ConfigureDetail with a fixed title and message. It sets no
 * buttons, so the user can only dismiss it by cancelling.
 */
package com.valrivex.ui.configure;

import android.support.v7.app.AlertDialog;
import android.view.View;

class ShowLimitationsClickListener implements View.OnClickListener {
  final ConfigureDetail detail;

  ShowLimitationsClickListener(ConfigureDetail detail) {
    this.detail = detail;
  }

  @Override
  public void onClick(View view) {
    AlertDialog.Builder b = new AlertDialog.Builder(this.detail);
    b.setTitle("درباره محدودیت ها");
    b.setMessage("بعضی از قابلیت ها در برنامه محدود بوده که از این بخش می توانید محدودیت های اعمال شده را مشاهده کنید.");
    b.show();
  }
}
