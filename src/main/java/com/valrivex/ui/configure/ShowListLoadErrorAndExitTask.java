/*
 * Runnable that shows a long toast on ConfigureTables and then finishes it. The toast is shown
 * before finish, so it stays on screen after the activity closes.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

/**
 * 加载参数表列表发生错误，显示错误消息并跳出当前界面.
 */
class ShowListLoadErrorAndExitTask implements Runnable {
  final ConfigureTables tables;

  ShowListLoadErrorAndExitTask(ConfigureTables tables) {
    this.tables = tables;
  }

  @Override
  public void run() {
    Toast t = Toast.makeText(this.tables, "خطایی در دریافت لیست جداول رخ داد.", Toast.LENGTH_LONG);
    t.show();
    this.tables.finish();
  }
}
