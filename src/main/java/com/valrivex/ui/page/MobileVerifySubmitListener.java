/*
 * Checks the phone field, and if the service is bound and signed in, swaps the form for a progress
 * view and asks the service to send a code, with MobileVerify as the callback.
 */
package com.valrivex.ui.page;

import android.view.View;
import android.widget.Toast;

class MobileVerifySubmitListener implements View.OnClickListener {
	final MobileVerify mobileVerify;

	MobileVerifySubmitListener(MobileVerify mobileVerify) { this.mobileVerify = mobileVerify; }

	@Override
	public void onClick(View v) {
		String text = mobileVerify.phoneInput.getText().toString();
		// The empty check comes first so that the substring call below never runs on an empty
		// string.
		if (text.equals("")) {
			Toast.makeText(mobileVerify, "لطفا شماره موبایل را وارد کنید.", Toast.LENGTH_LONG).show();
		} else {
			// a leading zero does not count toward the required length
			if (text.substring(0, 1).equals("0")) text = text.substring(1);
			// For example, 01234567890 becomes 1234567890, with length 10, and passes; 012345678
			// becomes length 8 and is rejected.
			if (text.length() < 10) {
				Toast.makeText(mobileVerify, "شماره موبایل را به صورت کامل وارد کنید.", Toast.LENGTH_LONG).show();
			} else if (mobileVerify.updater == null) {
				Toast.makeText(mobileVerify, "اتصال سرویس برقرار نیست", Toast.LENGTH_LONG).show();
			} else if (!mobileVerify.updater.isSignedIn()) {
				Toast.makeText(mobileVerify, "ارتباط با سرور برقرار نیست",
						Toast.LENGTH_LONG).show();
			} else {
				mobileVerify.sendCodeLayout.setVisibility(View.GONE);
				mobileVerify.progressLayout.setVisibility(View.VISIBLE);
				// The request sends the field's text as typed, so the leading-zero strip only
				// affects the length check.
				mobileVerify.updater.requestSender.sendCode(0L, mobileVerify.phoneInput.getText()
						.toString(), null, null, mobileVerify);
			}
		}
	}
}
