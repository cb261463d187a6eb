/*
 * Hides the ConfigureTables dialog, then starts ConfigureTableDetail for tableId with editMode and
 * justCreated set, so its result returns to ConfigureTables under request code 389.
 */
package com.valrivex.ui.configure;

import android.content.Intent;

/**
 * 参数表创建完成后，打开参数表详情界面.
 */
class OpenTableDetailTask implements Runnable {
  final ConfigureTables tables;
  final int tableId;

  OpenTableDetailTask(ConfigureTables tables, int tableId) {
    this.tables = tables;
    this.tableId = tableId;
  }

  @Override
  public void run() {
    this.tables.dialog.hide();
    Intent i = new Intent(this.tables, ConfigureTableDetail.class);
    i.putExtra("appId", this.tables.appId);
    i.putExtra("tableId", this.tableId);
    i.putExtra("editMode", true);
    // 表示是刚刚新建的
    i.putExtra("justCreated", true);
    // Code 389 is also used by OpenTableEntriesTask, so a result handler cannot tell the two
    // launches apart by code alone.
    this.tables.startActivityForResult(i, 389);
  }
}
