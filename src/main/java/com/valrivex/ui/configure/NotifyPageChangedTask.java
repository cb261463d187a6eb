package com.valrivex.ui.configure;

class NotifyPageChangedTask implements Runnable {
  final ConfigurePageInputTables tables;

  NotifyPageChangedTask(ConfigurePageInputTables tables) {
    this.tables = tables;
  }

  @Override
  public void run() {
    if (this.tables.getSupportActionBar() != null) {
      // Shows the page title; skipped when getSupportActionBar() returns null.
      this.tables.getSupportActionBar().setSubtitle(this.tables.page.name);
    }
  }
}
