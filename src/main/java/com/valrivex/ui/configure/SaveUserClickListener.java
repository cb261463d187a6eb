/*
 * Saves a name for the ConfigureUser app through the Updater's requestSender once the service is
 * bound and signed in, then disables the button that was pressed.
 */
package com.valrivex.ui.configure;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

class SaveUserClickListener implements View.OnClickListener {
  final ConfigureUser user;
  final EditText nameField;
  final Button button;

  SaveUserClickListener(ConfigureUser user, EditText nameField, Button button) {
    this.user = user;
    this.nameField = nameField;
    this.button = button;
  }

  @Override
  public void onClick(View v) {
    // On either failed check a short toast is shown and the button stays enabled for a retry.
    if (this.user.updater == null) {
      Toast t = Toast.makeText(this.user, "اتصال با سرویس برقرار نیست.", Toast.LENGTH_SHORT);
      t.show();
      return;
    }
    if (!this.user.updater.isSignedIn()) {
      Toast t = Toast.makeText(this.user, "اتصال با سرور برقرار نیست.", Toast.LENGTH_SHORT);
      t.show();
      return;
    }

    this.user.updater.requestSender.saveUser(this.user.appId, this.nameField.getText().toString(), null, null, this.user);
    // Later clicks do nothing, and nothing in this class turns the button back on.
    this.button.setEnabled(false);
  }
}
