/*
 * Shows a short toast on GroupCreate, then opens Chat with createdGroupId as appId, statusCode as
 * chatId and justCreated true, and finishes GroupCreate so it leaves the back stack.
 */
package com.valrivex.ui.page;

import android.content.Intent;
import android.widget.Toast;

class GroupCreateFinishRunnable implements Runnable {
    final GroupCreate groupCreate;

    GroupCreateFinishRunnable(GroupCreate groupCreate) {
        this.groupCreate = groupCreate;
    }

    @Override public void run() {
        Toast.makeText(groupCreate, "خطایی در اعمال به عنوان صفحه اصلی رخ داد.", Toast.LENGTH_SHORT).show();
        Intent showGroup = new Intent(groupCreate, Chat.class);
        showGroup.putExtra("appId", groupCreate.createdGroupId);
        showGroup.putExtra("chatId", groupCreate.statusCode);
        showGroup.putExtra("justCreated", true);
        groupCreate.startActivity(showGroup);
        groupCreate.finish();
    }
}
