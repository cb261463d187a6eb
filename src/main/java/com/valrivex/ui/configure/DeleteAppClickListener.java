package com.valrivex.ui.configure;

import android.support.v7.app.n;
import android.view.View;

class DeleteAppClickListener implements View.OnClickListener {
  final ConfigureDetail detail;

  DeleteAppClickListener(ConfigureDetail detail) {
    this.detail = detail;
  }

  @Override
  public void onClick(View v) {
    n.a_2 b = new n.a_2(this.detail);
    b.b("آیا برنامه حذف شود؟");
    // Only this button carries ConfirmDeleteListener; the other has no listener and sends nothing.
    b.b("بله", new ConfirmDeleteListener(this));
    b.a("خیر", null);
    b.c();
  }
}
