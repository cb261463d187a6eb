/*
 * On click, shows a short fixed toast on ConfigureExplore and does nothing else, so views bound to
 * it open no screen.
 */
package com.valrivex.ui.configure;

import android.view.View;
import android.widget.Toast;

class ExploreIncompleteClickListener implements View.OnClickListener {
    final ConfigureExplore explore;
    ExploreIncompleteClickListener(ConfigureExplore e) {
        explore=e;
    }
    @Override
    public void onClick(View v) {
        Toast.makeText(explore,"این بخش تکمیل نشده است.",Toast.LENGTH_SHORT).show();
    }
}
