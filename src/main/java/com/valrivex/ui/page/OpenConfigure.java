/*
 * Click listener that opens the Configure screen for the About page's app with its appId; unlike
 * the edit click, it does not request a result.
 */
package com.valrivex.ui.page;

import android.content.Intent;
import android.view.View;

import com.valrivex.ui.configure.Configure;

class OpenConfigure implements View.OnClickListener {
    final About about;
    
    OpenConfigure(About about) {
        this.about = about;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(about, Configure.class);
        intent.putExtra("appId", about.appId);
        about.startActivity(intent);
    }
}
