/*
 * Click handler that starts ConfigureExplore, passing only the Configure screen's app id and
 * expecting no result.
 */
package com.valrivex.ui.configure;

import android.content.Intent;
import android.view.View;

class ExploreClickListener implements View.OnClickListener {
    Configure configure;
    ExploreClickListener(Configure configure) { this.configure = configure; }
    public void onClick(View view) { Intent intent = new Intent(configure,ConfigureExplore.class); intent.putExtra("appId",configure.appId); configure.startActivity(intent); }
}
