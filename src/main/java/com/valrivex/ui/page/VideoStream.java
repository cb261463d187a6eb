/*
 * Activity that only runs the superclass onCreate and sets no content view or state.
 */
package com.valrivex.ui.page;

import android.os.Bundle;

public class VideoStream extends android.support.v7.app.AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
