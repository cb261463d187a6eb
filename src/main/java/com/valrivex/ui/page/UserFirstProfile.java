/*
 * Collects a user's first and last name on a screen built in code and sends them through the bound
 * Updater service. onCreate needs a nonzero requestId extra. It builds the form and two bottom
 * bars that share one slot, binds and starts the service, and attaches a click listener to the
 * submit bar. submitForm checks the input and the service, then swaps the submit bar for the
 * loading bar and sends the request. Replies, errors and service status changes are turned into
 * tasks run on the UI thread. onDestroy removes the listener and unbinds.
 */
package com.valrivex.ui.page;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.chunk.RpcClient2;
import app.chunk.Wrapper;
import com.valrivex.Service.Message;
import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;

public class UserFirstProfile extends android.support.v7.app.AppCompatActivity implements Updater.StatusListener, RpcClient2.ReplyCallback {
    /**
     * Second input; its trimmed text is sent even when empty, since only the name is required.
     */
    EditText familyInput;
    /**
     * Bottom bar holding a progress indicator; it takes the submit bar's place while a request is
     * pending and starts hidden.
     */
    RelativeLayout loadingPanel;
    EditText nameInput;
    protected ServiceConnection connection;
    /**
     * Read from the launching intent; zero counts as missing. Sent as the second argument of
     * sendNamedRecord.
     */
    int requestId;
    RelativeLayout submitPanel;
    /**
     * Null until assigned after binding; submitForm checks it before each send.
     */
    public Updater service;

