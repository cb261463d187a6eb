package com.valrivex.ui.page;

import android.content.Intent;
import android.view.View;

class AddPlaceClickListener implements View.OnClickListener {
    final ExploreApp exploreApp;

    AddPlaceClickListener(ExploreApp exploreApp) {
        this.exploreApp = exploreApp;
    }

    @Override
    public void onClick(View v) {
        // Opens PlaceManage in add mode. The result returns to exploreApp's onActivityResult.
        Intent i = new Intent(exploreApp, PlaceManage.class);
        i.putExtra("add", true);
        exploreApp.startActivityForResult(i, ExploreApp.RESULT_CODE_PLACE);
    }
}
