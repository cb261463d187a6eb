/*
 * Activity that builds a two-question wizard screen in code and binds to the Updater service for
 * the app named by the "appId" intent extra. onCreate rejects a missing or zero id. Otherwise it
 * binds and starts the service through AppCreateWizardConnection, then lays out two yes/no toggle
 * pairs and a rounded green note. Service status arrives in onStatusChanged. A state other than
 * SignedIn posts a status task. SignedIn posts an empty task and asks messageSender.requestSession
 * for appId with this object as listener. The reply lands in onSessionReady, which keeps the
 * payload in appInfo, or in onSessionLost, which posts AppInfoErrorFinisher.
 */
package com.valrivex.ui.page;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;

import app.chunk.ContainerFile;
import app.chunk.RpcClient;
import app.chunk.Track;

public class AppCreateWizard extends AppCompatActivity implements Updater.StatusListener, RpcClient.OnEditListener {
    /**
     * Read from the "appId" extra in onCreate; 0 means absent and makes onCreate finish early.
     */
    public long appId = 0;
    protected ServiceConnection serviceConnection;
    /**
     * Reset to null in onCreate before binding; onStatusChanged dereferences it without a check,
     * while onDestroy uses it only when non-null.
     */
    public  Updater updater;
    /**
     * Filled by onSessionReady from the reply body's payload; stays null until then, and also when
     * the body is missing.
     */
    private Track appInfo;
    @Override
    public void onSessionLost(Request request, Request.RequestError requestError, Object obj) {
        // The reply is handled by posting AppInfoErrorFinisher through runOnUiThread, whatever
        // error or object is passed in.
        runOnUiThread(new AppInfoErrorFinisher(this));
    }

    @Override
    public void onSessionReady(Request request, ContainerFile containerFile, boolean z) {
        ContainerFile.ContainerBody body = containerFile.body;
        // A reply without a body counts as a load failure: WizardLoadErrorTask is posted and
        // appInfo is left unchanged.
        if (body == null) {
            runOnUiThread(new WizardLoadErrorTask(this));
        } else {
            appInfo = body.payload;
        }
    }

    @Override
    public void onStatusChanged(String str, Updater.ServiceState serviceState, int i) {
        // A state other than SignedIn posts the broadcast text through WizardStatusTask and
        // returns before any request is sent.
        if (serviceState != Updater.ServiceState.SignedIn) {
            runOnUiThread(new WizardStatusTask(this, str));
            return;
        }
        runOnUiThread(new EmptyStatusTask(this));
        // Each SignedIn notification sends a fresh session request for appId, so updater must
        // already be set by this point; replies come back to onSessionReady or onSessionLost on
        // this object.
        updater.messageSender.requestSession(appId, null, null, this);
    }

