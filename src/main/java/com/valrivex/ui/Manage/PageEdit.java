package com.valrivex.ui.Manage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

/**
 * Edits one page: opened by PageAdd with a "type" extra or by Pages with an "id" extra.
 */
public class PageEdit extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("type");
        int id = getIntent().getIntExtra("id", 0);
        setTitle(type != null ? type : "Page " + id);

        LinearLayout ll = new LinearLayout(this);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(ll);
    }
}
