package com.valrivex.ui.configure;

import android.content.Intent;

import com.valrivex.ui.item.ListItemBuilder;
import com.valrivex.ui.page.Custom;

/**
 * یک اینتنت صفحه سفارشی باز می کند و آن را از طریق کانفیگیور اجرا می کند.
 */
class OpenCustomFromConfigureRunnable implements Runnable {
    final ConfigurePage.PageTabAdapter adapter;
    final ListItemBuilder item;

    OpenCustomFromConfigureRunnable(ConfigurePage.PageTabAdapter adapter, ListItemBuilder item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void run() {
        // The owning screen reached through the adapter serves as the intent's context, supplies
        // appId, and starts the activity for result with request code 3891; item.viewType goes in
        // as pageId.
        Intent customPage = new Intent(adapter.activity, Custom.class);
        customPage.putExtra("appId", adapter.activity.appId);
        customPage.putExtra("pageId", item.viewType);
        // isFromConfigure set to true lets Custom tell this launch apart from other entry points.
        customPage.putExtra("isFromConfigure", true);
        adapter.activity.startActivityForResult(customPage, 3891);
    }
}
