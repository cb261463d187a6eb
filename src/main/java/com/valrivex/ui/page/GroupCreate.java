/*
 * Activity that creates a group from a typed name in two server steps and then opens its chat. A
 * click validates the name and, when the bound Updater service is signed in, calls createGroup;
 * onGroupCreated takes the new id from the reply's timestamp chunk and calls createChat with it
 * and the same name. onRequestDone and onCreated both post GroupChatOpener, while each failure
 * callback posts its own runnable to the UI thread. onCreate builds the form in code, shows a
 * bottom-sheet dialog at once, and binds and starts the service; onDestroy dismisses the dialog,
 * removes the status listener and unbinds.
 */
package com.valrivex.ui.page;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivex.Service.Request;

import app.chunk.ChunkParser2;
import app.chunk.RpcClient;

public class GroupCreate extends android.support.v7.app.AppCompatActivity implements View.OnClickListener, RpcClient.ChatRefreshListener, com.valrivex.Service.Updater.StatusListener, RpcClient.ListCallback2, RpcClient.ErrorListener2 {
    EditText nameInput;
    Button createButton;
    /**
     * Private, so within this class it is dismissed only in onDestroy.
     */
    private android.support.design.widget.BottomSheetDialog progressDialog;
    /**
     * Holds the status from the latest onCreated call.
     */
    int statusCode;
    /**
     * Id of the new group, taken from the create reply's timestamp chunk and passed on to
     * createChat.
     */
    long createdGroupId;
    /**
     * Name captured on the latest click; createChat reuses it after the group has been made.
     */
    String groupName;
    protected ServiceConnection serviceConnection;
    public com.valrivex.Service.Updater updater;

    @Override
    public void onCreated(Request request, int status) {
        statusCode = status;
        // The group's chat exists now: open it.
        runOnUiThread(new GroupChatOpener(this));
    }

    @Override
    public void onCreateError(Request request, Request.RequestError error, Object extra) {
        runOnUiThread(new ChannelCreateErrorRunnable(this));
    }

    @Override
    public void onGroupCreated(Request request, ChunkParser2 parser) {
        // A reply without a timestamp chunk is treated as a failure, and no chat is requested.
        ChunkParser2.TimestampChunk tc = parser.timestampChunk;

        if(tc != null) {
            createdGroupId = tc.timestamp;

            // The chat is created under the new group id and the name stored by the latest click.
            updater.messageSender.createChat(createdGroupId, groupName, null, null, this);
        }
        else
        {
            runOnUiThread(new GroupCreateFailToast(this));
        }
    }

    @Override
    public void onRequestDone(Request request) {
        // Chat creation has finished, so the same opener as in onCreated is posted.
        runOnUiThread(new GroupChatOpener(this));
    }

    @Override
    public void onRequestFailed(Request request, Request.RequestError error, Object extra) {
        runOnUiThread(new GroupCreateFinishRunnable(this));
    }

    @Override
    public void onGroupFailed(Request request, Request.RequestError error, Object extra) {
        runOnUiThread(new GroupCreateRetryToast(this));
    }

    @Override
    public void onStatusChanged(String s, com.valrivex.Service.Updater.ServiceState signInState, int i) {
        // When not signed in, the status text s goes to GroupNameSetter; when signed in,
        // GroupCreateResetRunnable is posted.
        if(signInState != com.valrivex.Service.Updater.ServiceState.SignedIn) {
            runOnUiThread(new GroupNameSetter(this, s));
        } else {
            runOnUiThread(new GroupCreateResetRunnable(this));
        }
    }

    @Override
    public void onClick(View v) {
        // nameInput is null until onCreate builds the form, so an earlier click does nothing.
        if(nameInput == null)
            return;

        groupName = nameInput.getText().toString();
        String message;
        // Whitespace-only names are rejected: "  " trims to "" and gets the enter-a-name message.
        if(groupName.trim().equals(""))
            message = "نام را وارد کنید.";
        else
        if(updater != null) {
            if(updater.isSignedIn()) {
                // The name is read again from the field without trimming, so surrounding spaces
                // are sent as typed.
                updater.messageSender.createGroup(nameInput.getText().toString(), null, null, this);
                return;
            }

            message = "اتصال به سرور برقرار نیست";
        }
        else
            message = "خطا در اتصال به سرویس";

        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout mainLayout = new RelativeLayout(this);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams
            (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        RelativeLayout gravityLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams relativeLp = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLp.addRule(RelativeLayout.CENTER_VERTICAL);
        gravityLayout.setLayoutParams(relativeLp);
        mainLayout.addView(gravityLayout);

        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        gravityLayout.addView(contentLayout);

        relativeLp = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(relativeLp);

        TextView text = new TextView(this);
        Typeface face = Typeface.createFromAsset(getAssets(),
                "fonts/IRANSansWeb.ttf");
        text.setText("نام گروه را وارد کنید");
        text.setTypeface(face);
        contentLayout.addView(text);

        nameInput = new EditText(this);
        nameInput.setHint("نام گروه");

        relativeLp = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameInput.setLayoutParams(relativeLp);
        contentLayout.addView(nameInput);

        createButton = new Button(this);
        createButton.setText("ایجاد شود");
        createButton.setLayoutParams(new LinearLayout
                .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(createButton);

        // Shown right after setContentView and before the service is bound.
        progressDialog = new android.support.design.widget.BottomSheetDialog(this);

        LinearLayout internalLayout = new LinearLayout(this);
        TextView tv = new TextView(this);
        tv.setText("test");
        internalLayout.addView(tv);

        progressDialog.setContentView(internalLayout);

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so the flag is added only there.
        if (Build.VERSION.SDK_INT >= 19) {
            progressDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(mainLayout);

        progressDialog.show();

        createButton.setOnClickListener(this);

        serviceConnection = new GroupCreateServiceConnection(this);
        Intent intent = new Intent(this, com.valrivex.Service.Updater.class);
        // Cleared before binding, so onClick reports the service error until updater is set.
        updater = null;
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // startService also marks the service started, so it outlives this activity's unbind.
        startService(intent);

        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        this.setTitle("ایجاد گروه");

        if(android.os.Build.VERSION.SDK_INT >= 17)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    @Override
    public void onDestroy() {
        // Dismissed before destruction so the dialog's window is not leaked from a destroyed
        // activity.
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        // Skipped while updater is null.
        if(updater != null) {
            updater.removeStatusListener(this);
        }

        if(serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id) {
            case android.R.id.home:
                // Returning false here skips the superclass handling for the home item.
                finish();
                return false;
        }

        return super.onOptionsItemSelected(item);
    }
}
