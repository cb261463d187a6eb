package com.valrivex.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Copies the support handle that the tapped line shows, so it can be pasted in a messenger.
 */
class SupportHandleClickListener implements View.OnClickListener {
    final Support activity;

    SupportHandleClickListener(Support activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("support", ((TextView) view).getText()));
        Toast.makeText(activity, "کپی شد.", Toast.LENGTH_SHORT).show();
    }
}
