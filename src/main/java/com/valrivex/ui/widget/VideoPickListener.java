package com.valrivex.ui.widget;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens a video picker from the editor; the picked video comes back to VideoWidget.onEditorResult
 * with request code 322.
 */
class VideoPickListener implements View.OnClickListener {
    final VideoWidget owner;

    VideoPickListener(VideoWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent pickVideo = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        pickVideo.setType("video/*");
        owner.editor.startActivityForResult(pickVideo, 322);
    }
}
