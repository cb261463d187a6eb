/*
 * Asks for confirmation before deleting the app by showing a two-button alert on ConfigureDetail
 * whose positive button hands off to ConfirmDeleteListener.
 */
package com.valrivex.ui.configure;

import android.support.v7.app.AlertDialog;
import android.view.View;

class DeleteAppClickListener implements View.OnClickListener {
  final ConfigureDetail detail;

  DeleteAppClickListener(ConfigureDetail detail) {
    this.detail = detail;
  }

  @Override
  public void onClick(View v) {
    AlertDialog.Builder b = new AlertDialog.Builder(this.detail);
    b.setTitle("آیا برنامه حذف شود؟");
    b.setPositiveButton("بله", new ConfirmDeleteListener(this));
    // A null listener on the negative button only closes the alert, and nothing is sent.
    b.setNegativeButton("خیر", null);
    b.show();
  }
}
