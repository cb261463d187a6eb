/*
 * Lists two fixed entries in a full-screen list and puts an "Add" action in the app bar. Tapping a
 * row starts PageEdit with an integer "id" extra. The Add action goes through AddItemListener to
 * PageAdd, which also reaches PageEdit but with a "type" extra. PageEdit is therefore started
 * either with an "id" from here or with a "type" from PageAdd.
 */
package com.valrivex.ui.Manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

public class Pages extends AppCompatActivity implements AdapterView.OnItemClickListener {

    ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        String[] values = new String[] { "Page1","Page2"
        };

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, values);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        LinearLayout ll = new LinearLayout(this);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ll.addView(listView);
        setContentView(ll);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The arguments are group 0, item id 100 and order 0; SHOW_AS_ACTION_ALWAYS keeps the
        // action in the bar instead of the overflow menu.
        MenuItem add = menu.add(0, 100, 0, "Add");
        add.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        add.setOnMenuItemClickListener(new AddItemListener(this));
        return true;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent pageEditIntent = new Intent(this, PageEdit.class);
        // Every row sends the same id, 10, whichever position i was tapped.
        pageEditIntent.putExtra("id", 10);
        startActivity(pageEditIntent);
    }
}
