/*
 * Handles a failed send-code reply: it restores the send form, then shows a long toast.
 */
package com.valrivex.ui.page;

import android.view.View;
import android.widget.Toast;

import com.valrivex.Service.Message;
import com.valrivex.Service.Request;

class MobileVerifyResponseRunnable implements Runnable {
	final MobileVerify mobileVerify;
	final Request.RequestError status;
	final Object body;

	MobileVerifyResponseRunnable(MobileVerify mobileVerify, Request.RequestError status,
								 Object body) {
		this.mobileVerify = mobileVerify;
		this.status = status;
		this.body = body;
	}

	@Override
	public void run() {
		mobileVerify.progressLayout.setVisibility(View.GONE);
		mobileVerify.sendCodeLayout.setVisibility(View.VISIBLE);
		Toast t;
		// Only an Exception status whose body Message has nameMessage set shows that message's
		// text, and every other case gets a fixed message. With an Exception status, body must be
		// a Message or the cast fails.
		if (status == Request.RequestError.Exception && ((Message) body).nameMessage != null &&
				((Message) body).nameMessage != null) {
			t = Toast.makeText(mobileVerify, ((Message) body).nameMessage.text,
					Toast.LENGTH_LONG);
		} else {
			t = Toast.makeText(mobileVerify, "خطایی در ارسال رخ داد",
					Toast.LENGTH_LONG);
		}
		t.show();
	}
}
