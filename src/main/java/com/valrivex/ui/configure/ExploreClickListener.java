package com.valrivex.ui.configure;

import android.content.Intent;
import android.view.View;

class ExploreClickListener implements View.OnClickListener {
    Configure i;
    ExploreClickListener(Configure i) { this.i = i; }
    /**
     * Opens ConfigureExplore for the current app; appId is the only extra passed.
     */
    public void onClick(View view) { Intent intent = new Intent(i,ConfigureExplore.class); intent.putExtra("appId",i.appId); i.startActivity(intent); }
}
