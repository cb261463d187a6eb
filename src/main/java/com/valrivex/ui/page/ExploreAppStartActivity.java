/*
 * Same behavior as ExploreAppOpenIntent: the clicked view's tag must hold the Intent to launch
 * from the panel's activity, and the tag is not checked for null.
 */
package com.valrivex.ui.page;

import android.content.Intent;
import android.view.View;

class ExploreAppStartActivity implements View.OnClickListener {
    final ExploreApp.CategoryPanel panel;

    ExploreAppStartActivity(ExploreApp.CategoryPanel categoryPanel) {
        panel = categoryPanel;
    }

    public void onClick(View view) {
        panel.activity.startActivity((Intent) view.getTag());
    }
}
