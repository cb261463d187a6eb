/*
 * Opens ManageProduct for the app that About is showing when the attached view is clicked.
 */
package com.valrivex.ui.page;

import android.content.Intent;
import android.view.View;

class AboutManageProductClick implements View.OnClickListener {

    final About about;

    AboutManageProductClick(About o) {
        about = o;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(about, ManageProduct.class);
        intent.putExtra("appId", about.appId);
        // Marks the launch with fromAbout set to true, next to the appId extra taken from About.
        intent.putExtra("fromAbout", true);
        about.startActivity(intent);
    }
}
