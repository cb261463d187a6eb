/*
 * Runs in one of two modes, chosen from the stored header. When header.intArrayRecord is set,
 * createView builds an empty card and sends a request with its count; onResult(FileEntry) then
 * sizes the header cells, posts HeaderRowBuilder and asks for the page, and
 * onResult(ExtendedRecord) keeps the rows in tableData for ValueRowUpdater. Otherwise, with
 * header.flaggedRecord set, createView checks the page's user type and inputs, then requests rows
 * whose reply onRowsUpdated hands to ResultRenderer. In the editor, showEditor builds the settings
 * and columns tabs, the list callbacks fill rowList and entries for spinner loaders, and
 * buildContent writes the choices back into content. Network callbacks only store data in fields
 * and post Runnables, so the view work runs on the UI thread.
 */
package com.valrivex.ui.widget;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import app.chunk.Binding;
import app.chunk.ChoiceItem;
import app.chunk.ChoiceRecord;
import app.chunk.ContainerBlock;
import app.chunk.EmptyChunk;
import app.chunk.ExtendedRecord;
import app.chunk.FileEntry;
import app.chunk.FlaggedTable;
import app.chunk.LayerGroup;
import app.chunk.RpcClient2;
import app.chunk.PairRecord;
import app.chunk.RecordContainer;
import app.chunk.RequestSender;
import app.chunk.ResourceFile;
import app.chunk.GroupList2;
import app.chunk.RpcClient;
import app.chunk.SlotList;
import app.chunk.TaggedRecord;
import app.chunk.Track;
import app.chunk.Bundle2;
import app.chunk.VariantRecord;

import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.ui.page.WidgetEditor;

import org.json.JSONObject;

// Widget that shows the rows of a table or an entry form for a table.
public class TableEntryWidget extends WidgetBase implements RpcClient2.SlotListCallback, RequestSender.ReadCallback, RequestSender.MoveCallback, RequestSender.ExistsCallback, RpcClient.PageListener {

    /**
     * Reset to 0 each time the settings tab is built.
     */
    int columnCount;

    /**
     * Assigned in showEditor; while it is null, setTypeface falls back to the platform default
     * typeface with the requested style.
     */
    Typeface font;
    /**
     * Created in addSettingsSection, and buildContent reads it in TableEntry mode, so showEditor
     * must have run first.
     */
    private EditText titleInput;
    Spinner rowSpinner;
    TextView[] cellViews;

    /**
     * Filled from the SlotList reply in onReply before UserTypeSpinnerLoader is posted.
     */
    TaggedRecord[] rowList;
    /**
     * Outside TableEntry mode, buildContent copies its size into intArrayRecord.count, so it must
     * be set by then.
     */
    TaggedRecord selectedRow;
    /**
     * The table definition received in onResult(FileEntry); cellViews is sized from its slots.
     */
    FileEntry selectedEntry;
    /**
     * Rows received in onResult(ExtendedRecord), read by ValueRowUpdater on the UI thread.
     */
    ExtendedRecord tableData;
    /**
     * Its version becomes the id of the ContainerBlock built in buildContent, so it must be
     * non-null there.
     */
    FileEntry defaultEntry;
    TextView conditionLabel;
    TextView rowSelectLabel;


    PopupMenu conditionMenu;


    /**
     * Fixed-size slots, reallocated as ten empty entries whenever the settings tab is built.
     * buildContent keeps only the non-null ones, in slot order.
     */
    VariantRecord[] columns;

    /**
     * Created only in the table branch of createView; the table callbacks return early while it is
     * null.
     */
    LinearLayout contentLayout;
    HorizontalScrollView columnScroll;
    LinearLayout columnContainer;
    /**
     * Filled from the FlaggedTable reply before ColumnSpinnerLoader is posted.
     */
    FileEntry[] entries;

    public TableEntryWidget(android.support.v7.app.AppCompatActivity host, Updater updater, long l, WidgetListener listener) {
        super(host, updater, l, listener);
    }



    /**
     * Adds the columns tab and a card holding only its bold heading. showEditor calls it after
     * addSettingsSection, so this tab comes second.
     */
    private void addColumnsSection() {
        // Tab for columns
        TabLayout.Tab tab = editor.tabs.newTab();
        tab.setText("ستون ها");
        editor.tabs.addTab(tab);

        LinearLayout layout = new LinearLayout(editor);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        // Card for columns
        CardView cardView = new CardView(editor);
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cardView.setLayoutParams(cardParams);
        // The margins still apply even though setLayoutParams ran first, because the card keeps
        // this same params object.
        cardParams.setMargins((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));
        cardView.setContentPadding((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));
        cardView.setRadius(dpToPx(10));
        LinearLayout cardLayout = new LinearLayout(editor);
        cardLayout.setOrientation(LinearLayout.VERTICAL);
        cardView.addView(cardLayout);

        TextView print = new TextView(editor);
        print.setText("ستون ها");
        print.setTypeface(font, Typeface.BOLD);
        cardLayout.addView(print);

        layout.addView(cardView);
        editor.tabContent.addView(layout);
    }

