/*
 * Builds one list row in code: an optional icon slot, a bold two-line label above a thin divider,
 * an action icon and an overflow button, all wrapped in a ripple layout that build returns. Set
 * iconBytes before build, since build reads it to decide whether to add the icon view, and call
 * most other setters only after build, because they touch the views it creates. setMenuEntries
 * fills a popup anchored on the overflow button, which MenuButtonListener shows on click; the menu
 * and action click listeners attach only once that menu or icon has been enabled.
 */
package com.valrivex.ui.item;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.valrivex.app.R;

import java.util.ArrayList;
import java.util.Iterator;

public class ListItemBuilder {
    private LinearLayout row;
    private  TextView label;
    public int viewType;
    private MaterialRippleLayout ripple;
    private AppCompatActivity activity;
    public ImageView icon;
    public Object tag;
    public String title;
    public String subtitle;
    /**
     * Read only by build, and only for null: when non-null an empty 50 dp icon view is added, and
     * build sets no image on it.
     */
    public byte[] iconBytes;
    public boolean menuEnabled;
    /**
     * Created lazily by the first addMenuEntry call, so it stays null until then; build and
     * setMenuEntries do not read it.
     */
    public ArrayList<MenuEntry> menuEntries;
    public boolean actionVisible;
    ImageButton menuButton;
    ImageView actionIcon;
    PopupMenu popupMenu;

    /**
     * One popup entry; an id of 0 marks an entry added without an id, which setMenuEntries adds
     * differently.
     */
    public class MenuEntry {
        public int id;
        public String title;

        MenuEntry(int id, String title) {
            this.id = id;
            this.title = title;
        }

        MenuEntry(String title) {
            this.title = title;
            this.id = 0;
        }
    }

    public ListItemBuilder(AppCompatActivity appCompatActivity) {
        this.activity = appCompatActivity;
    }

