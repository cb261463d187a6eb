/*
 * Runnable that shows a short error toast on ConfigurePageInputTables and leaves the screen open.
 * ShowGenericErrorToastTask has the same body.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

/**
 * 显示一般出错消息.
 */
class ShowGenericErrorTask implements Runnable {
  final ConfigurePageInputTables tables;

  ShowGenericErrorTask(ConfigurePageInputTables tables) {
    this.tables = tables;
  }

  @Override
  public void run() {
    Toast t = Toast.makeText(this.tables, "خطایی رخ داد.", Toast.LENGTH_SHORT);
    t.show();
  }
}
