/*
 * Restores the send form by hiding the progress view and showing the code layout, then shows the
 * given message in a long toast.
 */
package com.valrivex.ui.page;

import android.view.View;
import android.widget.Toast;

class MobileVerifyErrorRunnable implements Runnable {
	final MobileVerify mobileVerify;
	final String message;

	MobileVerifyErrorRunnable(MobileVerify mobileVerify, String message) {
		this.mobileVerify = mobileVerify;
		this.message = message;
	}

	@Override
	public void run() {
		mobileVerify.progressLayout.setVisibility(View.GONE);
		mobileVerify.sendCodeLayout.setVisibility(View.VISIBLE);
		Toast.makeText(mobileVerify, message, Toast.LENGTH_LONG).show();
	};
}