    /**
     * Builds the settings tab: a title field, a rules card with table spinner, condition menu and
     * hidden column strip, and a card of next-page labels. It also sends the exists check and
     * resets the column selection, so rebuilding the tab discards earlier column choices.
     */
    private void addSettingsSection() {
        // Tab for general settings
        TabLayout.Tab tab = editor.tabs.newTab();
        tab.setText("تنظیمات");
        editor.tabs.addTab(tab);

        LinearLayout layout = new LinearLayout(editor);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        // Card for title input
        CardView cardView = new CardView(editor);
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cardParams.setMargins((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));
        cardView.setLayoutParams(cardParams);
        cardView.setContentPadding((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));
        cardView.setRadius(dpToPx(10));
        TextView print = new TextView(activity);
        print.setTypeface(font, Typeface.BOLD);
        print.setText("عنوان");

        LinearLayout contentLayout = new LinearLayout(activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(print);
        cardView.addView(contentLayout);

        titleInput = new EditText(activity);
        contentLayout.addView(titleInput);

        layout.addView(cardView);

        // Card for rule settings
        CardView cardView2 = new CardView(editor);

        LinearLayout l = new LinearLayout(editor);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));
        cardView2.setLayoutParams(params);
        cardView2.setContentPadding((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));
        cardView2.setRadius(dpToPx(10));

        l.setOrientation(LinearLayout.VERTICAL);
        cardView2.addView(l);

        layout.addView(cardView2);

        // Spinner to select database for rules
        LinearLayout ll = new LinearLayout(editor);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(params);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        TextView print2 = new TextView(editor);
        print2.setTypeface(font, Typeface.BOLD);
        print2.setText("جدول");
        ll.addView(print2);
        l.addView(ll);

        // Asynchronous, with this widget as callback, so the spinner created below can stay empty
        // until a loader fills it.
        updater.dataSender.sendExistsCheck(appId, true, null, null, this);

        rowSpinner = new Spinner(editor);
        l.addView(rowSpinner);

        // Button to add condition
        Button addConditionBtn = new Button(editor);
        addConditionBtn.setText("افزودن شرط");

        conditionMenu = new PopupMenu(editor, addConditionBtn);
        // Items are added only when their condition holds, so the menu can end up empty. Ids 1 and
        // 2 need a user-type limit on the channel, and ids 3 and 4 need at least one input code;
        // WidgetMenuListener receives these ids.
        if (editor.channel.hasLimit()) {
            conditionMenu.getMenu().add(0, 1, 1, "برابر کاربر استفاده کننده باشد");
            conditionMenu.getMenu().add(0, 2, 2, "ستون برابر استفاده کننده باشد");
        }
        if (editor.channel.codes != null) {
            if (editor.channel.codes.length > 0) {
                conditionMenu.getMenu().add(0, 3, 3, "برابر مقدار ورودی باشد");
                conditionMenu.getMenu().add(0, 4, 4, "ستون برابر مقدار ورودی باشد");
            }
        }
        conditionMenu.setOnMenuItemClickListener(new WidgetMenuListener(this));
        // The button's click goes to ShowDialogClickListener, which is given this widget.
        addConditionBtn.setOnClickListener(new ShowDialogClickListener(this));
        l.addView(addConditionBtn);

        conditionLabel = new TextView(editor);
        conditionLabel.setText("هیچ شرطی مشخص نشده است.");
        conditionLabel.setTypeface(font);
        l.addView(conditionLabel);

        rowSelectLabel = new TextView(editor);
        rowSelectLabel.setText("شرایط انتخاب ردیف ها");
        rowSelectLabel.setTypeface(font);
        rowSelectLabel.setVisibility(View.GONE);
        l.addView(rowSelectLabel);

        columnScroll = new HorizontalScrollView(editor);
        l.addView(columnScroll);

        columnContainer = new LinearLayout(editor);
        columnContainer.setOrientation(LinearLayout.HORIZONTAL);
        columnScroll.addView(columnContainer);
        columnScroll.setVisibility(View.GONE);
        // Room for ten chosen columns, with columnCount reset alongside it.
        columns = new VariantRecord[10];

        columnCount = 0;
        rowSpinner.setOnItemSelectedListener(new PageSelectListener(this));

        // Card for next page settings
        CardView cardView3 = new CardView(editor);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cardView3.setLayoutParams(params);
        params.setMargins((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));
        cardView3.setContentPadding((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));
        cardView3.setRadius(dpToPx(10));

        LinearLayout l2 = new LinearLayout(editor);

