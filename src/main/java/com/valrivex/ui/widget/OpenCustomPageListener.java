/*
 * Click handler that opens the Custom activity for one record, passing the outer page's appId and
 * the record's index table version as pageId.
 */
package com.valrivex.ui.widget;

import android.content.Intent;
import android.view.View;

import app.chunk.FileEntry;
import app.chunk.ColumnInfo;
import app.chunk.RecordContainer;

import com.valrivex.ui.page.Custom;

class OpenCustomPageListener implements View.OnClickListener {
    final ResultRenderer outer;
    final RecordContainer.FlaggedRecord entry;
    OpenCustomPageListener(ResultRenderer resultRenderer, RecordContainer.FlaggedRecord entry) {
        outer=resultRenderer;
        this.entry=entry;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(outer.page.activity, Custom.class);
        intent.putExtra("appId", outer.page.appId);
        intent.putExtra("pageId", entry.extra.indexTable.version);
        FileEntry tbl=new FileEntry();
        for (int dp: entry.extra.indexTable.indices) {
            for (ColumnInfo ci : tbl.slots) {
                if (ci.id == dp) {
                    break;
                }
            }
        }
        // The outer page's activity is the context for both the intent and the launch.
        outer.page.activity.startActivity(intent);
    }
}
