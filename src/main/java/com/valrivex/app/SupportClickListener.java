package com.valrivex.app;

import android.content.Intent;
import android.view.View;

class SupportClickListener implements View.OnClickListener {
    final MainActivity activity;

    SupportClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Starts the Support activity before the drawer call below.
        Intent intent = new Intent(activity, Support.class);
        activity.startActivity(intent);
        // 8388611 is the START gravity
        activity.drawerLayout2.closeDrawer(8388611);
    }
}
