/*
 * Opens ExploreGroupFinder for the explore id held in the clicked view's tag, passing it as
 * "appExploreId" together with appId.
 */
package com.valrivex.ui.configure;

import android.content.Intent;
import android.view.View;

import com.valrivex.ui.page.ExploreGroupFinder;

class GroupFinderClickListener implements View.OnClickListener {
    final ConfigureExplore explore;
    GroupFinderClickListener(ConfigureExplore e) {
        explore=e;
    }
    @Override
    public void onClick(View v) {
        int id=(int)v.getTag();
        // A tag of 0 is ignored and nothing is started.
        if(id==0) return;
        Intent i=new Intent(explore,ExploreGroupFinder.class);
        i.putExtra("appExploreId",id);
        i.putExtra("appId",explore.appId);
        // Request code 895 lets ConfigureExplore's onActivityResult tell this result apart.
        explore.startActivityForResult(i,895);
    }
}
