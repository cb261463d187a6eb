package com.valrivex.ui.configure;

import android.widget.Toast;

/**
 * Shows a short fixed toast on the ConfigureTableDetail activity each time this Runnable runs.
 */
class ActivatedToast implements Runnable {
    final ConfigureTableDetail detail;
    ActivatedToast(ConfigureTableDetail d) {
        detail=d;
    }
    @Override
    public void run() {
        Toast.makeText(detail,"فعال شد.",Toast.LENGTH_SHORT).show();
    }
}
