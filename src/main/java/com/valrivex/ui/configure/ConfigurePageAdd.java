/*
 * Activity that shows the activity_page_add layout on creation; the content and data hooks it must
 * provide for its base class do nothing.
 */
package com.valrivex.ui.configure;

import android.os.Bundle;

import com.valrivex.app.R;
import com.valrivex.ui.page.BaseServiceActivity;

public class ConfigurePageAdd extends BaseServiceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_add);
    }

    @Override
    public void initContent() {

    }

    @Override
    public void loadData() {

    }
}
