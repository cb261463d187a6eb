package com.valrivex.ui.configure;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

/**
 * Ticket settings screen for one app (extras appId and type); it shows only its title.
 */
public class ConfigureTicket extends android.support.v7.app.AppCompatActivity {
    public long appId;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appId = getIntent().getLongExtra("appId", 0L);
        type = getIntent().getStringExtra("type");
        setTitle("تیکت");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
}
