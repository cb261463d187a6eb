/*
 * Activity with no content of its own; onCreate only runs the AppCompat base setup.
 */
package com.valrivex.ui.page;

import android.os.Bundle;

public class Live extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
