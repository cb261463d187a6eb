package com.valrivex.ui.page;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class CustomSendClickListener implements View.OnClickListener {
    final Custom custom;
    final EditText input;

    CustomSendClickListener(Custom custom, EditText input) {
        this.custom = custom;
        this.input = input;
    }

    @Override
    public void onClick(View view) {
        if (custom.updater == null) {
            Toast.makeText(custom, "اتصال با سرویس برقرار نیست.", Toast.LENGTH_SHORT).show();
        } else if (!custom.updater.isSignedIn()) {
            Toast.makeText(custom, "اتصال با سرور برقرار نیست.", Toast.LENGTH_SHORT).show();
        } else {
            // Renames the page shown (custom.mode holds its pageId); onRenamed reloads it.
            custom.updater.messageSender.renamePage(custom.appId, custom.mode, input.getText().toString(), null, null, custom);
            custom.renameDialog.hide();
        }
    }
}
