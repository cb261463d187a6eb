package com.valrivex.ui.configure;

import static com.valrivex.Service.Host.await;
import static com.valrivex.Service.Host.tap;
import static com.valrivex.Service.Host.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.valrivex.Service.Host;
import com.valrivex.Service.Updater;
import com.valrivex.ui.page.TableEntries;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Tables;

/** The tables list, a table's settings and its column form, as the app's owner uses them. */
@RunWith(RobolectricTestRunner.class)
public class TablesTest {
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

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    static void longPress(View root, String text) {
        View view = withText(root, text);
        while (!view.isLongClickable())
            view = (View) view.getParent();
        view.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the configure hub as the card's badge does, then taps its "جدول" tile. */
    ConfigureTables list() {
        Configure hub = Robolectric.buildActivity(Configure.class,
                new Intent(RuntimeEnvironment.getApplication(), Configure.class).putExtra("appId", appId)).setup().get();
        await(() -> texts(screen(hub)).contains("جدول"));
        tap(screen(hub), "جدول");
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(ConfigureTables.class.getName(), intent.getComponent().getClassName());
        ConfigureTables activity = Robolectric.buildActivity(ConfigureTables.class, intent).setup().get();
        await(() -> activity.tables != null && (activity.tables.length == 0 || activity.recyclerView != null));
        return activity;
    }

    ConfigureTableDetail detail(int tableId) {
        Intent intent = new Intent().putExtra("appId", appId).putExtra("tableId", tableId);
        ConfigureTableDetail activity = Robolectric.buildActivity(ConfigureTableDetail.class, intent).setup().get();
        await(() -> activity.table != null && withText(screen(activity), "لیست ستون ها") != null || activity.isFinishing());
        return activity;
    }

    @Test
    public void tableListCreatesATableAndOpensItsSettings() {
        ConfigureTables list = list();
        await(() -> texts(screen(list)).contains("هیچ جدولی تعریف نشده است."));
        list.onOptionsItemSelected(new RoboMenuItem(106));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(dialog, EditText.class).setText("مشتریان");
        tap(dialog, "ایجاد شود");
        await(() -> texts(screen(list)).contains("مشتریان"));
        ShadowActivity.IntentForResult settings = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ConfigureTableDetail.class.getName(), settings.intent.getComponent().getClassName());
        int tableId = settings.intent.getIntExtra("tableId", 0);
        assertEquals("مشتریان", tables.tableName(tableId));
    }

