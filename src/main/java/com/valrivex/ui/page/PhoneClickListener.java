package com.valrivex.ui.page;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PhoneClickListener implements View.OnClickListener {

    final About about;

    PhoneClickListener(About o) {
        about = o;
    }

    @Override
    public void onClick(View v) {
        // The tapped row carries its number as the tag; the dialer opens with it filled in.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v.getTag()));
        about.startActivity(intent);
    }
}
