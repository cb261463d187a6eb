/*
 * Runnable that rebuilds the ConfigurePageInputTables content by calling its initContent when run.
 */
package com.valrivex.ui.configure;

class RefreshLayoutTask implements Runnable {
  final ConfigurePageInputTables tables;

  RefreshLayoutTask(ConfigurePageInputTables tables) {
    this.tables = tables;
  }

  @Override
  public void run() {
    this.tables.initContent();
  }

}
