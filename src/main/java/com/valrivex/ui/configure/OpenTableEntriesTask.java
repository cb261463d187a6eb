/*
 * Runnable that opens TableEntries for an item picked in the ConfigureTables list, using the
 * item's viewType as the tableId and expecting a result under request code 389.
 */
package com.valrivex.ui.configure;

import android.content.Intent;

import com.valrivex.ui.item.ListItemBuilder;
import com.valrivex.ui.page.TableEntries;

class OpenTableEntriesTask implements Runnable {
  final ConfigureTables tables;
  final ListItemBuilder item;

  OpenTableEntriesTask(ConfigureTables tables, ListItemBuilder item) {
    this.tables = tables;
    this.item = item;
  }

  @Override
  public void run() {
    Intent i = new Intent(this.tables, TableEntries.class);
    i.putExtra("appId", this.tables.appId);
    i.putExtra("tableId", this.item.viewType);
    this.tables.startActivityForResult(i, 389);
  }
}
