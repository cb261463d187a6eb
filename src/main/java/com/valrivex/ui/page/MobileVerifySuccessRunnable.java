/*
 * Restores the send form from the progress view and, if an action bar exists, puts the given text
 * in its subtitle.
 */
package com.valrivex.ui.page;

import android.view.View;

class MobileVerifySuccessRunnable implements Runnable {
	final MobileVerify mobileVerify;
	final String text;

	MobileVerifySuccessRunnable(MobileVerify mobileVerify, String text) {
		this.mobileVerify = mobileVerify;
		this.text = text;
	}

	@Override
	public void run() {
		mobileVerify.progressLayout.setVisibility(View.GONE);
		mobileVerify.sendCodeLayout.setVisibility(View.VISIBLE);
		if (mobileVerify.getSupportActionBar() != null)
			mobileVerify.getSupportActionBar().setSubtitle(text);
	}
}
