package com.valrivex.ui.widget;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the gallery from the editor; the picked image comes back to PhotoWidget.onEditorResult
 * with request code 421.
 */
class GalleryClickListener implements View.OnClickListener {
    final PhotoWidget owner;

    GalleryClickListener(PhotoWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.setType("image/*");
        owner.editor.startActivityForResult(pickPhoto, 421);
    }
}
