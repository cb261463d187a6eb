/*
 * Shows a full-screen list with two fixed choices, "About" and "Content". Tapping one starts
 * PageEdit with the chosen label passed as the "type" extra. The whole layout, a ListView inside a
 * LinearLayout, is built in code, with no XML resource.
 */
package com.valrivex.ui.Manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

public class PageAdd extends AppCompatActivity implements AdapterView.OnItemClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout sc = new LinearLayout(this);
        sc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        String[] items = {"About", "Content"};
        ListView listview = new ListView(this);
        listview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // simple_list_item_1 renders each string as one text row in array order, so position 0 is
        // "About".
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(this);

        sc.addView(listview);
        setContentView(sc);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter holds Strings, so this cast holds; PageEdit receives the label text, not the
        // index.
        String item = (String) adapterView.getItemAtPosition(i);
        Intent pageEditIntent = new Intent(this, PageEdit.class);
        pageEditIntent.putExtra("type", item);
        startActivity(pageEditIntent);
    }
}