    /**
     * For example, at density 2.0, 10 dp gives 20 px. Callers cast to int, which truncates: 10 dp
     * at density 1.33 gives 13.
     */
    public float dpToPx(int i) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i,
                getResources().getDisplayMetrics());
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 0 is also the default for a missing extra, so a missing id and an explicit 0 are both
        // rejected.
        appId = getIntent().getLongExtra("appId", 0);
        if(appId == 0){
            Toast.makeText(this,"شناسه برنامه نامشخص است.",Toast.LENGTH_SHORT).show();
            finish();
            // Returning here skips the service bind and layout, which leaves serviceConnection
            // null for onDestroy.
            return;
        }
        serviceConnection = new AppCreateWizardConnection(this);
        Intent serviceIntent = new Intent(this, Updater.class);
        updater=null;
        // Binding with BIND_AUTO_CREATE and also calling startService makes the service a started
        // one, so it does not depend only on this activity's binding.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(serviceIntent);

        LinearLayout basePanel = new LinearLayout(this);
        basePanel.setOrientation(LinearLayout.VERTICAL);

        LinearLayout firstQuestionPanel = new LinearLayout(this);
        firstQuestionPanel.setOrientation(LinearLayout.HORIZONTAL);
        TextView firstQuestionTv = new TextView(this);
        firstQuestionTv.setText("آیا دارای کسب و کار هستید؟");
        firstQuestionPanel.addView(firstQuestionTv);
        ToggleButton firstQuestionAnswerYes = new ToggleButton(this);
        // The same label is used for the on and off states, so the button text stays the same when
        // toggled.
        firstQuestionAnswerYes.setTextOn("بله");
        firstQuestionAnswerYes.setTextOff("بله");
        firstQuestionPanel.addView(firstQuestionAnswerYes);
        ToggleButton firstQuestionAnswerNo = new ToggleButton(this);
        firstQuestionAnswerNo.setTextOff("خیر");
        firstQuestionAnswerNo.setTextOn("خیر");
        firstQuestionPanel.addView(firstQuestionAnswerNo);
        // Each toggle gets a listener that holds the opposite button of its pair, which links the
        // yes and no buttons of one question.
        firstQuestionAnswerYes.setOnCheckedChangeListener(new AppCreateWizardToggleListener(this,firstQuestionAnswerNo));
        firstQuestionAnswerNo.setOnCheckedChangeListener(new AppCreateWizardToggleListener(this,firstQuestionAnswerYes));
        basePanel.addView(firstQuestionPanel);

        LinearLayout secondQuestionPanel = new LinearLayout(this);
        secondQuestionPanel.setOrientation(LinearLayout.HORIZONTAL);
        TextView secondQuestionTv = new TextView(this);
        secondQuestionTv.setText("آیا محصولاتی برای ارائه دارید؟");
        secondQuestionPanel.addView(secondQuestionTv);
        ToggleButton secondQuestionAnswerYes = new ToggleButton(this);
        secondQuestionAnswerYes.setTextOn("بله");
        secondQuestionAnswerYes.setTextOff("بله");
        secondQuestionPanel.addView(secondQuestionAnswerYes);
        ToggleButton secondQuestionAnswerNo = new ToggleButton(this);
        secondQuestionAnswerNo.setTextOff("خیر");
        secondQuestionAnswerNo.setTextOn("خیر");
        secondQuestionPanel.addView(secondQuestionAnswerNo);
        secondQuestionAnswerYes.setOnCheckedChangeListener(new AppCreateWizardToggleListener(this,secondQuestionAnswerNo));
        secondQuestionAnswerNo.setOnCheckedChangeListener(new AppCreateWizardToggleListener(this,secondQuestionAnswerYes));
        basePanel.addView(secondQuestionPanel);

        LinearLayout editStateLabelPanel = new LinearLayout(this);
        LinearLayout.LayoutParams editStateLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins and padding are 10 dp on every side; at density 2.0 that is 20 px each.
        editStateLayoutParams.setMargins((int)dpToPx(10),(int)dpToPx(10),(int)dpToPx(10),(int)dpToPx(10));
        editStateLabelPanel.setPadding((int)dpToPx(10),(int)dpToPx(10),(int)dpToPx(10),(int)dpToPx(10));
        editStateLabelPanel.setLayoutParams(editStateLayoutParams);


        TextView editStateLabel = new TextView(this);
        editStateLabel.setText("تمامی این موارد قابل ویرایش است.");
        LinearLayout.LayoutParams editStateParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editStateParams.gravity=Gravity.CENTER;
        editStateLabel.setLayoutParams(editStateParams);
        editStateLabelPanel.addView(editStateLabel);

        GradientDrawable editStateDrawable = new GradientDrawable();
        editStateDrawable.setColor(0xFF33BB33);
        editStateDrawable.setCornerRadius(dpToPx(10));
        // setBackground exists from API 16 (JELLY_BEAN); older devices fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            editStateLabelPanel.setBackground(editStateDrawable);
        } else {
            editStateLabelPanel.setBackgroundDrawable(editStateDrawable);
        }
        basePanel.addView(editStateLabelPanel);


        setContentView(basePanel);

        // getSupportActionBar() may return null, so each call is guarded.
        if(getSupportActionBar() != null){
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("دستیار ایجاد برنامه");
        // Layout direction was added in API 17, so older versions keep the default direction.
        if(android.os.Build.VERSION.SDK_INT >= 17)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The status listener is removed before unbinding, so status callbacks stop reaching this
        // destroyed activity.
        if(updater!=null)updater.removeStatusListener(this);
        // serviceConnection is null when onCreate finished early on a missing id, and then the
        // unbind is skipped.
        if(serviceConnection!=null)unbindService(serviceConnection);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home/up item finishes the activity and returns false; every other item goes to the
        // superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return false;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
