package com.valrivex.ui.configure;

import android.support.v7.app.n;
import android.view.View;

class ShowLimitationsClickListener implements View.OnClickListener {
  final ConfigureDetail detail;

  ShowLimitationsClickListener(ConfigureDetail detail) {
    this.detail = detail;
  }

  @Override
  public void onClick(View view) {
    n.a_2 b = new n.a_2(this.detail);
    b.b("درباره محدودیت ها");
    b.a("بعضی از قابلیت ها در برنامه محدود بوده که از این بخش می توانید محدودیت های اعمال شده را مشاهده کنید.");
    // No listener is attached, so this dialog only informs and changes nothing.
    b.c();
  }
}
