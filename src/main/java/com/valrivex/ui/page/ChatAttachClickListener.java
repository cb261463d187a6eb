package com.valrivex.ui.page;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the gallery; the picked image comes back to Chat.onActivityResult with request code 3113.
 */
class ChatAttachClickListener implements View.OnClickListener {
    final Chat chat;

    ChatAttachClickListener(Chat chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(View view) {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.setType("image/*");
        chat.startActivityForResult(pickPhoto, 3113);
    }
}
