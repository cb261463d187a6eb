/*
 * Shows a saved toast, then reports RESULT_OK to the caller of UserFirstProfile and closes it.
 */
package com.valrivex.ui.page;

import android.app.Activity;
import android.widget.Toast;

class ProfileSavedHandler implements Runnable {
  final UserFirstProfile activity;
  ProfileSavedHandler(UserFirstProfile activity) {
    this.activity = activity;
  }
  @Override
  public void run() {
    Toast.makeText(this.activity, "اطلاعات ثبت شد.", Toast.LENGTH_SHORT).show();
    // The result is set before finish, so the caller receives RESULT_OK.
    this.activity.setResult(Activity.RESULT_OK);
    this.activity.finish();
  }
}
