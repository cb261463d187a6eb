/*
 * Shows a message on the code screen and restores its idle state: the progress layout goes, the
 * verify button returns, and the given text appears as a long toast.
 */
package com.valrivex.ui.page;

import android.view.View;
import android.widget.Toast;

class MobileVerifyShowMessage implements Runnable {
    final MobileVerifyCode owner;
    final String message;
    
    MobileVerifyShowMessage(MobileVerifyCode verifyCode, String text) {
        owner = verifyCode;
        message = text;
    }

    public void run() {
        owner.progressLayout.setVisibility(View.GONE);
        owner.verifyButton.setVisibility(View.VISIBLE);
        Toast.makeText(owner, message, Toast.LENGTH_LONG).show();
    }
}
