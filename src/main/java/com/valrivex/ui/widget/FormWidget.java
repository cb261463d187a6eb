/*
 * Builds a titled card of form rows, one per OptionItem, each showing a label and, by item type, a
 * switch, a three-entry spinner or a value text that opens an edit, single-choice or multi-choice
 * dialog. createView rebuilds rows in the order of items and tags every row, switch and spinner
 * with its index. onClick, the small listener classes in this package and refreshVisibility all
 * find a row through that index. Only items added with addItem before createView get a row.
 * Switch, single-choice and multi-choice changes are reported to the item's ChangeListener when
 * one is set, then refreshVisibility shows or hides dependent rows.
 */
package com.valrivex.ui.widget;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.chunk.Binding;

import com.valrivex.Service.Updater;
import com.valrivex.ui.page.WidgetEditor;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class FormWidget extends WidgetBase implements View.OnClickListener {
    /**
     * Loaded from the app's assets by initialize for every instance, and applied to the header and
     * every label.
     */
    private Typeface typeface;
    public String title;

    /**
     * Rows are built from this list in order, and a position in it is the index stored in the view
     * tags.
     */
    public ArrayList<OptionItem> items;
    /**
     * Once createView has run, this is index-aligned with items. The dialog listeners in this
     * package read it, so it stays package-private. It is empty until createView fills it, so no
     * row may be looked up by index before then.
     */
    ArrayList<ItemHolder> rows;

    /**
     * The title becomes the header text above the card.
     */
    public FormWidget(android.support.v7.app.AppCompatActivity activity, Updater updater, long currentPageId, String title) {
        super(activity, updater, currentPageId, null);
        initialize();
        this.title = title;
    }

    /**
     * Leaves title null, so the header TextView is still added but has no text.
     */
    public FormWidget(android.support.v7.app.AppCompatActivity activity, Updater updater, long currentPageId) {
        super(activity, updater, currentPageId, null);
        initialize();
    }

    /**
     * Same as the titled constructor, but it also hands listener to WidgetBase.
     */
    public FormWidget(android.support.v7.app.AppCompatActivity activity, Updater updater, long currentPageId, WidgetBase.WidgetListener listener, String title) {
        super(activity, updater, currentPageId, listener);
        initialize();
        this.title = title;
    }

    /**
     * Shared by every constructor. Both lists must exist before addItem or createView use them.
     */
    private void initialize() {
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/IRANSansWeb.ttf");
        items = new ArrayList<>();
        rows = new ArrayList<>();
    }

    // Shows or hides each row according to the current values of the items it depends on.
    final void refreshVisibility () {
        // Item i is matched to rows.get(i). The break covers items added after the last
        // createView, which have no row yet.
        if (items != null) {
            int index = 0;
            for (OptionItem item : items) {
                if (index >= rows.size()) {
                    break;
                }
                // Dependencies are applied in order and each one overwrites the row's visibility,
                // so the last dependency on a TYPE_LIST_SINGLE or TYPE_CHECK item decides.
                // Dependencies on other types change nothing.
                if (item.dependencies != null) {
                    for (Dependency dependency : item.dependencies) {
                        if (dependency.item.type == OptionType.TYPE_LIST_SINGLE) {
                            // For a single-choice item, expectedValue is a choice index: with
                            // expectedValue 2 the row shows only while the third choice is
                            // selected.
                            if (dependency.item.selectedIndex == dependency.expectedValue) {
                                rows.get(index).row.setVisibility(View.VISIBLE);
                            } else {
                                rows.get(index).row.setVisibility(View.GONE);
                            }
                        } else if (dependency.item.type == OptionType.TYPE_CHECK) {
                            // For a check item, expectedValue 1 stands for checked and 0 for
                            // unchecked. Any other value always hides the row, since the right
                            // side is only ever 0 or 1.
                            if (dependency.expectedValue == (dependency.item.checked ? 1 : 0)) {
                                rows.get(index).row.setVisibility(View.VISIBLE);
                            } else {
                                rows.get(index).row.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                index++;
            }
        }
    }

    @Override
    public boolean hasOptions() {
        return false;
    }

    @Override
    public void refresh() {

    }

    @Override
    public View createView() {

        // Outer vertical container that holds the header text first, then the card with the rows.
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView header = new TextView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The header gets 10dp of margin below and 15dp on the left, right and top, converted to
        // whole pixels.
        params.bottomMargin = (int) dpToPx(10);
        params.leftMargin = params.rightMargin = (int) dpToPx(15);
        params.topMargin = (int) dpToPx(15);
        header.setTypeface(typeface);
        if (title != null) {
            header.setText(title);
        }
        header.setLayoutParams(params);
        header.setTextColor(0xff999999);
        linearLayout.addView(header);

        CardView cardView = new CardView(activity);
        cardView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The card has square corners. Elevation is set only on API 21 and above, where
        // View.setElevation exists.
        cardView.setRadius(0);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            cardView.setElevation(dpToPx(2));
        }

        LinearLayout viewGroup = new LinearLayout(activity);
        viewGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        cardView.addView(viewGroup);
        viewGroup.setOrientation(LinearLayout.VERTICAL);
        // Adds 10dp of padding above the first row and below the last.
        viewGroup.setPadding(0, (int)dpToPx(10), 0, (int)dpToPx(10));

        if (items != null) {

            // Rebuilt on every call so rows stays index-aligned with items. Holders from an
            // earlier createView are dropped.
            rows = new ArrayList<>(items.size());
            int index = 0;
            for (OptionItem item : items) {
                ItemHolder itemHolder = new ItemHolder();
                itemHolder.item = item;
                rows.add(itemHolder);
                itemHolder.row = new LinearLayout(activity);
                LinearLayout.LayoutParams tvparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemHolder.row.setLayoutParams(tvparams);
                itemHolder.row.setClickable(true);
                // Gravity is set after setLayoutParams, but on the same params object the row
                // keeps, so it still applies at layout.
                tvparams.gravity = Gravity.CENTER_VERTICAL;
                // Every row is at least 50dp tall, whatever control it holds.
                itemHolder.row.setMinimumHeight((int)dpToPx(50));
                itemHolder.row.setOrientation(LinearLayout.HORIZONTAL);
                itemHolder.row.setPadding((int)dpToPx(5), 0, (int)dpToPx(5), 0);

                itemHolder.labelView = new TextView(activity);
                itemHolder.labelView.setText(item.title);
                itemHolder.labelView.setTypeface(typeface);
                itemHolder.labelView.setTextColor(0xff263238);
                // Zero width with weight 1 lets the label take all the space the control does not,
                // which pushes the control to the row's end.
                tvparams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                tvparams.weight = 1;
                itemHolder.labelView.setLayoutParams(tvparams);
                itemHolder.row.addView(itemHolder.labelView);

                // Fixed 10dp spacer between the label and the control.
                View view = new View(activity);
                view.setLayoutParams(new LinearLayout.LayoutParams((int) dpToPx(10), LinearLayout.LayoutParams.WRAP_CONTENT));
                itemHolder.row.addView(view);

                // Exactly one control is created per row: a switch for TYPE_CHECK, a spinner for
                // TYPE_CHECKWithNull, and otherwise a value TextView. TYPE_UNKNOWN also gets a
                // value TextView, but with no text.
                if (itemHolder.item.type == OptionType.TYPE_CHECK) {
                    itemHolder.checkBox = new SwitchCompat(activity);
                    itemHolder.checkBox.setChecked(item.checked);
                    // The index tag lets onClick find this row when CheckedChangeListener passes
                    // the switch in.
                    itemHolder.checkBox.setTag(index);
                    itemHolder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));

                    itemHolder.row.addView(itemHolder.checkBox);
                } else if (itemHolder.item.type == OptionType.TYPE_CHECKWithNull) {
                    itemHolder.spinner = new Spinner(activity);
                    // This local array shadows the items field inside this branch only; the
                    // enclosing loop already holds its iterator. No selection is set, so the
                    // spinner starts on its first entry.
                    String[] items = new String[]{"مشابه دسته بالاتر", "بله", "خیر"};
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, items);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    itemHolder.spinner.setAdapter(adapter);
                    itemHolder.spinner.setTag(index);
                    itemHolder.spinner.setOnItemSelectedListener(new SpinnerSelectListener(this));

                    itemHolder.row.addView(itemHolder.spinner);
                } else {
                    itemHolder.valueView = new TextView(activity);
                    if (itemHolder.item.type == OptionType.TYPE_INPUT) {
                        itemHolder.valueView.setText(item.value);
                    } else if (itemHolder.item.type == OptionType.TYPE_LIST_SINGLE) {
                        // Requires choices to be set and selectedIndex to be within it.
                        // selectedIndex defaults to 0, so a new item shows its first choice.
                        itemHolder.valueView.setText(item.choices[item.selectedIndex]);
                    } else if (itemHolder.item.type == OptionType.TYPE_LIST_MULTI) {
                        // Joins the chosen choices with ", " and drops the trailing separator.
                        // Example: choices {A, B, C} with selections {true, false, true} builds
                        // "A, C, " and shows "A, C", while no selection leaves the text empty.
                        // selections must not be longer than choices.
                        String text = "";
                        int selectedItemIndex = 0;
                        for (final boolean value : item.selections) {
                            if (value) {
                                text += item.choices[selectedItemIndex] + ", ";
                            }
                            selectedItemIndex++;
                        }

                        if (text.length() > 0) {
                            text = text.substring(0, text.length() - 2);
                        }
                        itemHolder.valueView.setText(text);
                    }
                    itemHolder.valueView.setTextColor(0xff1976d2);
                    itemHolder.row.addView(itemHolder.valueView);
                }
                // The row carries the same index, so row clicks and control events resolve to the
                // same holder.
                itemHolder.row.setTag(index);
                itemHolder.row.setOnClickListener(this);
                viewGroup.addView(itemHolder.row);
                index++;
            }
        }

        linearLayout.addView(cardView);
        // Runs after every row exists, so the first display already respects dependencies.
        refreshVisibility();
        return linearLayout;
    }

    @Override
    public void onClick(View view) {
        // Untagged views are ignored.
        if (view.getTag() == null) {
            return;
        }
        // The tag holds the boxed row index set in createView, which indexes rows.
        int rowId = (int)view.getTag();

        ItemHolder holder = rows.get(rowId);
        // targetActivity takes precedence over type: such a row only starts that activity with
        // request code 100 and changes nothing here.
        if (holder.item.targetActivity != null) {
            Intent intent = new Intent(activity, holder.item.targetActivity);
            int REQUEST_CODE = 100;
            activity.startActivityForResult(intent, REQUEST_CODE);
        } else if (holder.item.type == OptionType.TYPE_INPUT) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(holder.item.title);

            LinearLayout dialog = new LinearLayout(activity);
            dialog.setOrientation(LinearLayout.VERTICAL);
            dialog.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            EditText editText = new EditText(activity);
            // Prefilled from the displayed text rather than item.value, so the editor starts from
            // what the row currently shows.
            editText.setText(holder.valueView.getText());

            builder.setView(editText);

            // The positive button hands the holder and the EditText to EditDialogClickListener.
            // The negative button only closes the dialog.
            builder.setPositiveButton("ثبت", new EditDialogClickListener(this, holder, editText));
            builder.setNegativeButton("لغو", null);
            builder.show();
        } else if (holder.item.type == OptionType.TYPE_LIST_SINGLE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(holder.item.title);

            // Opens with the current choice checked. Each tap writes item.selectedIndex at once
            // through SingleChoiceListener, but the value text and the listener are updated only
            // when SingleChoiceConfirmListener runs on the positive button.
            builder.setSingleChoiceItems(holder.item.choices, holder.item.selectedIndex, new SingleChoiceListener(this, holder));
            builder.setPositiveButton("ثبت", new SingleChoiceConfirmListener(this, rowId));
            builder.setNegativeButton("لغو", null);
            builder.show();
        } else if (holder.item.type == OptionType.TYPE_CHECK) {

            // A click on the switch itself has already toggled it; a click on the row toggles it here
            if (view instanceof CompoundButton) {
                holder.item.checked = holder.checkBox.isChecked();
            } else {
                holder.item.checked = !holder.item.checked;
                // setChecked fires CheckedChangeListener when the state changes, which re-enters
                // onClick through the switch branch above, which delivers the change.
                holder.checkBox.setChecked(holder.item.checked);
                // Returning here keeps the row path from reporting the change a second time.
                return;
            }

            if (holder.item.listener != null) {
                holder.item.listener.onBooleanChanged(holder.item.title, holder.item.checked);
            }
            refreshVisibility();
        } else if (holder.item.type == OptionType.TYPE_LIST_MULTI) {
            // A copy of the current selections with one flag per choice each time the dialog opens.
            boolean[] selections = Arrays.copyOf(holder.item.selections, holder.item.choices.length);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(holder.item.title);
            // Each toggle writes into the copy, so cancelling leaves item.selections as it was.
            // Arrays.copyOf pads with false when selections is shorter than choices: 2 flags for 3
            // choices become {x, y, false}.
            builder.setMultiChoiceItems(holder.item.choices, selections, (dialog, which, isChecked) -> selections[which] = isChecked);
            builder.setPositiveButton("ثبت", new MultiChoiceConfirmListener(this, selections, holder));
            builder.setNegativeButton("لغو", null);
            builder.show();
        }
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public void restore(JSONObject jsonObject) {

    }

    @Override
    public void showEditor() {

    }

    @Override
    public void onEditorResult(WidgetEditor editor, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public Binding buildContent() {
        return null;
    }

    @Override
    public void bindContent(Binding binding) {

    }

    @Override
    public View createEditView() {
        return null;
    }

    /**
     * One row's views plus its item. Only the control for the item's type is created (checkBox for
     * TYPE_CHECK, spinner for TYPE_CHECKWithNull, valueView for the rest), so the other two stay
     * null. The private constructor limits creation to FormWidget.
     */
    static class ItemHolder {
        public SwitchCompat checkBox;
        public TextView labelView;
        public LinearLayout row;
        public Spinner spinner;
        public TextView valueView;
        public OptionItem item;

        private ItemHolder() {}
    }

    /**
     * Receives changes keyed by the item's title. onBooleanChanged comes from switches,
     * onIntChanged carries the confirmed choice index, and onBooleanArrayChanged carries one flag
     * per choice.
     */
    public interface ChangeListener {
        void onBooleanChanged(String key, boolean newValue);
        void onBooleanArrayChanged(String key, boolean[] newValue);
        void onIntChanged(String key, int newValue);
        void onStringChanged(String key, String newValue);
    }

    /**
     * Shows the owning item's row only while item holds expectedValue. How each item type is
     * compared is set by refreshVisibility.
     */
    public static class Dependency {
        public OptionItem item;
        public int expectedValue;
    }

    /**
     * Which fields matter depends on type: value for TYPE_INPUT, checked for TYPE_CHECK, choices
     * with selectedIndex for TYPE_LIST_SINGLE, and choices with selections for TYPE_LIST_MULTI. A
     * non-null targetActivity makes the row open that activity instead. listener may be null, and
     * each report shown here checks for that first.
     */
    public static class OptionItem {
        public String[] choices;
        public boolean[] selections;
        public boolean checked;
        public int selectedIndex;
        public String title;
        public String value;
        public OptionType type;
        ChangeListener listener;
        public Class targetActivity;
        public Dependency[] dependencies;

        public OptionItem(ChangeListener listener, String title, OptionType type) {
            this.type = type;
            this.listener = listener;
            this.title = title;
        }

        /**
         * Leaves title null and type TYPE_UNKNOWN, whose row shows an empty value text.
         */
        public OptionItem(ChangeListener listener) {
            type = OptionType.TYPE_UNKNOWN;
            this.listener = listener;
        }
    }

    public enum OptionType {
        TYPE_UNKNOWN, TYPE_INPUT, TYPE_CHECK, TYPE_CHECKWithNull, TYPE_LIST_SINGLE, TYPE_LIST_MULTI
    }

    /**
     * Returns this so calls can be chained. An item added after createView gets no row until
     * createView runs again.
     */
    public FormWidget addItem(OptionItem item) {
        items.add(item);
        return this;
    }
}
