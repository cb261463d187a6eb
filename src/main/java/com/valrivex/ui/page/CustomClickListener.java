package com.valrivex.ui.page;

import android.view.View;

class CustomClickListener implements View.OnClickListener {
    final Custom custom;

    CustomClickListener(Custom custom) {
        this.custom = custom;
    }

    @Override
    public void onClick(View view) {
        // Any click on the attached view reloads the data of the Custom page.
        custom.loadData();
    }
}
