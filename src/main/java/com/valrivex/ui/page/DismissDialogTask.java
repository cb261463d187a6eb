/*
 * Copies the dialog's name and description edits into ProductDetail's activity title, titleView
 * and descriptionView, then dismisses the dialog.
 */
package com.valrivex.ui.page;

class DismissDialogTask implements Runnable{
    final ProductDetail detail;

    DismissDialogTask(final ProductDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        // The name text is read twice, once for the activity title and once for titleView.
        this.detail.setTitle(this.detail.nameEdit.getText().toString());
        this.detail.titleView.setText(this.detail.nameEdit.getText().toString());
        this.detail.descriptionView.setText(this.detail.descriptionEdit.getText().toString());
        this.detail.dialog.dismiss();
    }
}
