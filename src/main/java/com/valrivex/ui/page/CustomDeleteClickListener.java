/*
 * Click handler that asks before deleting a component from the Custom screen: its yes/no dialog
 * hands the clicked view to CustomDeleteConfirmListener on yes, and only closes on no.
 */
package com.valrivex.ui.page;

import android.view.View;

class CustomDeleteClickListener implements View.OnClickListener {
    final Custom custom;

    CustomDeleteClickListener(Custom custom) {
        this.custom = custom;
    }

    @Override
    public void onClick(View v) {
        android.support.v7.app.AlertDialog.Builder adb = new android.support.v7.app.AlertDialog.Builder(custom);
        adb.setTitle("آیا این جزء حذف شود؟");

        adb.setPositiveButton("بله", new CustomDeleteConfirmListener(this, v));
        adb.setNegativeButton("خیر", null);
        adb.show();
    }
}
