/*
 * On click, reads an int explore id from the view's tag and asks the updater's messageSender to
 * save that item for explore.appId, with ConfigureExplore passed as the receiver.
 */
package com.valrivex.ui.configure;

import android.view.View;

class ExploreTagClickListener implements View.OnClickListener {
    final ConfigureExplore explore;
    ExploreTagClickListener(ConfigureExplore e) {
        explore=e;
    }
    @Override
    public void onClick (View v) {
        int exploreId=(int)v.getTag();
        explore.updater.messageSender.saveExploreItem(explore.appId,exploreId,0,0,null,null,explore);
    }
}
