/*
 * Activity with a name field and a button that creates a channel through the Updater service.
 * onCreate builds a vertically centred form, hooks the button to onClick, and binds and starts
 * Updater through ChannelCreateServiceConnection. onClick checks the name and the service, then
 * calls sendCreateChannel with the name. Results come back on the listener methods, and each one
 * posts a task to the UI thread. onChannelCreated takes the reply's timestamp as appId and sends a
 * second sendCreateChannel for channelName. onChannelAdded posts ChannelCreateOpenChannelRunnable
 * with the returned id.
 */
package com.valrivex.ui.page;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;

import app.chunk.ChunkParser2;
import app.chunk.RpcClient;

public class ChannelCreate extends AppCompatActivity implements Updater.StatusListener, View.OnClickListener, RpcClient.ChannelCreateListener, RpcClient.ChannelErrorListener{
    /**
     * Starts at 0 and is set only in onChannelCreated, from the reply's timestamp.
     */
    long appId=0;
    protected ServiceConnection serviceConnection;
    public Updater updater;
    EditText nameInput;
    Button createButton;
    /**
     * Name captured at click time, before validation; onChannelCreated reuses it for the follow-up
     * request.
     */
    String channelName;
    @Override
    public void onChannelAddError(Request request, Request.RequestError requestError, Object obj) {
        runOnUiThread(new ShowChannelCreateError(this));
    }

    @Override
    public void onChannelCreated(Request request, ChunkParser2 result) {
        ChunkParser2.TimestampChunk timestampChunk = result.timestampChunk;
        // A reply without a timestamp chunk posts ChannelCreateErrorToast and sends nothing
        // further.
        if (timestampChunk == null) {
            runOnUiThread(new ChannelCreateErrorToast(this));
            return;
        }
        appId=timestampChunk.timestamp;
        // The second request carries the new appId and the stored name, and replies come back to
        // this object.
        updater.messageSender.sendCreateChannel(appId, channelName, null, null, this);
    }

    @Override
    public void onStatusChanged(String broadcast, Updater.ServiceState state, int progress) {
        // A state other than SignedIn posts the broadcast text through
        // ChannelCreateStringCallback; SignedIn posts ChannelCreateEmptyCallback instead.
        if(state != Updater.ServiceState.SignedIn)
            runOnUiThread(new ChannelCreateStringCallback(this,broadcast));
        else {
            runOnUiThread(new ChannelCreateEmptyCallback(this));
        }
    }

    @Override
    public void onCreateFailed(Request request, Request.RequestError requestError, Object obj) {
        runOnUiThread(new ChannelCreateFailureToast(this));
    }

    @Override
    public void onChannelAdded(Request request, int reqId) {
        // The id from the reply is handed to ChannelCreateOpenChannelRunnable on the UI thread.
        runOnUiThread(new ChannelCreateOpenChannelRunnable(this,reqId));
    }

    @Override
    public void onClick(View view) {
        // Does nothing if the name field has not been created yet.
        if(nameInput == null)return;
        channelName = nameInput.getText().toString();
        // A name that is only whitespace, such as "   ", is rejected with a long toast; otherwise
        // the untrimmed text is what gets sent.
        if(channelName.trim().equals("")){
            Toast.makeText(this, "نام را وارد کنید.", Toast.LENGTH_LONG).show();
            return;
        }
        // There are three outcomes: no service bound, service not signed in, or the create request
        // is sent with the field's current text.
        if(updater==null)
            Toast.makeText(this, "خطا در اتصال به سرویس" , Toast.LENGTH_LONG).show();
        else if(!updater.isSignedIn())
            Toast.makeText(this, "اتصال به سرور برقرار نیست",Toast.LENGTH_LONG).show();
        else
            updater.messageSender.sendCreateChannel(nameInput.getText().toString(), null, null, this);

    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        RelativeLayout basePanel = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        basePanel.setLayoutParams(params);

        // The form sits in a RelativeLayout that is centred vertically inside the full-screen base
        // panel.
        RelativeLayout interpretLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams interpretParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        interpretParams.addRule(RelativeLayout.CENTER_VERTICAL);
        interpretLayout.setLayoutParams(interpretParams);
        basePanel.addView(interpretLayout);

        LinearLayout HalfBasePanel = new LinearLayout(this);
        HalfBasePanel.setOrientation(LinearLayout.VERTICAL);
        interpretLayout.addView(HalfBasePanel);
        HalfBasePanel.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView questionText = new TextView(this);
        questionText.setText("نام کانال را وارد کنید");
        // The typeface is loaded from the app's assets each time onCreate runs.
        questionText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/IRANSansWeb.ttf"));
        HalfBasePanel.addView(questionText);


        nameInput = new EditText(this);
        nameInput.setHint("نام کانال");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameInput.setLayoutParams(layoutParams);
        HalfBasePanel.addView(nameInput);


        createButton = new Button(this);
        createButton.setText("ایجاد شود");
        createButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        HalfBasePanel.addView(createButton);



        setContentView(basePanel);
        createButton.setOnClickListener(this);
        serviceConnection = new ChannelCreateServiceConnection(this);
        Intent serviceIntent = new Intent(this, Updater.class);
        // updater stays null until something else sets it, which is why onClick checks it before
        // sending.
        updater=null;
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(serviceIntent);
        if(getSupportActionBar() != null){
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("ایجاد کانال");
        if(android.os.Build.VERSION.SDK_INT >= 17)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before unbinding, so no status callbacks reach a destroyed
        // activity.
        if(updater!=null)updater.removeStatusListener(this);
        if(serviceConnection!=null)unbindService(serviceConnection);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return false;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
