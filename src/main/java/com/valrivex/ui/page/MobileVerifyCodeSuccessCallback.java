package com.valrivex.ui.page;

import android.view.View;

class MobileVerifyCodeSuccessCallback implements Runnable {
    final MobileVerifyCode verifyCode;
    final String text;

    MobileVerifyCodeSuccessCallback(MobileVerifyCode o, String s) {
        verifyCode = o;
        text = s;
    }

    @Override
    public void run() {
        // The button comes back before the callback, so the view is reset even when getSupportActionBar() is null.
        verifyCode.progressLayout.setVisibility(View.GONE);
        verifyCode.verifyButton.setVisibility(View.VISIBLE);
        if (verifyCode.getSupportActionBar() != null)
            verifyCode.getSupportActionBar().setSubtitle(text);
    }
}
