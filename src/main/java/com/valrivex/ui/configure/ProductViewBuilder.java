/*
 * Replaces ConfigureProduct's content with a full-size RecyclerView listing product.productTypes,
 * with one ListItemBuilder per Section2. It creates product.list, product.rows and product.adapter
 * in turn, and then sets ConfigureProduct as the adapter's listener.
 */
package com.valrivex.ui.configure;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.chunk.Section2;
import com.valrivex.ui.adapter.ItemAdapter;
import com.valrivex.ui.item.ListItemBuilder;

class ProductViewBuilder implements Runnable {
    final ConfigureProduct product;
    ProductViewBuilder(ConfigureProduct c) {
        product=c;
    }
    @Override
    public void run() {
        product.list=new RecyclerView(product);
        Section2[] types=product.productTypes;
        // rows is sized to types.length and j walks it in step with the loop, so rows[j] matches
        // types[j]; with three types, j ends at 3. An empty array gives an empty list, and a null
        // productTypes throws.
        product.rows=new ListItemBuilder[types.length];
        int j=0;
        for(Section2 item:types) {
            product.rows[j]=new ListItemBuilder(product);
            // Each row's viewType is taken from the item's version field.
            product.rows[j].viewType=item.version;
            product.rows[j].title=item.title;
            j++;
        }
        product.adapter=new ItemAdapter(product,product.rows);
        product.list.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        product.list.setLayoutManager(new LinearLayoutManager(product));
        product.list.setAdapter(product.adapter);
        product.adapter.setListener(product);
        // setContentView swaps the whole screen for the list.
        product.setContentView(product.list);
    }
}
