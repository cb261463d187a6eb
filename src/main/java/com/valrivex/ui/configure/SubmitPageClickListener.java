/*
 * Handles the confirm button for ConfigurePageInputTables. It hides the dialog, checks the Updater
 * is bound and signed in, maps the spinner's selected name to a table id, and sends a page-input
 * request for appId and pageId with that id.
 */
package com.valrivex.ui.configure;

import android.view.View;
import android.widget.Toast;

import app.chunk.FileEntry;

/**
 * 添加表时“确定”按钮的点击事件.
 */
class SubmitPageClickListener implements View.OnClickListener {
  final ConfigurePageInputTables tables;

  SubmitPageClickListener(ConfigurePageInputTables tables) {
    this.tables = tables;
  }

  @Override
  public void onClick(View view) {
    // The dialog is hidden before any check, so after a failed check the user must reopen it.
    this.tables.dialog.hide();

    // 未连接
    if (this.tables.updater == null) {
      Toast t = Toast.makeText(this.tables, "اتصال با سرویس برقرار نیست.", Toast.LENGTH_SHORT);
      t.show();
      return;
    }

    // 未登录
    if (!this.tables.updater.isSignedIn()) {
      Toast t = Toast.makeText(this.tables, "اتصال با سرور برقرار نیست.", Toast.LENGTH_SHORT);
      t.show();
      return;
    }

    // 0 means no table was found. It stays 0 when tables or spinner is null or no name matches,
    // and then nothing is sent.
    int tableId = 0;
    if (this.tables.tables != null && this.tables.spinner != null) {
      // Spinner items must be Strings for this cast. A null selection never equals a name, so the
      // result stays 0.
      String value = (String) this.tables.spinner.getSelectedItem();
      // The first matching entry wins. For example, with ("A",7) and ("A",9) and "A" selected, the
      // id 7 is sent.
      for (FileEntry en : this.tables.tables) {
        if (en.name.equals(value)) {
          // The id comes from the entry's version field. An entry whose version is 0 is treated
          // the same as no match.
          tableId = en.version;
          break;
        }
      }
    }
    if (tableId == 0) {
      Toast t = Toast.makeText(this.tables, "جدول انتخابی نامشخص است", Toast.LENGTH_SHORT);
      t.show();
      return;
    }

    this.tables.updater.messageSender.sendPageInput(this.tables.appId, this.tables.pageId, tableId, null, null, this.tables);
  }
}
