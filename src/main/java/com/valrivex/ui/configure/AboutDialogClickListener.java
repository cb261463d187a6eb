/*
 * Shows an alert dialog on the Configure activity when the bound view is clicked, titled with a
 * fixed prefix followed by title, and with message as its body.
 */
package com.valrivex.ui.configure;

import android.support.v7.app.AlertDialog;
import android.view.View;

class AboutDialogClickListener implements View.OnClickListener {
    final Configure configure;
    final String title;
    final String message;
    AboutDialogClickListener(Configure c,String s,String m) {
        configure=c;
        title=s;
        message=m;
    }
    @Override
    public void onClick(View v) {
        AlertDialog.Builder i=new AlertDialog.Builder(configure);
        i.setTitle("درباره "+title);
        i.setMessage(message);
        i.show();
    }
}
