package com.valrivex.ui.page;

import static com.valrivex.Service.Host.await;
import static com.valrivex.Service.Host.tap;
import static com.valrivex.Service.Host.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.valrivex.Service.Host;
import com.valrivex.Service.Updater;
import com.valrivex.ui.configure.ConfigureTableDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Tables;

/** A table's rows: the list, the add and edit form and the referenced-row picker. */
@RunWith(RobolectricTestRunner.class)
public class TableEntriesTest {
    Host host;
    Updater updater;
    Tables tables;
    long appId;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        updater = host.serve();
        tables = host.server.tables;
        appId = host.server.addApp(updater.userId, "کتاب فروشی");
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The text field whose hint is shown as given (on the field or on its TextInputLayout). */
    static EditText field(View root, String hint) {
        if (root instanceof EditText) {
            CharSequence shown = ((EditText) root).getHint();
            for (ViewParent p = root.getParent(); shown == null && p != null; p = p.getParent())
                if (p instanceof TextInputLayout)
                    shown = ((TextInputLayout) p).getHint();
            if (hint.equals(String.valueOf(shown)))
                return (EditText) root;
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = field(((ViewGroup) root).getChildAt(i), hint);
                if (found != null)
                    return found;
            }
        return null;
    }

    static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    Intent intent(int tableId) {
        return new Intent().putExtra("appId", appId).putExtra("tableId", tableId);
    }

    TableEntries rows(int tableId) {
        TableEntries activity = Robolectric.buildActivity(TableEntries.class, intent(tableId)).setup().get();
        await(() -> content(activity).getChildCount() > 0 || activity.isFinishing());
        return activity;
    }

    TableEntry form(Intent intent) {
        TableEntry activity = Robolectric.buildActivity(TableEntry.class, intent).setup().get();
        await(() -> content(activity).getChildCount() > 0 || activity.isFinishing());
        return activity;
    }

    @Test
    public void rowsShowAsCardsAndAnEmptyNewTableOpensItsSettings() {
        int tableId = tables.addTable(appId, "کتاب ها", false);
        int title = tables.addColumn(tableId, "عنوان", 0);
        tables.addRow(tableId, updater.userId, new int[]{title}, new String[]{"شازده کوچولو"});
        tables.addRow(tableId, updater.userId, new int[]{title}, new String[]{"بوف کور"});
        TableEntries list = rows(tableId);
        await(() -> texts(screen(list)).contains("بوف کور"));
        assertTrue(texts(screen(list)).containsAll(List.of("عنوان", "شازده کوچولو")));
        assertEquals("کتاب ها", list.getSupportActionBar().getSubtitle());

        int empty = tables.addTable(appId, "مشتریان", false);
        TableEntries fresh = rows(empty);
        await(() -> shadowOf(fresh).peekNextStartedActivity() != null);
        Intent settings = shadowOf(fresh).getNextStartedActivity();
        assertEquals(ConfigureTableDetail.class.getName(), settings.getComponent().getClassName());
        assertEquals(empty, settings.getIntExtra("tableId", 0));
    }

