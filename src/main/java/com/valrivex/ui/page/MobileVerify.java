/*
 * Phone number verification screen built in code: the user types a number and taps the bottom bar,
 * whose listener sends the request through the bound Updater service. onReply checks the reply's
 * error blocks in a fixed order and shows the message for the first one that is set. If none is
 * set and titledBlock is present, it posts the task that moves on to the code step. A later result
 * for request 893 with RESULT_OK passes RESULT_OK to this screen's caller and closes the screen.
 * Service status changes post a status message while the state is anything other than SignedIn,
 * and clear it once it is SignedIn.
 */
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

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import app.chunk.BlockReader;
import app.chunk.RpcClient2;

public class MobileVerify extends android.support.v7.app.AppCompatActivity implements RpcClient2.SendCodeCallback, Updater.StatusListener {
  EditText phoneInput;
  RelativeLayout sendCodeLayout;
  RelativeLayout progressLayout;
  protected ServiceConnection serviceConnection;
  public Updater updater;

  /**
   * Request errors are passed, together with their context, to a runnable on the UI thread without
   * being examined here.
   */
  @Override
  public void onError(Request request, Request.RequestError error, Object context) {
    this.runOnUiThread(new MobileVerifyResponseRunnable(this, error, context));
  }

  @Override
  public void onReply(Request request, BlockReader reply) {
    String msg = null;
    // Only the first non-null block picks the message. For example, a reply with both namedBlock
    // and labelBlock set shows only the namedBlock message.
    if (reply.namedBlock != null)
      msg = "شماره موبایل ارسال شده اشتباه است.";
    else if (reply.startMarker != null)
      msg = "امکان استفاده از شماره این کشور ممکن نیست";
    else if (reply.optionalBlock != null)
      msg = "در حال حاضر امکان استفاده از این شماره وجود ندارد.";
    else if (reply.endMarker != null)
      msg = "امکان اتصال این شماره وجود ندارد.";
    else if (reply.labelBlock != null)
      msg = "خطایی در ارسال پیامک رخ داد.";
    if (msg != null) {
      this.runOnUiThread(new MobileVerifyErrorRunnable(this, msg));
      return;
    }
    // Reached only when no error block is set. If titledBlock is also null, the reply is ignored
    // and the user gets no feedback.
    if (reply.titledBlock != null) {
      this.runOnUiThread(new MobileVerifyCodeIntentRunnable(this, reply));
    }
  }

  @Override
  public void onStatusChanged(String message, Updater.ServiceState state, int errorCode) {
    // Every state other than SignedIn posts the message together with the Updater, and SignedIn
    // only clears it.
    if (state != Updater.ServiceState.SignedIn)
      runOnUiThread(new MobileVerifySuccessRunnable(this, message));
    else
      runOnUiThread(new MobileVerifyClearStatus(this));
  }

  /**
   * Multiplies dp by the screen density. For example, 50 dp on a screen of density 2.0 gives 100
   * px. Callers cast the float result to int, which drops the fraction.
   */
  public float dpToPx(int dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request 893 with RESULT_OK ends this screen, and it reports RESULT_OK to its own
    // caller. Any other result leaves the screen open.
    if (requestCode == 893)
      if (resultCode == Activity.RESULT_OK) {
        setResult(Activity.RESULT_OK);
        finish();
      }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Typeface persianFont = Typeface.createFromAsset(getAssets(), "fonts/IRANSansWeb.ttf");
    Intent i = this.getIntent();
    String msg = i.getStringExtra("actionTitle");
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

    // The header appears only for a non-empty actionTitle, which is placed inside a fixed
    // sentence.
    if (msg != null && !msg.equals("")) {
      TextView header = new TextView(this);
      LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      llp.gravity = Gravity.CENTER_HORIZONTAL;
      llp.setMargins(0, 0, 0, (int) dpToPx(20));
      header.setLayoutParams(llp);
      header.setText("برای " + msg + " باید شماره موبایل خود را ثبت کنید.");
      header.setTypeface(persianFont);
      mainContainer.addView(header);
    }

    TextView stepDesc = new TextView(this);
    stepDesc.setText("شماره موبایل خود را وارد کنید.");
    stepDesc.setTypeface(persianFont);
    mainContainer.addView(stepDesc);

    this.phoneInput = new EditText(this);
    // A numeric keypad that also allows a sign and a decimal point, so the text may still contain
    // characters other than digits.
    this.phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    this.phoneInput.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    mainContainer.addView(this.phoneInput);

    // Must be clickable and is made a direct child of the root layout, so it sits pinned to the
    // bottom of the screen, outside the centred form.
    this.sendCodeLayout = new RelativeLayout(this);
    this.sendCodeLayout.setClickable(true);
    this.sendCodeLayout.setBackgroundColor(Color.GREEN);
    RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dpToPx(50));
    rLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    this.sendCodeLayout.setLayoutParams(rLp);
    layout.addView(this.sendCodeLayout);

    TextView btnText = new TextView(this);
    RelativeLayout.LayoutParams btnP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    btnP.addRule(RelativeLayout.CENTER_IN_PARENT);
    btnText.setLayoutParams(btnP);
    btnText.setText("ارسال کد تاییدیه");
    btnText.setTypeface(persianFont, Typeface.BOLD);

    this.sendCodeLayout.addView(btnText);

    // Same size and bottom position as sendCodeLayout, so the two share one slot. It starts GONE,
    // and only the send bar is visible at first.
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
    progressText.setText("در حال ارسال پیامک");
    LinearLayout.LayoutParams tP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    tP.gravity = Gravity.CENTER_VERTICAL;
    progressText.setLayoutParams(tP);
    progressText.setTypeface(persianFont, Typeface.BOLD);
    content.addView(progressText);

    this.progressLayout.addView(content);
    layout.addView(this.progressLayout);

    // updater is null until MobileVerifyServiceConnection sets it. Starting the service as well as
    // binding it keeps the service alive after unbinding.
    this.serviceConnection = new MobileVerifyServiceConnection(this);
    Intent intent = new Intent(this, Updater.class);
    this.updater = null;
    this.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    this.startService(intent);

    // The click listener is attached only after the binding has begun. updater may still be null
    // when the first tap comes in.
    this.sendCodeLayout.setOnClickListener(new MobileVerifySubmitListener(this));

    setContentView(layout);

    setTitle("تاییده شماره موبایل");

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
      this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

    // The home arrow enabled here is handled in onOptionsItemSelected, where it closes the screen.
    if (this.getSupportActionBar() != null) {
      this.getSupportActionBar().setHomeButtonEnabled(true);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Removes this screen as a listener only while a service reference is held, then unbinds.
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
      // The home arrow finishes the screen without setting a result, so the caller receives the
      // default result.
      case android.R.id.home:
        finish();
        return false;
    }
    return super.onOptionsItemSelected(item);
  }
}
