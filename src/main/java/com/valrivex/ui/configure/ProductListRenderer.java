/*
 * Fills configure.settingsLayout with one row per ItemRecord in list.items, replacing whatever it
 * held before.
 */
package com.valrivex.ui.configure;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.chunk.ItemRecord;
import app.chunk.ItemTable;

class ProductListRenderer implements Runnable {
    final Configure configure;
    final ItemTable list;
    ProductListRenderer(Configure c, ItemTable t) {
        configure=c;
        list=t;
    }
    @Override
    public void run() {
        // Clearing first means that running this twice does not duplicate rows.
        configure.settingsLayout.removeAllViews();
        for(ItemRecord item:list.items) {
            LinearLayout l=new LinearLayout(configure);
            // A record with both a section and a title shows the section name joined to the title
            // by a fixed phrase; any other record shows fixed placeholder text.
            if(item.hasSection()&&item.hasTitle()) {
                TextView text=new TextView(configure);
                text.setText(item.section.name+" در دسته "+item.title);
                l.addView(text);
            }
            else {
                TextView text=new TextView(configure);
                text.setText("تعیین نشده");
                // Only the placeholder text gets configure.typeface, while the other branch keeps
                // the default font.
                text.setTypeface(configure.typeface);
                l.addView(text);
            }
            configure.settingsLayout.addView(l);
        }
    }
}
