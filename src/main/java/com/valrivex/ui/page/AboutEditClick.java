/*
 * Click handler that opens the AboutEdit screen for the About page's app, passing its appId as an
 * extra.
 */
package com.valrivex.ui.page;

import android.content.Intent;
import android.view.View;

class AboutEditClick implements View.OnClickListener {
    final About about;
    
    AboutEditClick(About about) {
        this.about = about;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(about, AboutEdit.class);
        intent.putExtra("appId", about.appId);
        // Started for a result with request code 39, so the returned result comes back tagged with
        // that code.
        about.startActivityForResult(intent, 39);
    }
}
