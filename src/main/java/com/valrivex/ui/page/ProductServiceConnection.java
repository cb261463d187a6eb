/*
 * Gives ManageProduct its Updater once the local binder arrives and registers the activity for
 * status changes. When the service drops, the reference is cleared.
 */
package com.valrivex.ui.page;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valrivex.Service.Updater;

class ProductServiceConnection implements ServiceConnection {
  final ManageProduct product;
  ProductServiceConnection(ManageProduct product) {
    this.product = product;
  }
  @Override
  public void onServiceConnected(ComponentName className, IBinder service) {
      // The cast works only for the in-process binder that Updater returns.
      Updater.LocalBinder binder = (Updater.LocalBinder) service;
      this.product.updater = binder.getService();
      // This registration is the one that ManageProduct.onDestroy removes.
      this.product.updater.addStatusListener(this.product);
  }

  @Override
  public void onServiceDisconnected(ComponentName arg0) {
      // Cleared so onDestroy skips removeStatusListener on a lost service.
      product.updater = null;
  }
}