    /**
     * For example, 50 dp at density 2.0 gives 100 px.
     */
    public float dpToPx(int i) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, this.activity.getResources().getDisplayMetrics());
    }

    public View build() {
        this.menuButton = new ImageButton(this.activity);
        // Background tint lists exist only from API 21, so older devices keep the button's default
        // background.
        if (Build.VERSION.SDK_INT >= 21) {
            this.menuButton.setBackgroundTintList(ColorStateList.valueOf(-10066330));
        }
        this.menuButton.setImageResource(android.R.drawable.ic_menu_more);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.menuButton.setLayoutParams(layoutParams);
        this.row = new LinearLayout(this.activity);
        this.row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.row.setClickable(true);
        this.row.setOrientation(LinearLayout.HORIZONTAL);
        this.row.setMinimumHeight((int) dpToPx(50));
        if (this.iconBytes != null) {
            this.icon = new ImageView(this.activity);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((int) dpToPx(50), (int) dpToPx(50));
            // Pixel sizes are truncated to whole numbers; for example 15 dp at density 1.5 is 22.5
            // px, cast to 22.
            layoutParams2.leftMargin = layoutParams2.rightMargin = (int) dpToPx(15);
            layoutParams2.topMargin = (int) dpToPx(10);
            this.icon.setLayoutParams(layoutParams2);
            this.row.addView(this.icon);
        }
        new View(this.activity).setLayoutParams(new LinearLayout.LayoutParams((int) dpToPx(5), 0));
        LinearLayout linearLayout = new LinearLayout(this.activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 lets the text column take all width left after the icon, the
        // action icon and the overflow button.
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.weight = 1.0f;
        linearLayout.setLayoutParams(layoutParams3);
        this.row.addView(linearLayout);
        LinearLayout linearLayout2 = new LinearLayout(this.activity);
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout2.setPadding(0, (int) dpToPx(10), 0, (int) dpToPx(10));
        linearLayout.addView(linearLayout2);
        this.label = new TextView(this.activity);
        this.label.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), "fonts/IRANSansWeb.ttf"),Typeface.BOLD);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4.leftMargin = layoutParams4.rightMargin = (int) dpToPx(10);
        layoutParams4.topMargin = (int) dpToPx(5);
        this.label.setLayoutParams(layoutParams4);
        this.label.setMaxLines(2);
        this.label.setTextColor(-6710887);
        linearLayout2.addView(this.label);
        View view = new View(this.activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) dpToPx(1)));
        view.setBackgroundColor(-1644826);
        linearLayout.addView(view);
        this.actionIcon = new ImageView(this.activity);
        this.actionIcon.setImageResource(R.drawable.ic_settings);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.actionIcon.setLayoutParams(layoutParams5);
        // Centres the action icon vertically in the horizontal row.
        layoutParams5.gravity = Gravity.CENTER;
        // setMarginEnd exists only from API 17; below that the action icon gets no end margin.
        if (Build.VERSION.SDK_INT >= 17) {
            layoutParams5.setMarginEnd((int) dpToPx(20));
        }
        this.actionIcon.setClickable(true);
        this.row.addView(this.actionIcon);
        // The listener looks up popupMenu at click time, so entries set after build are still
        // shown.
        this.menuButton.setOnClickListener(new MenuButtonListener(this));
        this.row.addView(this.menuButton);
        // The ripple, not the row, is the returned root, so callers add it to their layout and
        // long clicks are registered on it.
        this.ripple = new MaterialRippleLayout(this.activity);
        this.ripple.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.ripple.setRippleColor(-2137614182);
        this.ripple.addView(this.row);
        return this.ripple;
    }

    public void addMenuEntry(int id, String title) {
        if (this.menuEntries == null) {
            this.menuEntries = new ArrayList<>();
        }
        this.menuEntries.add(new MenuEntry(id, title));
    }

    public void setRowClickListener(View.OnClickListener onClickListener) {
        // Clicks go to the inner row while long clicks go to the ripple; called before build, row
        // is null and this throws.
        this.row.setOnClickListener(onClickListener);
    }

    public void setRowLongClickListener(View.OnLongClickListener onLongClickListener) {
        if (this.ripple == null) {
            return;
        }
        this.ripple.setLongClickable(true);
        this.ripple.setOnLongClickListener(onLongClickListener);
    }

    public void setMenuItemClickListener(PopupMenu.OnMenuItemClickListener onMenuItemClickListener) {
        // Does nothing until setMenuEntries has created the popup, or after hideMenu, so call it
        // after setMenuEntries.
        if (this.menuEnabled && this.popupMenu != null) {
            this.popupMenu.setOnMenuItemClickListener(onMenuItemClickListener);
        }
    }

    public void addMenuEntry(String title) {
        if (this.menuEntries == null) {
            this.menuEntries = new ArrayList<>();
        }
        this.menuEntries.add(new MenuEntry(title));
    }

    public void setMenuEntries(ArrayList<MenuEntry> arrayList) {
        this.menuEnabled = true;
        // Later calls reuse the popup and clear its old items, so a second list replaces rather
        // than appends; the popup anchors on menuButton, so build must come first.
        if (this.popupMenu == null) {
            this.popupMenu = new PopupMenu(this.activity, this.menuButton);
        } else {
            this.popupMenu.getMenu().clear();
        }
        // An empty list hides the button but leaves menuEnabled true.
        if (arrayList.size() > 0) {
            this.menuButton.setVisibility(View.VISIBLE);
            Iterator<MenuEntry> it = arrayList.iterator();
            while (it.hasNext()) {
                MenuEntry menuEntry = it.next();
                // Entries with id 0 are added by title only and get item id Menu.NONE, so a click
                // listener can tell them apart only by title.
                if (menuEntry.id != 0) {
                    this.popupMenu.getMenu().add(0, menuEntry.id, 0, menuEntry.title);
                } else {
                    this.popupMenu.getMenu().add(menuEntry.title);
                }
            }
        } else {
            this.menuButton.setVisibility(View.GONE);
        }
    }

    public void setActionVisible(boolean actionVisible) {
        this.actionVisible = actionVisible;
        // setActionClickListener checks the stored flag, so call this with true before attaching
        // the listener.
        if (actionVisible) {
            this.actionIcon.setVisibility(View.VISIBLE);
        } else {
            this.actionIcon.setVisibility(View.GONE);
        }
    }

    public TextView setLabelText(String title) {
        this.label.setText(title);
        return this.label;
    }

    public void hideMenu() {
        // The popup and its items are kept; a later setMenuEntries enables the menu again and
        // shows the button for a non-empty list.
        this.menuEnabled = false;
        this.menuButton.setVisibility(View.GONE);
    }

    public void setActionClickListener(View.OnClickListener onClickListener) {
        // A listener passed while the icon is hidden is dropped; it is not kept for a later
        // setActionVisible(true).
        if (this.actionVisible && this.actionIcon != null) {
            this.actionIcon.setOnClickListener(onClickListener);
        }
    }
}
