/*
 * An activity that only runs the base onCreate and sets no layout or content of its own.
 */
package com.valrivex.ui.configure;

import android.os.Bundle;

public class MyChannelList extends android.support.v7.app.AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
