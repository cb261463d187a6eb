/*
 * On click, shows a short fixed toast on Configure and nothing else; it is the Configure
 * counterpart of ExploreIncompleteClickListener.
 */
package com.valrivex.ui.configure;

import android.view.View;
import android.widget.Toast;

class IncompleteSectionClickListener implements View.OnClickListener {
    final Configure configure;
    IncompleteSectionClickListener(Configure c) {
        configure=c;
    }
    @Override
    public void onClick(View v) {
        Toast.makeText(configure,"این بخش تکمیل نشده است.",Toast.LENGTH_SHORT).show();
    }
}
