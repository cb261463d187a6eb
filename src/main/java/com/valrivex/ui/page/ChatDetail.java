/*
 * Activity that only sets its window title on creation; initContent and loadData are empty, so it
 * shows no data.
 */
package com.valrivex.ui.page;

import android.os.Bundle;

public class ChatDetail extends BaseServiceActivity {
    @Override
    public void initContent() {

    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("جزئیات گروه");
    }
}
