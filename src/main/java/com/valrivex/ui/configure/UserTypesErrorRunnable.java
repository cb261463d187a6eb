/*
 * Shows a short toast saying that the user-type list could not be fetched. It accepts any
 * BaseServiceActivity, so it is not tied to one screen.
 */
package com.valrivex.ui.configure;

import android.widget.Toast;

import com.valrivex.ui.page.BaseServiceActivity;

class UserTypesErrorRunnable implements Runnable {
    final BaseServiceActivity page;

    UserTypesErrorRunnable(BaseServiceActivity page) {
        this.page = page;
    }

    @Override
    public void run() {
        Toast.makeText(page, "خطایی در دریافت لیست نوع کاربران رخ داد.", Toast.LENGTH_SHORT).show();
    }
}
