/*
 * Opens ExplorePlaceFinder for the explore id in the clicked view's tag, passing only
 * "appExploreId", unlike GroupFinderClickListener.
 */
package com.valrivex.ui.configure;

import android.content.Intent;
import android.view.View;

import com.valrivex.ui.page.ExplorePlaceFinder;

class PlaceFinderClickListener implements View.OnClickListener {
    final ConfigureExplore explore;
    PlaceFinderClickListener(ConfigureExplore e) {
        explore=e;
    }
    @Override
    public void onClick(View v) {
        int id=(int)v.getTag();
        // A tag of 0 is ignored.
        if(id==0) return;
        Intent i=new Intent(explore,ExplorePlaceFinder.class);
        i.putExtra("appExploreId",id);
        // Request code 892 identifies this launch in ConfigureExplore's onActivityResult.
        explore.startActivityForResult(i,892);
    }
}
