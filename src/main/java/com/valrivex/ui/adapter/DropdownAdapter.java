/*
 * Backs a Spinner with an array of ListItemBuilder entries and shows only each entry's title. The
 * closed spinner gets a plain text row. The open list gets a taller, styled row with a divider
 * below the text. Its sizes go through the activity's dpToPixels, so they scale with screen
 * density.
 */
package com.valrivex.ui.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.valrivex.ui.item.ListItemBuilder;
import com.valrivex.ui.page.BaseServiceActivity;

public class DropdownAdapter extends BaseAdapter implements SpinnerAdapter {

    ListItemBuilder[] items;
    BaseServiceActivity context;

    public DropdownAdapter(BaseServiceActivity context, ListItemBuilder[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id stays with the same entry only while the array
        // is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ListItemBuilder item = (ListItemBuilder) getItem(i);

        // The recycled view argument is not reused; a new row is built on every call.
        LinearLayout row = new LinearLayout(context);

        TextView spacer = new TextView(context);
        spacer.setText(item.title);

        row.addView(spacer);
        return row;

    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        ListItemBuilder item = (ListItemBuilder) getItem(i);

        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        row.setOrientation(LinearLayout.VERTICAL);

        TextView text = new TextView(context);
        // Each entry is 50 dp tall with its text centred vertically, and the padding below adds 10
        // dp on the left.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.dpToPixels(50));
        params.gravity = Gravity.CENTER_VERTICAL;
        text.setLayoutParams(params);
        text.setPadding((int) context.dpToPixels(10), 0, 0, 0);
        text.setTextColor(0xFFF20A0A);
        text.setTextSize(context.dpToPixels(8));
        text.setText(item.title);
        row.addView(text);

        View divider = new View(context);
        // A 1 dp full-width line separates consecutive entries; because the row is vertical, it
        // stacks under the text.
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.dpToPixels(1)));
        divider.setBackgroundColor(0xFFAD10AF);
        row.addView(divider);
        return row;
    }
}
