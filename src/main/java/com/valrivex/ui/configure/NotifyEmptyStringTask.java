package com.valrivex.ui.configure;

class NotifyEmptyStringTask implements Runnable {
  final ConfigureDetail detail;

  NotifyEmptyStringTask(ConfigureDetail detail) {
    this.detail = detail;
  }

  @Override
  public void run() {
    if (this.detail.getSupportActionBar() != null) {
      // Passes an empty string and is skipped when getSupportActionBar() returns null.
      this.detail.getSupportActionBar().setSubtitle("");
    }
  }
}
