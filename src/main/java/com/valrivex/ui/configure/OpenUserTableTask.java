/*
 * Runnable that moves from ConfigureUser to the TableEntries list for the given tableId, flagged
 * with isUserType. It uses plain startActivity, so unlike the ConfigureTables tasks no result
 * comes back.
 */
package com.valrivex.ui.configure;

import android.content.Intent;

import com.valrivex.ui.page.TableEntries;

class OpenUserTableTask implements Runnable {
  final ConfigureUser user;
  final int tableId;

  OpenUserTableTask(ConfigureUser user, int tableId) {
    this.user = user;
    this.tableId = tableId;
  }

  @Override
  public void run() {
    // 隐藏新建参数表的对话框
    this.user.addDialog.hide();

    // 准备到参数表记录列表界面
    Intent i = new Intent(this.user, TableEntries.class);
    i.putExtra("appId", this.user.appId);
    i.putExtra("tableId", this.tableId);
    i.putExtra("isUserType", true);
    this.user.startActivity(i);
  }
}
