/*
 * Shows the text of a Message's nameMessage as a long toast on MobileVerifyCode.
 */
package com.valrivex.ui.page;

import android.widget.Toast;

import com.valrivex.Service.Message;

class MobileVerifyCodeResultToast implements Runnable {
    final MobileVerifyCode verifyCode;
    final Object data;

    MobileVerifyCodeResultToast(MobileVerifyCode o, Object d) {
        verifyCode = o;
        data = d;
    }

    @Override
    public void run() {
        // data is held as an Object and cast here, so any value that is not a Message throws
        // ClassCastException at run time.
        Toast.makeText(verifyCode, ((Message) data).nameMessage.text, Toast.LENGTH_LONG).show();
    }
}
