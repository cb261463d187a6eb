/*
 * Opens WidgetEditor for the clicked item's type, passing the host's appId and pageId with
 * justCreated set; the result comes back on request code 8942, which
 * NewWidgetManager.onActivityResult checks before closing.
 */
package com.valrivex.ui.post;

import android.content.Intent;
import android.view.View;

import com.valrivex.ui.page.WidgetEditor;

class WidgetItemClickListener implements View.OnClickListener {
    final WidgetItem item;

    WidgetItemClickListener(WidgetItem item)
    {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(item.host, WidgetEditor.class);
        intent.putExtra("appId", item.host.appId);
        intent.putExtra("pageId", item.host.pageId);
        intent.putExtra("type", item.type);
        intent.putExtra("justCreated", true);
        item.host.startActivityForResult(intent, 8942);
    }
}
