/*
 * Hides the add dialog, then opens the Custom page in edit mode for the page id given at
 * construction, marks it as just created, and starts it for result with request code 389.
 */
package com.valrivex.ui.configure;

import android.content.Intent;

import com.valrivex.ui.page.Custom;

class OpenCustomPageRunnable implements Runnable {
    final ConfigurePage page;
    final int position;

    OpenCustomPageRunnable(ConfigurePage page, int position) {
        this.page = page;
        this.position = position;
    }

    @Override
    public void run() {
        page.addDialog.hide();
        Intent editPage = new Intent(page, Custom.class);
        editPage.putExtra("appId", page.appId);
        editPage.putExtra("pageId", position);
        editPage.putExtra("editMode", true);
        editPage.putExtra("justCreated", true);
        page.startActivityForResult(editPage, 389);
    }
}
