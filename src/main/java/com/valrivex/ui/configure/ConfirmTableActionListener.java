/*
 * Handles a confirmation dialog's positive button by asking the server to remove a table from the
 * current page, using the screen's appId and pageId and the list item's viewType as the table id.
 */
package com.valrivex.ui.configure;

import android.content.DialogInterface;

import com.valrivex.ui.item.ListItemBuilder;

class ConfirmTableActionListener implements DialogInterface.OnClickListener {
  final ConfigurePageInputTables tables;
  final ListItemBuilder item;

  ConfirmTableActionListener(ConfigurePageInputTables tables, ListItemBuilder item) {
    this.tables = tables;
    this.item = item;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // updater and messageSender are read without null checks, so both must be set when this button
    // is pressed.
    this.tables.updater.messageSender.sendRemoveTable(this.tables.appId, this.tables.pageId, this.item.viewType, null, null, this.tables);
  }
}
