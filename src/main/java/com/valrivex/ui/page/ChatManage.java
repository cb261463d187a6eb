/*
 * Activity opened from Chat's settings item with appId and chatId extras. It reads neither and
 * only sets its title.
 */
package com.valrivex.ui.page;

import android.os.Bundle;

public class ChatManage extends BaseServiceActivity {
    @Override
    public void initContent() {

    }

    @Override
    public void loadData() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("مدیریت گروه");
    }
}
