/*
 * Checks that the page screen's service is bound and signed in, showing a short toast and stopping
 * if either check fails, and otherwise sends a rename request with the typed text.
 */
package com.valrivex.ui.configure;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class CreatePageClickListener implements View.OnClickListener {
    final ConfigurePage page;
    final EditText input;

    CreatePageClickListener(ConfigurePage page, EditText input) {
        this.page = page;
        this.input = input;
    }

    /**
     * This sends renamePage with page.mode, the id of the page whose rename dialog is open.
     */
    @Override
    public void onClick(View view) {
        // updater is null until the service connection binds and again after it disconnects, so it
        // is tested before isSignedIn is called.
        if (page.updater == null) {
            Toast.makeText(page, "اتصال با سرویس برقرار نیست.", Toast.LENGTH_SHORT).show();
        } else if (!page.updater.isSignedIn()) {
            Toast.makeText(page, "اتصال با سرور برقرار نیست.", Toast.LENGTH_SHORT).show();
        } else {
            page.updater.messageSender.renamePage(page.appId, page.mode, input.getText().toString(), null, null, page);
            // The dialog is hidden right after sending, without waiting for a reply; after a
            // failed check it stays open.
            page.renameDialog.hide();
        }
    }
}
