/*
 * Runnable that shows the same short error toast on ConfigurePageInputTables as
 * ShowGenericErrorTask and keeps the activity open.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

class ShowGenericErrorToastTask implements Runnable {
  final ConfigurePageInputTables tables;

  ShowGenericErrorToastTask(ConfigurePageInputTables tables) {
    this.tables = tables;
  }

  @Override
  public void run() {
    Toast t = Toast.makeText(this.tables, "خطایی رخ داد.", Toast.LENGTH_SHORT);
    t.show();
  }

}
