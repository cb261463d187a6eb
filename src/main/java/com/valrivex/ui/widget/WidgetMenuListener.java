/*
 * Handles the four condition items of the widget's popup menu. Each item first checks the page's
 * channel (its limit or codes) against the table chosen as defaultEntry, showing a toast and
 * stopping when a check fails. On success it hides conditionLabel, shows rowSelectLabel and
 * columnScroll, appends a bordered card to columnContainer and advances columnCount. columnCount
 * names the slot of widget.columns that the condition owns. Items 1 and 3 fill that slot at once;
 * items 2 and 4 add a spinner tagged with the slot index, and its listener fills the slot when an
 * option is picked.
 */
package com.valrivex.ui.widget;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;

import app.chunk.ColumnInfo;
import app.chunk.FileEntry;
import app.chunk.VariantRecord;

class WidgetMenuListener implements PopupMenu.OnMenuItemClickListener {
    final TableEntryWidget widget;
    WidgetMenuListener(TableEntryWidget t){
        widget=t;
    }
    /**
     * Returns true only when a condition of the same kind is already stored (items 1 and 3); every
     * other path, including refused items and unknown ids, returns false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id,cnt;
        LinearLayout roww;
        id = menuItem.getItemId();
        switch(id) {
            // Item 1 stores a pairB condition linking defaultEntry.version to channel.limit.
            case 1:
                // Without a page limit there is no value to compare with, so the item is refused.
                if(!widget.editor.channel.hasLimit()) {
                    Toast.makeText(widget.editor,"این صفحه برای نوع کاربر خاصی نیست",Toast.LENGTH_SHORT).show();

                    return false;
                }
                // The chosen table must itself be the limit type: with limit 7,
                // defaultEntry.version must also be 7, or the item is refused.
                if (widget.editor.channel.limit!=widget.defaultEntry.version){
                    Toast.makeText(widget.editor,"جدول انتخاب شده از نوع کاربر این صفحه نمی باشد.",Toast.LENGTH_SHORT).show();

                    return false;
                }
                // Only one pairB condition may exist; null slots are skipped.
                for(VariantRecord co:widget.columns)
                    if(co!=null && co.pairB!=null){
                        Toast.makeText(widget.editor,"قبلا چنین شرطی اضافه شده است.",Toast.LENGTH_SHORT).show();
                        return true;
                    }

                // The card is built from here on; all four items switch visibility the same way,
                // and PageSelectListener reverses the switch when another table is picked.
                widget.conditionLabel.setVisibility(View.GONE);
                widget.rowSelectLabel.setVisibility(View.VISIBLE);
                widget.columnScroll.setVisibility(View.VISIBLE);
                roww=new LinearLayout(widget.editor);
                roww.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams pm=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Padding of 10dp, a 1dp gray border with 5dp corners and a 100dp minimum height
                // give every card the same frame; items 2 to 4 repeat these steps.
                roww.setPadding((int)widget.dpToPx(10), (int)widget.dpToPx(10), (int)widget.dpToPx(10), (int)widget.dpToPx(10));
                GradientDrawable border = new GradientDrawable();
                border.setStroke((int)widget.dpToPx(1), Color.GRAY);
                border.setCornerRadius(widget.dpToPx(5));
                // Apply to layout
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    roww.setBackground(border);
                else
                    roww.setBackgroundDrawable(border);
                roww.setLayoutParams(pm);
                roww.setMinimumHeight((int)widget.dpToPx(100));
                TextView str=new TextView(widget.editor);
                str.setText("برابر کاربر استفاده کننده باشد.");
                str.setGravity(Gravity.CENTER);
                str.setTypeface(widget.font);
                roww.addView(str);
                // columnCount is the next free index of columns. The record is written there
                // before the card is added, and columnCount then advances by one so the next
                // condition gets its own slot.
                widget.columns[widget.columnCount]=new VariantRecord();
                widget.columns[widget.columnCount].pairB=new VariantRecord.PairRecordB();
                // first holds the table version and second the page limit; by the check above,
                // both are equal here.
                widget.columns[widget.columnCount].pairB.first= widget.defaultEntry.version;
                widget.columns[widget.columnCount].pairB.second= widget.editor.channel.limit;
                widget.columnContainer.addView(roww);
                widget.columnCount++;
                return false;
            // Item 2 lets the user pick one column of defaultEntry whose spec.values.first equals
            // channel.limit.
            case 2 :
                if(!widget.editor.channel.hasLimit()) {
                    Toast.makeText(widget.editor,"این صفحه برای نوع کاربر خاصی نیست",Toast.LENGTH_SHORT).show();

                    return false;
                }
                // The first pass only counts matching columns so udopt can be sized exactly; slots
                // with a null spec or spec.values are skipped.
                cnt=0;
                for(ColumnInfo col:widget.defaultEntry.slots)
                    if(col.spec!=null&& col.spec.values!=null)
                        if(col.spec.values.first==widget.editor.channel.limit)
                            cnt++;
                // Zero matches would give an empty spinner, so the item is refused.
                if(cnt==0){
                    Toast.makeText(widget.editor,"این جدول ستون از نوع کاربر جاری ندارد.",Toast.LENGTH_SHORT).show();
                    return false;
                }


                widget.conditionLabel.setVisibility(View.GONE);
                widget.rowSelectLabel.setVisibility(View.VISIBLE);
                widget.columnScroll.setVisibility(View.VISIBLE);
                roww=new LinearLayout(widget.editor);
                roww.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams pm2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                roww.setPadding((int)widget.dpToPx(10), (int)widget.dpToPx(10), (int)widget.dpToPx(10), (int)widget.dpToPx(10));
                GradientDrawable border2 = new GradientDrawable();
                border2.setStroke((int)widget.dpToPx(1), Color.GRAY);
                border2.setCornerRadius(widget.dpToPx(5));
                // Apply to layout
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    roww.setBackground(border2);
                else
                    roww.setBackgroundDrawable(border2);
                roww.setLayoutParams(pm2);
                roww.setMinimumHeight((int)widget.dpToPx(100));
                str=new TextView(widget.editor);
                str.setText("ستون زیر برابر نوع کاربر استفاده کننده باشد:");
                str.setTypeface(widget.font);
                roww.addView(str);
                Spinner tmp2=new Spinner(widget.editor);
                // The second pass applies the same filter in the same slot order, so option k is
                // the k-th match, as ColumnValueSelectListener counts it. For example, slots A
                // (match), B (no), C (match) give options {A's label, C's label}.
                String[] udopt=new String[cnt];
                cnt=0;
                for(ColumnInfo col:widget.defaultEntry.slots)
                    if(col.spec!=null&& col.spec.values!=null)
                        if(col.spec.values.first==widget.editor.channel.limit){
                            udopt[cnt]=col.label;
                            cnt++;
                        }
                ArrayAdapter<String> dataAdapt2=new ArrayAdapter<String>(widget.editor, android.R.layout.simple_spinner_item, udopt);
                dataAdapt2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                tmp2.setAdapter(dataAdapt2);
                roww.addView(tmp2);
                // No columns record is written here; the listener creates the tripleA record in
                // the tagged slot when an option is selected.
                tmp2.setOnItemSelectedListener(new ColumnValueSelectListener(this));
                // The tag carries this card's slot index, read back as an Integer by the listener,
                // and columnCount advances only after the tag is taken.
                tmp2.setTag(widget.columnCount);
                widget.columnContainer.addView(roww);
                widget.columnCount++;
                return false;
            // Item 3 stores a pairA condition for the current table.
            case 3:
                // A null codes array is treated like an empty one, and both refuse the item.
                if(widget.editor.channel.codes==null || widget.editor.channel.codes.length==0){
                    Toast.makeText(widget.editor,"این صفحه ورودی خاصی نیست",Toast.LENGTH_SHORT).show();
                    return false;
                }
                // Only one pairA condition may exist, the same rule item 1 applies to pairB.
                for(VariantRecord v:widget.columns)
                    if(v!=null&&v.pairA!=null){
                        Toast.makeText(widget.editor,"قبلا چنین شرطی اضافه شده است.",Toast.LENGTH_SHORT).show();
                        return true;
                    }
                // The table's version must appear among the page codes: with codes {3, 8} and
                // version 8, cnt becomes 1 and the item goes on.
                cnt=0;
                for(int i:widget.editor.channel.codes)
                    if(widget.defaultEntry.version==i)
                        cnt++;
                if(cnt==0){
                    Toast.makeText(widget.editor,"هیچ نوع ورودی از نوع این جدول نیست.",Toast.LENGTH_SHORT).show();
                    return false;
                }
                widget.conditionLabel.setVisibility(View.GONE);
                widget.rowSelectLabel.setVisibility(View.VISIBLE);
                widget.columnScroll.setVisibility(View.VISIBLE);
                roww=new LinearLayout(widget.editor);
                roww.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams pm3=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                roww.setPadding((int)widget.dpToPx(10), (int)widget.dpToPx(10), (int)widget.dpToPx(10), (int)widget.dpToPx(10));
                GradientDrawable border3 = new GradientDrawable();
                border3.setStroke((int)widget.dpToPx(1), Color.GRAY);
                border3.setCornerRadius(widget.dpToPx(5));
                // Apply to layout
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    roww.setBackground(border3);
                else
                    roww.setBackgroundDrawable(border3);
                roww.setLayoutParams(pm3);
                roww.setMinimumHeight((int)widget.dpToPx(100));
                str=new TextView(widget.editor);
                str.setText("ورودی برابر جدول باشد");
                str.setTypeface(widget.font);
                roww.addView(str);
                widget.columns[widget.columnCount]=new VariantRecord();
                widget.columns[widget.columnCount].pairA=new VariantRecord.PairRecordA();
                // Both fields take defaultEntry.version, which the check above found among the
                // codes.
                widget.columns[widget.columnCount].pairA.first= widget.defaultEntry.version;
                widget.columns[widget.columnCount].pairA.second= widget.defaultEntry.version;
                widget.columnContainer.addView(roww);
                widget.columnCount++;
                return false;
            // Item 4 offers the page codes that name a known entry and records the pick through
            // DefaultValueSelectListener.
            case 4:
                // Unlike item 3, there is no duplicate check and no need for defaultEntry.version
                // to be among the codes.
                if(widget.editor.channel.codes==null || widget.editor.channel.codes.length==0){
                    Toast.makeText(widget.editor,"این صفحه ورودی خاصی نیست",Toast.LENGTH_SHORT).show();
                    return false;
                }

                widget.conditionLabel.setVisibility(View.GONE);
                widget.rowSelectLabel.setVisibility(View.VISIBLE);
                widget.columnScroll.setVisibility(View.VISIBLE);
                roww=new LinearLayout(widget.editor);
                roww.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams pm4=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                roww.setPadding((int)widget.dpToPx(10), (int)widget.dpToPx(10), (int)widget.dpToPx(10), (int)widget.dpToPx(10));
                GradientDrawable border4 = new GradientDrawable();
                border4.setStroke((int)widget.dpToPx(1), Color.GRAY);
                border4.setCornerRadius(widget.dpToPx(5));
                // Apply to layout
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    roww.setBackground(border4);
                else
                    roww.setBackgroundDrawable(border4);
                roww.setLayoutParams(pm4);
                roww.setMinimumHeight((int)widget.dpToPx(100));
                str=new TextView(widget.editor);
                str.setText("ورودی زیر");
                str.setTypeface(widget.font);
                roww.addView(str);
                // The options array is sized to inputIds.length. Names are filled in inputIds
                // order, only for ids found in widget.entries, then trimmed to the names found.
                // For example, inputIds {5, 9} with only 5 in entries gives {name of 5}.
                cnt=widget.editor.channel.codes.length;
                Spinner tmp3=new Spinner(widget.editor);
                String[] inpopt=new String[cnt];
                cnt=0;
                // The inner break takes only the first entry for each code, and
                // DefaultValueSelectListener breaks the same way, so option positions match in
                // both places.
                for(int llll:widget.editor.channel.codes) {
                    for(FileEntry fi:widget.entries) {
                        if (llll==fi.version) {
                            inpopt[cnt]=fi.name;
                            cnt++;
                            break;
                        }
                    }
                }
                inpopt=Arrays.copyOf(inpopt, cnt);
                ArrayAdapter<String> dataAdapt3=new ArrayAdapter<String>(widget.editor, android.R.layout.simple_spinner_item, inpopt);
                dataAdapt3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                tmp3.setAdapter(dataAdapt3);
                roww.addView(tmp3);
                tmp3.setOnItemSelectedListener(new DefaultValueSelectListener(this));
                // As in item 2, the spinner is tagged with its slot index, and that slot is filled
                // only when an option is selected.
                tmp3.setTag(widget.columnCount);
                widget.columnContainer.addView(roww);
                widget.columnCount++;
                return false;
        }
        // Reached only for item ids other than 1 to 4.
        return false;
    }
}
