package com.valrivex.ui.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivex.Service.Message;
import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import app.chunk.RpcClient2;

/**
 * Second step of phone verification: asks for the SMS code sent by MobileVerify and checks it
 * through the Updater service.
 */
public class MobileVerifyCode extends android.support.v7.app.AppCompatActivity implements Updater.StatusListener, RpcClient2.VerifyCodeCallback {
  EditText codeInput;
  RelativeLayout verifyButton;
  RelativeLayout progressLayout;
  protected ServiceConnection serviceConnection;
  public Updater updater;
  int sendId;
  String mobile;

  /**
   * The code must not be empty, and the service must be bound and signed in. Otherwise only a
   * toast is shown and the form stays usable.
   */
  final void submitCode() {
    String code = this.codeInput.getText().toString().trim();
    if (code.equals("")) {
      Toast.makeText(this, "لطفا کد تایید را وارد کنید.", Toast.LENGTH_LONG).show();
    } else if (this.updater == null) {
      Toast.makeText(this, "اتصال سرویس برقرار نیست", Toast.LENGTH_LONG).show();
    } else if (!this.updater.isSignedIn()) {
      Toast.makeText(this, "ارتباط با سرور برقرار نیست", Toast.LENGTH_LONG).show();
    } else {
      // Hides the button and shows progress until a reply runnable restores it.
      this.verifyButton.setVisibility(View.GONE);
      this.progressLayout.setVisibility(View.VISIBLE);
      this.updater.requestSender.sendVerifyCode(this.sendId, code, null, null, this);
    }
  }

  /**
   * 0 means a wrong code, 1 verified, and 2 verified with the first profile still to fill in.
   */
  @Override
  public void onVerifyResult(Request request, int result) {
    if (result == 1) {
      runOnUiThread(new MobileVerifyCodeOk(this));
    } else if (result == 2) {
      runOnUiThread(new MobileVerifyCodeShowResult(this));
      runOnUiThread(new OpenUserFirstProfile(this));
    } else {
      runOnUiThread(new MobileVerifyShowMessage(this, "کد وارد شده اشتباه است."));
    }
  }

  @Override
  public void onVerifyError(Request request, Request.RequestError error, Object param) {
    runOnUiThread(new MobileVerifyCodeShowResult(this));
    // The server's own text is shown when the error carries one.
    if (error == Request.RequestError.Exception && ((Message) param).nameMessage != null)
      runOnUiThread(new MobileVerifyCodeResultToast(this, param));
    else
      runOnUiThread(new MobileVerifyCodeErrorToast(this));
  }

  @Override
  public void onStatusChanged(String message, Updater.ServiceState state, int errorCode) {
    // Every state except SignedIn shows the status message; SignedIn clears it.
    if (state != Updater.ServiceState.SignedIn)
      runOnUiThread(new MobileVerifyCodeSuccessCallback(this, message));
    else
      runOnUiThread(new MobileVerifyCodeClearStatus(this));
  }

  public float dpToPx(int dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 4892 is the first-profile step. Its RESULT_OK is passed on to MobileVerify and this screen
    // closes too.
    if (requestCode == 4892)
      if (resultCode == Activity.RESULT_OK) {
        setResult(Activity.RESULT_OK);
        finish();
      }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent i = this.getIntent();
    this.sendId = i.getIntExtra("sendId", 0);
    this.mobile = i.getStringExtra("mobile");
    if (this.sendId == 0) {
      finish();
      return;
    }
    Typeface persianFont = Typeface.createFromAsset(getAssets(), "fonts/IRANSansWeb.ttf");
    RelativeLayout layout = new RelativeLayout(this);
    layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    RelativeLayout subLayout = new RelativeLayout(this);
    RelativeLayout.LayoutParams lP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    lP.addRule(RelativeLayout.CENTER_IN_PARENT);
    lP.setMargins((int) dpToPx(50), 0, (int) dpToPx(50), 0);
    subLayout.setLayoutParams(lP);
    layout.addView(subLayout);

    LinearLayout mainContainer = new LinearLayout(this);
    mainContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    mainContainer.setOrientation(LinearLayout.VERTICAL);
    subLayout.addView(mainContainer);

    TextView stepDesc = new TextView(this);
    stepDesc.setText("کد تایید پیامک شده به شماره " + (this.mobile != null ? this.mobile : "") + " را وارد کنید.");
    stepDesc.setTypeface(persianFont);
    mainContainer.addView(stepDesc);

    this.codeInput = new EditText(this);
    this.codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    this.codeInput.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    mainContainer.addView(this.codeInput);

    // The verify button and the progress bar share the same 50 dp slot at the bottom.
    this.verifyButton = new RelativeLayout(this);
    this.verifyButton.setClickable(true);
    this.verifyButton.setBackgroundColor(Color.GREEN);
    RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dpToPx(50));
    rLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    this.verifyButton.setLayoutParams(rLp);
    layout.addView(this.verifyButton);

    TextView btnText = new TextView(this);
    RelativeLayout.LayoutParams btnP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    btnP.addRule(RelativeLayout.CENTER_IN_PARENT);
    btnText.setLayoutParams(btnP);
    btnText.setText("تایید کد");
    btnText.setTypeface(persianFont, Typeface.BOLD);
    this.verifyButton.addView(btnText);

    this.progressLayout = new RelativeLayout(this);
    this.progressLayout.setBackgroundColor(Color.GREEN);
    this.progressLayout.setVisibility(View.GONE);
    RelativeLayout.LayoutParams pP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dpToPx(50));
    pP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    this.progressLayout.setLayoutParams(pP);

    ProgressBar bar = new ProgressBar(this);
    bar.setIndeterminate(false);

    LinearLayout content = new LinearLayout(this);
    content.setOrientation(LinearLayout.HORIZONTAL);
    RelativeLayout.LayoutParams cP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    cP.addRule(RelativeLayout.CENTER_IN_PARENT);
    content.setLayoutParams(cP);
    content.addView(bar);

    TextView progressText = new TextView(this);
    progressText.setText("در حال بررسی");
    LinearLayout.LayoutParams tP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    tP.gravity = Gravity.CENTER_VERTICAL;
    progressText.setLayoutParams(tP);
    progressText.setTypeface(persianFont, Typeface.BOLD);
    content.addView(progressText);

    this.progressLayout.addView(content);
    layout.addView(this.progressLayout);

    // updater stays null until MobileVerifyServiceConnection2 sets it.
    this.serviceConnection = new MobileVerifyServiceConnection2(this);
    Intent intent = new Intent(this, Updater.class);
    this.updater = null;
    this.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    this.startService(intent);

    this.verifyButton.setOnClickListener(new MobileVerifyClick(this));

    setContentView(layout);

    setTitle("تایید کد پیامک");

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
      this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

    if (this.getSupportActionBar() != null) {
      this.getSupportActionBar().setHomeButtonEnabled(true);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (this.updater != null) {
      this.updater.removeStatusListener(this);
    }
    if (this.serviceConnection != null) {
      this.unbindService(this.serviceConnection);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return false;
    }
    return super.onOptionsItemSelected(item);
  }
}
