package com.valrivex.ui.configure;

class NotifyStringTask implements Runnable {
  final ConfigureDetail detail;
  final String value;

  NotifyStringTask(ConfigureDetail detail, String value) {
    this.detail = detail;
    this.value = value;
  }

  @Override
  public void run() {
    if (this.detail.getSupportActionBar() != null) {
      // value is passed unchanged; skipped when getSupportActionBar() returns null.
      this.detail.getSupportActionBar().setSubtitle(this.value);
    }
  }
}
