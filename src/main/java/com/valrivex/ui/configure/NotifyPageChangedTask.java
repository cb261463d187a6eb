package com.valrivex.ui.configure;

class NotifyPageChangedTask implements Runnable {
  final ConfigurePageInputTables tables;

  NotifyPageChangedTask(ConfigurePageInputTables tables) {
    this.tables = tables;
  }

  @Override
  public void run() {
    if (this.tables.j() != null) {
      // Shows the page title; skipped when j() returns null.
      this.tables.j().a(this.tables.page.title);
    }
  }
}
