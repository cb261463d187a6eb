/*
 * After a code is sent, hides the progress view and opens MobileVerifyCode with the send id and
 * the number taken from the response's titledBlock.
 */
package com.valrivex.ui.page;

import android.content.Intent;
import android.view.View;

import app.chunk.BlockReader;

class MobileVerifyCodeIntentRunnable implements Runnable {
	final MobileVerify mobileVerify;
	final BlockReader response;

	MobileVerifyCodeIntentRunnable(MobileVerify mobileVerify, BlockReader response) {
		this.mobileVerify = mobileVerify;
		this.response = response;
	}

	@Override
	public void run() {
		mobileVerify.progressLayout.setVisibility(View.GONE);
		Intent intent = new Intent(mobileVerify, MobileVerifyCode.class);
		intent.putExtra("sendId", response.titledBlock.count);
		intent.putExtra("mobile", response.titledBlock.text);
		// The result comes back to MobileVerify under request code 893.
		mobileVerify.startActivityForResult(intent, 893);
	}
}
