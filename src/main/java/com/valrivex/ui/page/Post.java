/*
 * Activity showing a single post identified by the appId and postId extras. When both are nonzero
 * it binds and starts the Updater service; otherwise it finishes at once. loadData sends a
 * post-visit message when signed in and posts PostRefreshRunnable to the UI thread, and onPause
 * sends the matching post-leave message. The four send callbacks take no action.
 * hideProgressDialog builds the RelativeLayout content once, using the paused field as a busy
 * flag.
 */
package com.valrivex.ui.page;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.chunk.RpcClient;
import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;

public class Post extends BaseServiceActivity implements RpcClient.PostLeaveCallback,RpcClient.PostVisitCallback{
    /**
     * Read from the "postId" extra; zero makes onCreate finish without binding.
     */
    int postId;

    // Builds the content once the service is bound; the flag guards against re-entry.
    final void hideProgressDialog() {
        if (this.paused) {
            return;
        }
        this.paused = true;
        if (this.updater == null) {
            return;
        }
        // Content is built only once; later calls keep the existing layout.
        if (this.contentLayout == null) {
            this.initContent();
            this.setContentView(this.contentLayout);
            if (Build.VERSION.SDK_INT >= 17) {
                // Applied after setContentView; needs API 17 or later.
                this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
        this.paused = false;
    }

    @Override
    public void onPostLeaveSent(Request pre) {

    }

    @Override
    public void onPostVisitSent(Request pre) {

    }

    @Override
    public void onPostLeaveFailed(Request pre, Request.RequestError error, Object data) {

    }

    @Override
    public void onPostVisitFailed(Request pre, Request.RequestError error, Object data) {

    }

    @Override
    public void initContent() {
        this.contentLayout = new RelativeLayout(this);
        this.contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.setTitle("مطلب");
    }



    @Override
    public void loadData() {
        // The visit is reported only when signed in; the refresh runnable is posted either way.
        if (this.updater.isSignedIn()) {
            this.updater.messageSender.sendPostVisit(this.appId, this.postId, 0, null, null, this);
        }
        this.runOnUiThread(new PostRefreshRunnable(this));
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final Intent intent = this.getIntent();
        this.appId = intent.getLongExtra("appId", 0L);
        this.postId = intent.getIntExtra("postId", 0);
        // Both ids are required; a missing extra defaults to 0 and ends the activity.
        if (this.appId != 0L && this.postId != 0) {
            this.serviceConnection = new PostServiceConnection(this);
            // Cleared here so the first hideProgressDialog call is not skipped.
            this.paused = false;
            final Intent serviceIntent = new Intent(this, Updater.class);
            this.updater = null;
            this.bindService(serviceIntent, this.serviceConnection, BIND_AUTO_CREATE);
            // startService keeps the service running beyond this binding.
            this.startService(serviceIntent);
            return;
        }
        this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from status callbacks only when the updater was set.
        if (this.updater != null) {
            this.updater.removeStatusListener(this);
        }
        if (this.serviceConnection != null) {
            this.unbindService(this.serviceConnection);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause reports leaving the post, paired with the visit sent in loadData. Nothing is
        // sent before the updater is set or when not signed in.
        if (this.updater != null && this.updater.isSignedIn()) {
            this.updater.messageSender.sendPostLeave(this.appId, this.postId, 0, null, null, this);
        }
    }
}
