/*
 * Handles the confirm button of the rename dialog built by ShowRenameDialogListener. It checks
 * that the Updater service is bound and signed in, sends the field's text as the new app name,
 * then hides the dialog.
 */
package com.valrivex.ui.configure;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class RenameAppClickListener implements View.OnClickListener {
  final ShowRenameDialogListener owner;
  final EditText nameField;
  final Dialog dialog;

  RenameAppClickListener(ShowRenameDialogListener owner, EditText nameField, Dialog dialog) {
    this.owner = owner;
    this.nameField = nameField;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    // Each failed check shows a short toast and returns with the dialog still open, so the user
    // can try again.
    if (this.owner.detail.updater == null) {
      Toast t = Toast.makeText(this.owner.detail, "اتصال با سرویس برقرار نیست.", Toast.LENGTH_SHORT);
      t.show();
      return;
    }
    if (!this.owner.detail.updater.isSignedIn()) {
      Toast t = Toast.makeText(this.owner.detail, "اتصال با سرور برقرار نیست.", Toast.LENGTH_SHORT);
      t.show();
      return;
    }

    // 传到服务器端
    this.owner.detail.updater.messageSender.renameApp(this.owner.detail.appId, this.nameField.getText().toString(), null, null, this.owner.detail);

    // The dialog is hidden only after the request has been handed off. The name is sent as typed,
    // even if it is empty.
    this.dialog.hide();
  }

}
