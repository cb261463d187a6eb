/*
 * Handles incoming view links by parsing an app id from the link host. Product and chat paths are
 * forwarded straight to their screens and this activity finishes. Other paths bind the Updater
 * service, wait for a signed-in status, then request the app's session and open its page. Failures
 * show a toast and close the activity.
 */
package com.valrivex.app;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.chunk.ContainerFile;
import app.chunk.RpcClient;
import app.chunk.Track;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.ui.page.Chat;
import com.valrivex.ui.page.ProductDetail;

public class Uri extends android.support.v7.app.AppCompatActivity
    implements Updater.StatusListener, RpcClient.OnEditListener {
  /**
   * Set only when onCreate reaches the binding step, so onDestroy unbinds only in that case.
   */
  protected ServiceConnection serviceConnection;
  public Updater updater;
  /**
   * Parsed from the link host; zero means no usable host was found.
   */
  long appId;

  final void requestAppInfo() {
    // Null until UpdaterConnection delivers the service. The call at the end of onCreate therefore
    // returns here, and ConnectTask repeats it after a SignedIn status.
    if (updater == null) {
      return;
    }

    if (!updater.isSignedIn()) {
      Toast.makeText(this, "اتصال با سرور برقرار نیست.", Toast.LENGTH_SHORT)
          .show();

      this.finish();
      return;
    }

    updater.messageSender.requestSession(
        appId, null, null, this);
  }

  @Override public void onSessionLost(
      Request request, Request.RequestError error, Object errorArg) {
    this.runOnUiThread(new FetchErrorExitTaskAlt(this));
  }

  @Override public void onSessionReady(
      Request request, ContainerFile response, boolean success) {
    // Only a response whose body carries a payload opens the app page; anything else shows the
    // error toast and exits.
    if (response.body != null && response.body.payload != null) {
      Track app = response.body.payload;

      MainActivity.openAppPage(app, this, true);
    } else {
      this.runOnUiThread(new FetchErrorExitTask(this));
    }
  }

  @Override
  public void onStatusChanged(String s, Updater.ServiceState state, int i) {
    if (state != Updater.ServiceState.SignedIn) {
      this.runOnUiThread(new ReportStatusTask(this, s));
    } else {
      this.runOnUiThread(new ConnectTask(this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent     = getIntent();
    String data_2     = intent.getAction();
    // Only ACTION_VIEW intents with data, host and path get past these checks.
    if (data_2 == null || !data_2.equals(Intent.ACTION_VIEW))
      { finish(); return; }
    android.net.Uri data = intent.getData();
    if (data == null) {
      finish();
      return;
    }

    String path = data.getPath();
    String host = data.getHost();
    if (host == null || path == null)
      { finish(); return; }

    // A 25-character host that starts with "app" and contains the expected domain after its first
    // character carries the id as seven hex digits at positions 3 to 9. For example, "00001a2"
    // gives 418. Other hosts leave appId at zero.
    if (host.length() == 25
          && host.substring(0, 3).equals("app")
          && host.indexOf(".mylink.example") > 0) {
      try {
        appId = Integer.parseInt(
          host.substring(3, 10) , 16);
      } catch (Exception ignore) {
        finish();
        return;
      }
    }

    if (appId == 0) {
      Toast.makeText(
          this, "Unknown app", Toast.LENGTH_SHORT).show();
      finish();
      return;
    } else if (path.length() == 16
          && path.substring(1, 8).equals("product")) {
      Intent view = new Intent(this, ProductDetail.class);
      view.putExtra("appId", appId);
      int productId;
      try {
        productId = Integer.parseInt(
            path.substring(8, 16) , 16);
      } catch (Exception ignore) {
        finish();
        return;
      }
      view.putExtra("productId", productId);
      startActivity(view);
      finish();
      return;
    } else if (path.length() == 1 && path.equals("/")) {
      // Root page
    } else if (path.length() == 13
          && path.substring(1, 5).equals("chat")) {
      Intent view = new Intent(this, Chat.class);
      view.putExtra("appId", appId);
      int chatId;
      try {
        chatId = Integer.parseInt(
            path.substring(5, 13) , 16);
      } catch (Exception ignore) {
        finish();
        return;
      }
      view.putExtra("chatId", chatId);
      startActivity(view);
      finish();
      return;
    }

    // The root path and any unmatched path reach this point. startService keeps the service
    // running beyond this binding.
    serviceConnection = new UpdaterConnection(this);
    Intent serviceIntent = new Intent(this, Updater.class);
    updater = null;
    this.bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    this.startService(serviceIntent);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    setTitle("");

    requestAppInfo();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (updater != null) {
      updater.removeStatusListener(this);
    }
    if (serviceConnection != null) {
      this.unbindService(serviceConnection);
    }
  }
}
