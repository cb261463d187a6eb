/*
 * Activity with no content of its own: onCreate only calls the superclass.
 */
package com.valrivex.ui.page;

import android.os.Bundle;

public class ExplorePost extends android.support.v7.app.AppCompatActivity  {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
