/*
 * Runnable that only calls ConfigureTables.buildLayout, so the data to lay out must already be
 * stored on the activity.
 */
package com.valrivex.ui.configure;

/**
 * 生成好表格列表的相关内部结构之后，通知界面重新构造布局.
 */
class RefreshTablesLayoutTask implements Runnable {
  final ConfigureTables tables;

  RefreshTablesLayoutTask(ConfigureTables tables) {
    this.tables = tables;
  }

  @Override
  public void run() {
    this.tables.buildLayout();
  }
}