    /**
     * Converts dp to pixels with the current display metrics; for example 50 dp at a density of
     * 2.0 gives 100.0, which callers cast to int.
     */
    public float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }

    /**
     * Checks run in order: empty name, no service, not signed in. Each failure shows a long toast
     * and leaves the form as it is. Only when all three pass is the request sent, with this
     * activity as the callback.
     */
    final void submitForm() {
        // Trimmed first, so a name made only of spaces counts as empty.
        String name = this.nameInput.getText().toString().trim();
        String family = this.familyInput.getText().toString().trim();
        if (name.equals("")) {
            Toast.makeText(this, "لطفا نام را وارد کنید.", Toast.LENGTH_LONG).show();
            return;
        }
        else {
            if (this.service == null) {
                Toast.makeText(this, "اتصال سرویس برقرار نیست", Toast.LENGTH_LONG).show();
                return;
            }
            else if (!this.service.isSignedIn()) {
                Toast.makeText(this, "ارتباط با سرور برقرار نیست", Toast.LENGTH_LONG).show();
            }
            else {
                // Hiding the submit bar stops repeat taps while the request is pending.
                this.submitPanel.setVisibility(View.GONE);
                this.loadingPanel.setVisibility(View.VISIBLE);
                // The first argument is fixed at 0; the result comes back through onReply or
                // onError.
                this.service.requestSender.sendNamedRecord(0L, this.requestId, name, family, null, null, this);
            }
        }
    }

    @Override
    public void onReply(Request request, Wrapper reply) {
        Runnable task;
        if (reply.marker != null) {
            this.service.pendingFlag = true;
            task = new ProfileSavedHandler(this);
        }
        else {
            task = new ProfileRetryToast(this);
        }
        this.runOnUiThread(task);
    }

    @Override
    public void onStatusChanged(String message, Updater.ServiceState state, int code) {
        if (state != Updater.ServiceState.SignedIn) {
            this.runOnUiThread(new UserFirstProfileShowTask(this, message));
        }
        else {
            this.runOnUiThread(new UserFirstProfileResetTask(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if (intent == null) {
            this.finish();
        }
        else {
            this.requestId = intent.getIntExtra("requestId", 0);
            if (this.requestId == 0) {
                this.finish();
            }
            else {
                // This font is used for the prompt and both bar labels.
                Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/IRANSansWeb.ttf");
                RelativeLayout root = new RelativeLayout(this);
                root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                RelativeLayout center = new RelativeLayout(this);
                RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                centerParams.setMargins((int)this.dpToPx(50), 0, (int)this.dpToPx(50), 0);
                center.setLayoutParams(centerParams);
                root.addView(center);
                LinearLayout form = new LinearLayout(this);
                form.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                form.setOrientation(LinearLayout.VERTICAL);
                center.addView(form);
                TextView prompt = new TextView(this);
                prompt.setText("لطفا مشخصات خود را وارد کنید.");
                prompt.setTypeface(typeface);
                form.addView(prompt);
                this.nameInput = new EditText(this);
                this.nameInput.setHint("نام");
                this.nameInput.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                form.addView(this.nameInput);
                this.familyInput = new EditText(this);
                this.familyInput.setHint("نام خانوادگی");
                this.familyInput.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                form.addView(this.familyInput);
                // The clickable colored bar serves as the submit button.
                this.submitPanel = new RelativeLayout(this);
                this.submitPanel.setClickable(true);
                this.submitPanel.setBackgroundColor(Color.GREEN);
                RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)this.dpToPx(50));
                // The loading panel uses the same slot, and only one of the two is visible at a time.
                submitParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                this.submitPanel.setLayoutParams(submitParams);
                root.addView(this.submitPanel);
                TextView submitLabel = new TextView(this);
                RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                submitLabel.setLayoutParams(labelParams);
                submitLabel.setText("ثبت");
                submitLabel.setTypeface(typeface, Typeface.BOLD);
                this.submitPanel.addView(submitLabel);
                this.loadingPanel = new RelativeLayout(this);
                this.loadingPanel.setBackgroundColor(Color.GREEN);
                // Hidden at first so only the submit bar shows in the shared slot.
                this.loadingPanel.setVisibility(View.GONE);
                RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)this.dpToPx(50));
                loadingParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                this.loadingPanel.setLayoutParams(loadingParams);
                ProgressBar progress = new ProgressBar(this);
                progress.setIndeterminate(false);
                LinearLayout loadingRow = new LinearLayout(this);
                loadingRow.setOrientation(LinearLayout.HORIZONTAL);
                RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rowParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                loadingRow.setLayoutParams(rowParams);
                loadingRow.addView(progress);
                TextView loadingLabel = new TextView(this);
                loadingLabel.setText("در حال بررسی");
                LinearLayout.LayoutParams loadingLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                loadingLabelParams.gravity = Gravity.CENTER_VERTICAL;
                loadingLabel.setLayoutParams(loadingLabelParams);
                loadingLabel.setTypeface(typeface, Typeface.BOLD);
                loadingRow.addView(loadingLabel);
                this.loadingPanel.addView(loadingRow);
                root.addView(this.loadingPanel);
                this.connection = new UserFirstProfileConnection(this);
                Intent serviceIntent = new Intent(this, Updater.class);
                // Set to null before binding, so submitForm refuses to send until a service
                // reference is assigned.
                this.service = null;
                // BIND_AUTO_CREATE creates the service if needed; startService keeps it running
                // past this binding.
                this.bindService(serviceIntent, this.connection, BIND_AUTO_CREATE);
                this.startService(serviceIntent);
                this.submitPanel.setOnClickListener(new UserFirstProfileClickListener(this));
                this.setContentView(root);
                this.setTitle("ثبت اطلاعات اولیه");
                // The call exists only from API level 17.
                if (Build.VERSION.SDK_INT >= 17) {
                    this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }

                // The action bar can be absent, so it is checked before the up button is enabled.
                if (this.getSupportActionBar() != null) {
                    this.getSupportActionBar().setHomeButtonEnabled(true);
                    this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.service != null) {
            this.service.removeStatusListener(this);
        }

        if (this.connection != null) {
            this.unbindService(this.connection);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case 16908332:
                this.finish();
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onError(Request request, Request.RequestError error, Object result) {
        UserFirstProfileSwitchRunnable switchRunnable = new UserFirstProfileSwitchRunnable(this);
        this.runOnUiThread(switchRunnable);
        int hasMessage;
        if (error == Request.RequestError.Exception) {
            // When the error is Exception, result is taken to be a Message.
            if (((Message) result).nameMessage != null) {
                hasMessage = 1;
            } else {
                hasMessage = 0;
            }
        } else {
            hasMessage = 0;
        }
        Runnable errorRunnable;
        if (hasMessage != 0) {
            errorRunnable = new ProfileMessageToast(this, result);
        } else {
            errorRunnable = new ProfileRetryToast(this);
        }
        this.runOnUiThread(errorRunnable);
    }
}