    @Test
    public void listRowOpensTheRowsAndLongPressDeletesTheTable() {
        int books = tables.addTable(appId, "کتاب ها", false);
        tables.addTable(appId, "مشتریان", false);
        ConfigureTables list = list();
        assertTrue(texts(list.recyclerView).containsAll(List.of("کتاب ها", "مشتریان")));
        tap(list.recyclerView, "کتاب ها");
        Intent rows = shadowOf(list).getNextStartedActivity();
        assertEquals(TableEntries.class.getName(), rows.getComponent().getClassName());
        assertEquals(books, rows.getIntExtra("tableId", 0));

        longPress(list.recyclerView, "کتاب ها");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !texts(list.recyclerView).contains("کتاب ها"));
        assertNull(tables.tableName(books));
        assertTrue(texts(list.recyclerView).contains("مشتریان"));
    }

    @Test
    public void settingsShowStatusColumnsAndIndexAndActivateForFiveMinutes() {
        int tableId = tables.addTable(appId, "کتاب ها", false);
        int title = tables.addColumn(tableId, "عنوان", 0);
        tables.addColumn(tableId, "قیمت", -1);
        tables.addIndex(tableId, title);
        ConfigureTableDetail detail = detail(tableId);
        List<String> shown = texts(screen(detail));
        assertTrue(shown.toString(), shown.containsAll(List.of("کتاب ها", "غیرفعال", "عنوان", "متنی", "قیمت", "عددی")));
        // the index card shows the index column as a chip
        assertEquals(2, shown.stream().filter("عنوان"::equals).count());

        tap(screen(detail), "فعال سازی برای 5 دقیقه");
        await(() -> texts(screen(detail)).contains("فعال"));
        assertEquals("فعال شد.", ShadowToast.getTextOfLatestToast());
        assertTrue(tables.isActive(tableId));
        assertFalse(texts(screen(detail)).contains("فعال سازی برای 5 دقیقه"));
    }

    @Test
    public void indexColumnsAreAddedFromThePopupAndRemovedByTappingTheirChip() {
        int tableId = tables.addTable(appId, "کتاب ها", false);
        tables.addColumn(tableId, "عنوان", 0);
        int price = tables.addColumn(tableId, "قیمت", -1);
        ConfigureTableDetail detail = detail(tableId);
        tap(screen(detail), "افزودن");
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(price));
        await(() -> tables.indexes(tableId).contains(price));
        assertEquals(2, texts(screen(detail)).stream().filter("قیمت"::equals).count());

        // the chip is the second "قیمت": the first is the column row
        List<View> shown = new java.util.ArrayList<>();
        collect(screen(detail), "قیمت", shown);
        shown.get(1).performClick();
        await(() -> tables.indexes(tableId).isEmpty());
        assertEquals(1, texts(screen(detail)).stream().filter("قیمت"::equals).count());
    }

    static void collect(View root, String text, List<View> out) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
            out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                collect(((ViewGroup) root).getChildAt(i), text, out);
    }

    @Test
    public void addColumnMenuOpensTheFormWhoseColumnThenShows() {
        tables.addTable(appId, "نویسندگان", false);
        int tableId = tables.addTable(appId, "کتاب ها", false);
        tables.activate(tableId);
        ConfigureTableDetail detail = detail(tableId);
        detail.onOptionsItemSelected(new RoboMenuItem(3892));
        ShadowActivity.IntentForResult form = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ConfigureTableField.class.getName(), form.intent.getComponent().getClassName());
        assertEquals(9382, form.requestCode);

        ConfigureTableField field = Robolectric.buildActivity(ConfigureTableField.class, form.intent).setup().get();
        await(() -> field.choices != null && field.typeSpinner != null);
        field.typeSpinner.setSelection(2 + 0);   // the first table of the app: نویسندگان
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("نویسندگان", field.nameInput.getText().toString());
        field.nameInput.setText("نویسنده");
        tap(screen(field), "ایجاد شود");
        await(field::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(field).getResultCode());
        assertEquals(List.of("نویسنده"), tables.columnNames(tableId));

        shadowOf(detail).receiveResult(form.intent, Activity.RESULT_OK, null);
        await(() -> texts(screen(detail)).contains("نویسنده"));
        assertTrue(texts(screen(detail)).contains("مقدار جدول"));
        tap(screen(detail), "نویسنده");
        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(48, edit.requestCode);
        assertTrue(edit.intent.getIntExtra("fieldId", 0) > 0);
    }

    @Test
    public void inactiveTableRefusesNewColumns() {
        int tableId = tables.addTable(appId, "کتاب ها", false);
        ConfigureTableDetail detail = detail(tableId);
        detail.onOptionsItemSelected(new RoboMenuItem(3892));
        assertEquals("جدول فعال نیست.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        Intent intent = new Intent().putExtra("appId", appId).putExtra("tableId", tableId);
        ConfigureTableField field = Robolectric.buildActivity(ConfigureTableField.class, intent).setup().get();
        await(field::isFinishing);
        assertEquals("جدول فعال نیست.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void columnFormChecksTheRangeAndShowsTheServersText() {
        int tableId = tables.addTable(appId, "کتاب ها", false);
        tables.activate(tableId);
        Intent intent = new Intent().putExtra("appId", appId).putExtra("tableId", tableId);
        ConfigureTableField field = Robolectric.buildActivity(ConfigureTableField.class, intent).setup().get();
        await(() -> field.choices != null && field.typeSpinner != null);
        field.minValuesInput.setText("3");
        tap(screen(field), "ایجاد شود");
        assertEquals("حداکثر تعداد مقادیر نمی تواند کمتر از حداقل تعداد مقادیر باشد.", ShadowToast.getTextOfLatestToast());

        field.minValuesInput.setText("0");
        tap(screen(field), "ایجاد شود");
        await(() -> "نام ستون را وارد کنید.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(field.isFinishing());
        assertTrue(tables.columnNames(tableId).isEmpty());
    }

    @Test
    public void failuresOfTheListAndSettingsAreReported() {
        ConfigureTables list = list();
        list.onOptionsItemSelected(new RoboMenuItem(106));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ایجاد شود");
        await(() -> "خطایی در ایجاد جدول رخ داد.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(list.isFinishing());

        ConfigureTableDetail missing = detail(4242);
        await(missing::isFinishing);
        assertEquals("خطایی در دریافت اطلاعات جدول رخ داد.", ShadowToast.getTextOfLatestToast());
    }
}
