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
    if (this.detail.j() != null) {
      // value is passed unchanged; skipped when j() returns null.
      this.detail.j().a(this.value);
    }
  }
}
