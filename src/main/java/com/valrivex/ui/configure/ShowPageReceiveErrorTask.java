/*
 * Runnable that shows a short toast on ConfigurePageInputTables and then finishes the activity,
 * exactly as ShowPageReceiveErrorAndExitTask does.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class ShowPageReceiveErrorTask implements Runnable {
  final ConfigurePageInputTables tables;

  ShowPageReceiveErrorTask(ConfigurePageInputTables tables) {
    this.tables = tables;
  }

  @Override
  public void run() {
    Toast t = Toast.makeText(this.tables, "خطایی در دریافت صفحه رخ داد", Toast.LENGTH_SHORT);
    t.show();
    this.tables.finish();
  }
}