    @Test
    public void addRowMenuOpensTheFormWhoseRowThenShowsInTheList() {
        int tableId = tables.addTable(appId, "کتاب ها", false);
        tables.addColumn(tableId, "عنوان", 0);
        tables.addColumn(tableId, "قیمت", -1);
        tables.activate(tableId);
        TableEntries list = rows(tableId);
        list.onOptionsItemSelected(new RoboMenuItem(541));
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(TableEntry.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(301, add.requestCode);

        TableEntry entry = form(add.intent);
        assertEquals("افزودن کتاب ها جدید", entry.getTitle().toString());
        field(screen(entry), "عنوان").setText("سمفونی مردگان");
        field(screen(entry), "قیمت").setText("120");
        tap(screen(entry), "ثبت");
        await(entry::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        int rowId = tables.rowIds(tableId).get(0);
        assertEquals(List.of("سمفونی مردگان", "120"), tables.rowValues(tableId, rowId));

        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, null);
        await(() -> texts(screen(list)).containsAll(List.of("سمفونی مردگان", "120")));
    }

    @Test
    public void aNumberLeftEmptyIsLeftOutOfTheSavedRow() {
        int tableId = tables.addTable(appId, "کتاب ها", false);
        tables.addColumn(tableId, "عنوان", 0);
        tables.addColumn(tableId, "قیمت", -1);
        tables.activate(tableId);
        TableEntry entry = form(intent(tableId));
        field(screen(entry), "عنوان").setText("سمفونی مردگان");
        tap(screen(entry), "ثبت");
        await(entry::isFinishing);
        assertEquals(List.of("سمفونی مردگان"), tables.rowValues(tableId, tables.rowIds(tableId).get(0)));
    }

    @Test
    public void editingARowShowsItsValuesAndSavesTheChange() {
        int tableId = tables.addTable(appId, "کتاب ها", false);
        int title = tables.addColumn(tableId, "عنوان", 0);
        int rowId = tables.addRow(tableId, updater.userId, new int[]{title}, new String[]{"بوف کور"});
        // Nothing in the app passes entryId: the form is started as it would be for an edit.
        TableEntry entry = form(intent(tableId).putExtra("entryId", rowId));
        assertEquals("ویرایش کتاب ها", entry.getTitle().toString());
        EditText value = field(screen(entry), "عنوان");
        assertEquals("بوف کور", value.getText().toString());
        value.setText("زنده به گور");
        tap(screen(entry), "ثبت");
        await(entry::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        assertEquals(List.of("زنده به گور"), tables.rowValues(tableId, rowId));
    }

    @Test
    public void selectPicksARowOfTheReferencedTable() {
        int authors = tables.addTable(appId, "نویسندگان", false);
        int name = tables.addColumn(authors, "نام", 0);
        tables.addRow(authors, updater.userId, new int[]{name}, new String[]{"هدایت"});
        int alavi = tables.addRow(authors, updater.userId, new int[]{name}, new String[]{"علوی"});
        int books = tables.addTable(appId, "کتاب ها", false);
        tables.addColumn(books, "نویسنده", authors);
        tables.activate(books);
        TableEntry entry = form(intent(books));
        tap(screen(entry), "Select");
        ShadowActivity.IntentForResult select = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals(TableEntrySelector.class.getName(), select.intent.getComponent().getClassName());
        assertEquals(890, select.requestCode);
        assertEquals(authors, select.intent.getIntExtra("tableId", 0));

        TableEntrySelector selector = Robolectric.buildActivity(TableEntrySelector.class, select.intent).setup().get();
        await(() -> texts(screen(selector)).contains("علوی"));
        tap(screen(selector), "علوی");
        assertTrue(selector.isFinishing());
        Intent picked = shadowOf(selector).getResultIntent();
        assertArrayEquals(new int[]{alavi}, picked.getIntArrayExtra("entries"));

        shadowOf(entry).receiveResult(select.intent, Activity.RESULT_OK, picked);
        assertTrue(texts(screen(entry)).contains("علوی"));
        tap(screen(entry), "ثبت");
        await(entry::isFinishing);
        assertEquals(List.of(String.valueOf(alavi)), tables.rowValues(books, tables.rowIds(books).get(0)));
    }

    @Test
    public void formRefusesTablesItCannotAddTo() {
        int inactive = tables.addTable(appId, "کتاب ها", false);
        tables.addColumn(inactive, "عنوان", 0);
        TableEntries list = rows(inactive);
        list.onOptionsItemSelected(new RoboMenuItem(541));
        assertEquals("جدول فعال نیست.", ShadowToast.getTextOfLatestToast());
        TableEntry closed = form(intent(inactive));
        assertTrue(closed.isFinishing());
        assertEquals("جدول فعال نیست.", ShadowToast.getTextOfLatestToast());

        int bare = tables.addTable(appId, "مشتریان", false);
        tables.activate(bare);
        assertTrue(form(intent(bare)).isFinishing());
        assertEquals("هیچ ستونی تعریف نشده است.", ShadowToast.getTextOfLatestToast());

        long other = host.server.addApp(999, "کافه");
        int foreign = tables.addTable(other, "منو", false);
        appId = other;
        assertTrue(form(intent(foreign)).isFinishing());
        assertEquals("خطای دسترسی", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userTableAsksForNameAndMobileAndShowsTheServersText() {
        int members = tables.addTable(appId, "اعضا", true);
        tables.addColumn(members, "شهر", 0);
        tables.activate(members);
        TableEntry entry = form(intent(members));
        field(screen(entry), "نام *").setText("سارا");
        field(screen(entry), "شهر").setText("تبریز");
        tap(screen(entry), "ثبت");
        await(() -> "نام، نام خانوادگی و شماره موبایل لازم است.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!entry.isFinishing() && tables.rowCount(members) == 0);

        field(screen(entry), "نام خانوادگی *").setText("احمدی");
        field(screen(entry), "شماره موبایل *").setText("09120000000");
        tap(screen(entry), "ثبت");
        await(entry::isFinishing);
        assertEquals(1, tables.rowCount(members));
    }

    @Test
    public void referenceToAnIndexedTableOffersItsRowsInASpinner() {
        int authors = tables.addTable(appId, "نویسندگان", false);
        int name = tables.addColumn(authors, "نام", 0);
        tables.addIndex(authors, name);
        tables.addRow(authors, updater.userId, new int[]{name}, new String[]{"هدایت"});
        int yushij = tables.addRow(authors, updater.userId, new int[]{name}, new String[]{"یوشیج"});
        int books = tables.addTable(appId, "کتاب ها", false);
        tables.addColumn(books, "نویسنده", authors);
        tables.activate(books);
        TableEntry entry = form(intent(books));
        await(() -> entry.spinners[0].getAdapter().getCount() == 2);
        assertEquals("یوشیج", entry.spinners[0].getAdapter().getItem(1));
        entry.spinners[0].setSelection(1);
        tap(screen(entry), "ثبت");
        await(entry::isFinishing);
        int row = tables.rowIds(books).get(0);
        assertEquals(List.of(String.valueOf(yushij)), tables.rowValues(books, row));

        // An edited row keeps its reference while the spinner is untouched.
        TableEntry edit = form(intent(books).putExtra("entryId", row));
        await(() -> edit.spinners[0].getAdapter().getCount() == 2);
        tap(screen(edit), "ثبت");
        await(edit::isFinishing);
        assertEquals(List.of(String.valueOf(yushij)), tables.rowValues(books, row));
    }

    @Test
    public void referencesShowTheReferencedRowInListsPickersAndEdits() {
        int staff = tables.addTable(appId, "کارکنان", false);
        int name = tables.addColumn(staff, "نام", 0);
        tables.addColumn(staff, "مدیر", staff);
        tables.activate(staff);
        int hedayat = tables.addRow(staff, updater.userId, new int[]{name}, new String[]{"هدایت"});
        TableEntry entry = form(intent(staff));
        field(screen(entry), "نام").setText("علوی");
        tap(screen(entry), "Select");
        ShadowActivity.IntentForResult select = shadowOf(entry).getNextStartedActivityForResult();
        shadowOf(entry).receiveResult(select.intent, Activity.RESULT_OK,
                new Intent().putExtra("fieldIndex", select.intent.getIntExtra("fieldIndex", 0))
                        .putExtra("entries", new int[]{hedayat}).putExtra("values", new String[]{"هدایت"}));
        tap(screen(entry), "ثبت");
        await(entry::isFinishing);
        int alavi = tables.rowIds(staff).get(1);

        TableEntries list = rows(staff);
        await(() -> texts(screen(list)).contains("علوی"));
        assertEquals(2, java.util.Collections.frequency(texts(screen(list)), "هدایت"));

        // The picker lists rows that hold a reference of their own.
        TableEntrySelector selector = Robolectric.buildActivity(TableEntrySelector.class, select.intent).setup().get();
        await(() -> texts(screen(selector)).contains("علوی"));
        assertTrue(texts(screen(selector)).contains("هدایت"));

        // An edited row keeps its reference when none is picked again.
        TableEntry edit = form(intent(staff).putExtra("entryId", alavi));
        tap(screen(edit), "ثبت");
        await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(List.of("علوی", String.valueOf(hedayat)), tables.rowValues(staff, alavi));
    }
}
