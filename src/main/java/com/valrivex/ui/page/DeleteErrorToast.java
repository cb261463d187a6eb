/*
 * Shows a fixed short error toast on the PlaceManage activity when it runs, and changes no other
 * state.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

class DeleteErrorToast implements Runnable {
  final PlaceManage activity;
  DeleteErrorToast(PlaceManage activity) {
    this.activity = activity;
  }
  @Override
  public void run() {
    Toast.makeText(this.activity, "خطایی در حذف محدوده رخ داد.", Toast.LENGTH_SHORT).show();
  }
}
