/*
 * Activity that adds nothing to AppCompatActivity: onCreate only calls the superclass and sets no
 * content view.
 */
package com.valrivex.ui.page;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SimpleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
