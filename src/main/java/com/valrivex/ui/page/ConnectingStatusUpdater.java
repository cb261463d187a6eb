/*
 * Runnable that sets the holder activity's connectingText to "Connecting"; it changes a view, so
 * it runs on the main thread.
 */
package com.valrivex.ui.page;

class ConnectingStatusUpdater implements Runnable {
    final BaseServiceActivity holder;

    ConnectingStatusUpdater(BaseServiceActivity holder) {
        this.holder = holder;

    }

    @Override
    public void run() {
        holder.connectingText.setText("Connecting");

    }
}
