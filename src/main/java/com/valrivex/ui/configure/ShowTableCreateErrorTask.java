/*
 * Runnable that shows a long toast on ConfigureTables and keeps the activity open, unlike the
 * list-load error task.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

/**
 * 参数表创建失败，显示出错消息.
 */
class ShowTableCreateErrorTask implements Runnable {
  final ConfigureTables tables;

  ShowTableCreateErrorTask(ConfigureTables tables) {
    this.tables = tables;
  }

  @Override
  public void run() {
    Toast t = Toast.makeText(this.tables, "خطایی در ایجاد جدول رخ داد.", Toast.LENGTH_LONG);
    t.show();
  }
}
