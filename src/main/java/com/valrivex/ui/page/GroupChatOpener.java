/*
 * Starts Chat for the group GroupCreate just made, passing createdGroupId as appId, statusCode as
 * chatId and justCreated true, then finishes GroupCreate.
 */
package com.valrivex.ui.page;

import android.content.Intent;

class GroupChatOpener implements Runnable {
    final GroupCreate create;

    GroupChatOpener(GroupCreate create) {
        this.create = create;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.create, Chat.class);
        intent.putExtra("appId", this.create.createdGroupId);
        intent.putExtra("chatId", this.create.statusCode);
        intent.putExtra("justCreated", true);
        this.create.startActivity(intent);
        this.create.finish();
    }
}
