/*
 * Shows a screen with a Persian title and an up button in the action bar when one exists.
 */
package com.valrivex.app;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

public class Contribute extends android.support.v7.app.AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.setTitle("همکاری");

        // setLayoutDirection exists only from API 17, hence the version check before forcing
        // right-to-left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
}
