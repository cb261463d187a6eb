package com.valrivex.ui.page;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the gallery; the picked image comes back to ProductDetail.onActivityResult with request code 3211.
 */
class EditAttributeListener implements View.OnClickListener {
    final ProductDetail detail;

    EditAttributeListener(ProductDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.setType("image/*");
        detail.startActivityForResult(pickPhoto, 3211);
    }
}
