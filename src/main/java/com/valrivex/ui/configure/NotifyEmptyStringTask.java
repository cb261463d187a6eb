package com.valrivex.ui.configure;

class NotifyEmptyStringTask implements Runnable {
  final ConfigureDetail detail;

  NotifyEmptyStringTask(ConfigureDetail detail) {
    this.detail = detail;
  }

  @Override
  public void run() {
    if (this.detail.j() != null) {
      // Passes an empty string and is skipped when j() returns null.
      this.detail.j().a("");
    }
  }
}