        l2.setOrientation(LinearLayout.VERTICAL);
        cardView3.addView(l2);

        TextView print4 = new TextView(editor);
        print4.setText("صفحه بعد با کلیک");
        print4.setTypeface(font, Typeface.BOLD);

        TextView print5 = new TextView(editor);
        print5.setText("اجازه ثبت ردیف جدید");
        l2.addView(print5);

        TextView print6 = new TextView(editor);
        print6.setText("اجازه ویرایش");
        l2.addView(print6);

        // Added after print5 and print6, so this bold heading shows below those two labels.
        l2.addView(print4);

        layout.addView(cardView3);
        editor.tabContent.addView(layout);
    }

    @Override
    public void onError(Request args, Request.RequestError error, Object resultContainer) {

    }

    /**
     * Only stores the slots and posts the spinner loader. Without an open editor the list is still
     * kept, but nothing is drawn.
     */
    @Override
    public void onReply(Request args, SlotList result) {
        rowList = result.slots;
        if (editor != null) {
            editor.runOnUiThread(new UserTypeSpinnerLoader(this));
        }
    }

    @Override
    public void onEditorResult(WidgetEditor editor, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void bindContent(Binding newContent) {

    }

    @Override
    public void restore(JSONObject json) {

    }

    @Override
    public boolean hasOptions() {
        return false;
    }

    @Override
    public View createView() {
        // Returns null when content or its header is missing, or when neither record is present,
        // so such content yields no view.
        if (content == null) return null;

        if (content.header == null) return null;

        if (content.header.intArrayRecord != null) {
            // A CardView is a FrameLayout, so this cast always holds.
            FrameLayout rootLayout = (FrameLayout) new CardView(activity);
            // Holds the rows once the table has been loaded
            contentLayout = new LinearLayout(activity);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.addView(contentLayout);

            // Load the table definition
            updater.dataSender.sendMove(appId, content.header.intArrayRecord.count, null, null, this);
            return rootLayout;
        }

        // Entry table logic
        if (content.header.flaggedRecord == null) return null;

        // Card wrapper
        LinearLayout column = new LinearLayout(activity);
        column.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        column.setOrientation(LinearLayout.VERTICAL);

        CardView card = new CardView(activity);
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        card.setLayoutParams(cardParams);
        cardParams.setMargins((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));
        card.setContentPadding((int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10), (int) dpToPx(10));
        card.setRadius(dpToPx(10));

        LinearLayout inner = new LinearLayout(activity);
        inner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        inner.setOrientation(LinearLayout.VERTICAL);
        card.addView(inner);

        // Optional title
        if (content.header.flaggedRecord.hasFirstText() && !content.header.flaggedRecord.firstText.equals("")) {
            TextView t = new TextView(activity);
            t.setText(content.header.flaggedRecord.firstText);
            t.setTypeface(font, Typeface.BOLD);
            inner.addView(t);
        }

        column.addView(card);

        // Permission check
        if (page.hasLimit()) {
            Track pi = pageInfo;
            if (pi != null) {
                boolean hasType = false;
                for (int typeId : pi.indices) {
                    if (typeId == page.limit) {
                        hasType = true;
                        break;
                    }
                }
                if (!hasType) {
                    // Permission denied message
                    TextView info = new TextView(activity);
                    info.setText("شما دارای نوع کاربری مشخص شده برای این صفحه نیستید.");
                    info.setTypeface(font);
                    inner.addView(info);
                    return column;
                }
            }
        }

        // Input requirement check
        EmptyChunk[] paramVal;
        int[] inputs = page.codes;
        // Any declared input stops here with a warning, so requestRows is reached only when codes
        // is null or empty, and paramVal is then always a zero-length array.
        if (inputs != null && inputs.length > 0) {
            paramVal = new EmptyChunk[inputs.length];
            if (inputs.length > 0) {
                int typeId = inputs[0];
                TextView warn = new TextView(activity);
                warn.setText("این صفحه باید دارای ورودی باشد که موجود نمی باشد.");
                warn.setTypeface(font);
                inner.addView(warn);
                return column;
            }
        } else {
            paramVal = new EmptyChunk[0];
        }

        // Loading message
        TextView res = new TextView(activity);
        res.setText("در حال دریافت اطلاعات");
        res.setTypeface(font);
        inner.addView(res);

        // Request row data
        Request req = new Request();
        req.setSlot(0, content.id);
        req.setSlot(1, inner);
        req.setSlot(2, content.header.flaggedRecord);

        updater.messageSender.requestRows(appId, page.id, content.id, paramVal, null, req, this);

        return column;
    }

    /**
     * Writes the editor state back into content, creating any missing parts. The mode follows
     * editor.type, not which record already exists, so an open editor is required.
     */
    @Override
    public Binding buildContent() {
        if (content == null) {
            content = new Binding();
        }

        if (content.header == null) {
            content.header = new RecordContainer();
        }

        if (editor.type.equals("TableEntry")) {
            if (content.header.flaggedRecord == null) {
                content.header.flaggedRecord = new RecordContainer.FlaggedRecord();
            }

            ContainerBlock arrayRecord = new ContainerBlock();

            // A blank or whitespace-only title leaves any earlier firstText in place rather than
            // clearing it.
            if (titleInput.getText() != null) {
                if (!titleInput.getText().toString().trim().equals("")) {
                    content.header.flaggedRecord.setFirstText(titleInput.getText().toString().trim());
                }
            }

            // The extra is replaced on every call, so earlier variants and choice data are
            // dropped, not merged.
            content.header.flaggedRecord.setExtra(arrayRecord);
            arrayRecord.id = defaultEntry.version;

            arrayRecord.choice = new ChoiceRecord();
            arrayRecord.choice.typeA = new ChoiceRecord.RecordListA();
            arrayRecord.choice.typeA.records = new PairRecord[0];

            // Two passes compact the column slots: with slots 0 and 3 set, colCount is 2 and
            // variants becomes [slot 0, slot 3].
            int colCount = 0;
            for (VariantRecord item : columns) {
                if (item != null) {
                    colCount++;
                }
            }
            arrayRecord.variants = new VariantRecord[colCount];
            int j = 0;

            for (VariantRecord item : columns) {
                if (item != null) {
                    arrayRecord.variants[j] = item;
                    j++;
                }
            }
        } else {
            if (content.header.intArrayRecord == null) {
                content.header.intArrayRecord = new RecordContainer.IntArrayRecord();
            }

            // Table mode stores only the selected row's size, and values is always written as an
            // empty array.
            content.header.intArrayRecord.count = selectedRow.size;
            content.header.intArrayRecord.values = new int[0];
        }

        // Replaced with a fresh Bundle2 in both modes.
        content.trailer = new Bundle2();

        return content;
    }

    @Override
    public View createEditView() {
        return null;
    }

    @Override
    public void showEditor() {
        // Loaded before the sections are built, because their headings use it.
        font = Typeface.createFromAsset(editor.getAssets(), "fonts/IRANSansWeb.ttf");
        if (editor.type.equals("TableEntry")) {
            // Only the TableEntry type gets these tabs; for any other type, nothing is added here.
            addSettingsSection();
            addColumnsSection();
            bindContent(content);
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onResult(Request args, ExtendedRecord result) {
        // Ensure we have valid state before proceeding
        if (content == null || content.header == null || content.header.intArrayRecord == null || contentLayout == null)
            return;

        tableData = result;

        activity.runOnUiThread(new ValueRowUpdater(this));
    }

    @Override
    public void onTableError(Request args, Request.RequestError error, Object resultContainer) {

    }

    @Override
    public void onRowsUpdated(Request args, GroupList2 result) {
        // The renderer gets the original request, whose slots name the layout to redraw.
        activity.runOnUiThread(new ResultRenderer(this, args, result));
        for (LayerGroup layerGroup : result.blocks) {
            for (ChoiceItem e : layerGroup.entries) {
                if (e.id == 0) {
                    ResourceFile.FlagRecord flagRecord = e.resource.flagRecord;
                    if (flagRecord != null) {
                        String first = flagRecord.first;
                    }
                }
            }
        }
    }

    @Override
    public void onRequestError(Request args, Request.RequestError error, Object resultContainer) {

    }

    @Override
    public void onResult(Request args, FileEntry result) {
        if (content == null || content.header == null || content.header.intArrayRecord == null || contentLayout == null)
            return;

        selectedEntry = result;

        // One more view than the definition has slots: 4 slots give 5 TextViews for
        // HeaderRowBuilder to fill.
        cellViews = new TextView[selectedEntry.slots.length + 1];

        activity.runOnUiThread(new HeaderRowBuilder(this));

        // Sent only after the header task is posted, and uses the same count that createView sent.
        updater.dataSender.sendReadPage(appId, content.header.intArrayRecord.count, null, null, this);
    }

    @Override
    public void onTablesError(Request args, Request.RequestError error, Object resultContainer) {

    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public void onResult(Request args, FlaggedTable result) {
        // Stored before posting, because ColumnSpinnerLoader reads entries on the UI thread;
        // without an editor nothing is posted.
        entries = result.entries;
        if (editor != null) {
            editor.runOnUiThread(new ColumnSpinnerLoader(this));
        }
    }

    @Override
    public void onUserTypesError(Request args, Request.RequestError error, Object resultContainer) {
        // The error is shown only while an editor is open.
        if (editor != null) {
            editor.runOnUiThread(new UserTypeLoadErrorTask(this));
        }
    }
}
