/*
 * Handles the positive button of the delete confirmation built by DeleteAppClickListener, sending
 * a delete request for the owning ConfigureDetail's appId through the updater's message sender.
 */
package com.valrivex.ui.configure;

import android.content.DialogInterface;

/**
 * 确认删除时的处理.
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
  final DeleteAppClickListener owner;

  ConfirmDeleteListener(DeleteAppClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ConfigureDetail detail = this.owner.detail;
    // When the service is not bound or has no sender, no request is sent and the user gets no
    // message.
    if (detail.updater == null || detail.updater.messageSender == null) {
      return;
    }
    detail.updater.messageSender.deleteApp(detail.appId, null, null,
        detail);
  }
}
