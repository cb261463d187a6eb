/*
 * On any dialog button press, sends a delete request for the page id held in item.viewType through
 * the owning screen's message sender, with that screen as callback target.
 */
package com.valrivex.ui.configure;

import android.content.DialogInterface;

import com.valrivex.ui.item.ListItemBuilder;

class PageDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ConfigurePage.PageTabAdapter adapter;
    final ListItemBuilder item;

    PageDeleteConfirmListener(ConfigurePage.PageTabAdapter adapter, ListItemBuilder item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When the service is not bound, the click does nothing and shows no message.
        if (adapter.activity.updater == null) {
            return;
        }
        adapter.activity.updater.messageSender.delete(adapter.activity.appId, item.viewType, null, null, adapter.activity);
    }
}
