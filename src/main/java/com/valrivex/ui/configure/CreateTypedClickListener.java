/*
 * Sends a create-page request with the typed name and a group size read from the user-type
 * spinner. It first runs the same service and sign-in checks as the other create actions, and each
 * failure shows a short toast.
 */
package com.valrivex.ui.configure;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.chunk.TaggedRecord;

class CreateTypedClickListener implements View.OnClickListener {
    final ConfigurePage page;
    final EditText input;

    CreateTypedClickListener(ConfigurePage page, EditText input) {
        this.page = page;
        this.input = input;
    }

    @Override
    public void onClick(View view) {
        if (page.updater == null) {
            Toast.makeText(page, "اتصال با سرویس برقرار نیست.", Toast.LENGTH_SHORT).show();
        } else if (!page.updater.isSignedIn()) {
            Toast.makeText(page, "اتصال با سرور برقرار نیست.", Toast.LENGTH_SHORT).show();
        } else {
            int groupSize = 0;
            // groupSize stays 0 when there are no groups, no spinner, the "any user type" entry is
            // selected, or no label matches; for example, selecting a label whose record has size
            // 4 sends 4.
            if (page.groups != null && page.groups.length > 0 && page.groupSpinner != null) {
                String group = (String) page.groupSpinner.getSelectedItem();
                if (!group.equals("هر نوع کاربری")) {
                    if (page.groups != null) {
                        for (TaggedRecord taggedRecord : page.groups) {
                            if (taggedRecord.label.equals(group)) {
                                groupSize = taggedRecord.size;
                                break;
                            }
                        }
                    }
                }
            }
            // No dialog is hidden here, and the page screen is passed as the callback target.
            page.updater.messageSender.createPage(page.appId, input.getText().toString(), groupSize, null, null, page);
        }
    }
}
