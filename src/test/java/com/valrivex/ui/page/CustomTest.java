package com.valrivex.ui.page;

import static com.valrivex.Service.Host.await;
import static com.valrivex.Service.Host.tap;
import static com.valrivex.Service.Host.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrivex.Service.Host;
import com.valrivex.Service.Updater;
import com.valrivex.ui.post.NewWidgetManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * A page as users see it and as its owner edits it: the viewer (Custom), the widget
 * picker (NewWidgetManager), the widget editor (WidgetEditor) and the drawer actions.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomTest {
    Host host;
    Updater updater;
    long appId;
    int pageId;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        updater = host.serve();
        appId = host.server.addApp(updater.userId, "کتاب فروشی");
        pageId = host.server.pages.addPage(appId, "خانه", 0);
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /** A paragraph widget as the editor saves it: Binding, ListRecord with the text, empty Bundle2. */
    static byte[] paragraph(String text) {
        return new StubServer.Out().i32(0xA8910A23).i32(0).i32(0xAA891A01).str(text).i16(0)
                .i32(0xACD34A01).i32(0).bytes();
    }

    /** The text of a stored paragraph widget. */
    static String text(byte[] binding) {
        app.chunk.Binding b = new app.chunk.Binding();
        assertTrue(b.parse(binding, 0) > 0);
        return b.header.listRecord.name;
    }

    Intent intent(boolean editMode) {
        return new Intent().setClassName("com.valrivex.app", Custom.class.getName())
                .putExtra("appId", appId).putExtra("pageId", pageId).putExtra("editMode", editMode);
    }

    static Custom start(Intent intent) {
        Custom custom = Robolectric.buildActivity(Custom.class, intent).setup().get();
        await(() -> custom.widgetContainer != null || custom.isFinishing());
        return custom;
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root))
            out.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    /** The add, edit and delete icons over the widget at index. */
    static List<ImageView> icons(Custom custom, int index) {
        return all(custom.widgetContainer.getChildAt(index), ImageView.class);
    }

    /** The titles of the page's menu, as its toolbar shows them. */
    static List<String> menu(Custom custom) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < custom.toolbar.getMenu().size(); i++)
            out.add(custom.toolbar.getMenu().getItem(i).getTitle().toString());
        return out;
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the widget editor and waits until its editor views are built. */
    static WidgetEditor editor(Intent intent) {
        WidgetEditor editor = Robolectric.buildActivity(WidgetEditor.class, intent).setup().get();
        await(() -> !all(editor.tabContent, EditText.class).isEmpty() || editor.isFinishing());
        return editor;
    }

    static void waitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void viewerShowsThePagesWidgetsUnderItsTitle() {
        host.server.pages.addWidget(appId, pageId, paragraph("به فروشگاه خوش آمدید"));
        host.server.pages.addWidget(appId, pageId, paragraph("ساعت کار: ۹ تا ۱۷"));
        Custom custom = start(intent(false).putExtra("isFromConfigure", true));
        await(() -> custom.widgetContainer.getChildCount() == 2);
        assertEquals(List.of("به فروشگاه خوش آمدید", "ساعت کار: ۹ تا ۱۷"), texts(custom.widgetContainer));
        assertEquals("خانه", custom.getTitle().toString());
        assertTrue(all(custom.widgetContainer, ImageView.class).isEmpty());
    }

    @Test
    public void drawerMenuOpensItsLinkAndTellsOfUnknownActions() {
        host.server.pages.addMenuItem(appId, "سایت ما", new StubServer.Out().i32(0x118098A0).str("https://shop.example/").bytes());
        host.server.pages.addMenuItem(appId, "قدیمی", new StubServer.Out().i32(0xA98211A8).bytes());
        host.server.pages.addWidget(appId, pageId, paragraph("سلام"));
        Custom custom = start(intent(false));
        await(() -> custom.drawerLayout != null);
        NavigationView drawer = all(custom.drawerLayout, NavigationView.class).get(0);
        assertEquals("سایت ما", drawer.getMenu().getItem(0).getTitle().toString());
        assertEquals("قدیمی", drawer.getMenu().getItem(1).getTitle().toString());
        assertTrue(texts(custom.widgetContainer).contains("سلام"));

        custom.onNavigationItemSelected(drawer.getMenu().getItem(0));
        Intent link = shadowOf(custom).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://shop.example/", link.getDataString());
        custom.onNavigationItemSelected(drawer.getMenu().getItem(1));
        assertEquals("Unknown action", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshShowsWidgetsAddedSince() {
        host.server.pages.addWidget(appId, pageId, paragraph("سلام"));
        Custom custom = start(intent(false));
        await(() -> custom.widgetContainer.getChildCount() == 1);
        host.server.pages.addWidget(appId, pageId, paragraph("تخفیف امروز"));
        custom.onOptionsItemSelected(custom.toolbar.getMenu().findItem(2381));
        await(() -> texts(custom.widgetContainer).equals(List.of("سلام", "تخفیف امروز")));
        assertEquals(List.of("Refresh", "ویرایش", "پیکربندی"), menu(custom));
    }

    @Test
    public void aTappedParagraphLinkRunsItsAction() {
        // A paragraph whose whole text is a link (TileHeader with an "open link" action).
        host.server.pages.addWidget(appId, pageId, new StubServer.Out().i32(0xA8910A23).i32(0).i32(0xAA891A01).str("سایت ما")
                .i16(1).i32(0xA9029DA2).i32(4).i32(0).i32(0).i32(0x118098A0).str("https://shop.example/")
                .i32(0xACD34A01).i32(0).bytes());
        Custom custom = start(intent(false));
        await(() -> texts(custom.widgetContainer).contains("سایت ما"));
        TextView paragraph = all(custom.widgetContainer, TextView.class).get(0);
        assertTrue(paragraph.getMovementMethod() instanceof android.text.method.LinkMovementMethod);
        android.text.Spanned text = (android.text.Spanned) paragraph.getText();
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(paragraph);
        Intent link = shadowOf(custom).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://shop.example/", link.getDataString());
    }

    @Test
    public void ownerEntersEditModeWhereEachWidgetHasItsControls() {
        host.server.pages.addWidget(appId, pageId, paragraph("سلام"));
        Custom custom = start(intent(false));
        await(() -> custom.widgetContainer.getChildCount() == 1);
        assertEquals(List.of("Refresh", "ویرایش", "پیکربندی"), menu(custom));
        custom.onOptionsItemSelected(custom.toolbar.getMenu().findItem(3812));
        ShadowActivity.IntentForResult edit = shadowOf(custom).getNextStartedActivityForResult();
        assertEquals(3821, edit.requestCode);
        assertTrue(edit.intent.getBooleanExtra("editMode", true));

        Custom editing = start(edit.intent);
        await(() -> editing.widgetContainer.getChildCount() == 1);
        assertEquals(3, icons(editing, 0).size());
        assertEquals(1, all(editing.contentLayout, FloatingActionButton.class).size());
    }

    @Test
    public void editIconOpensTheEditorAndSavingChangesTheWidget() {
        int contentId = host.server.pages.addWidget(appId, pageId, paragraph("سلام"));
        Custom custom = start(intent(true));
        await(() -> custom.widgetContainer.getChildCount() == 1);
        click(icons(custom, 0).get(1));
        ShadowActivity.IntentForResult opened = shadowOf(custom).getNextStartedActivityForResult();
        assertEquals(WidgetEditor.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(3291, opened.requestCode);
        assertEquals(contentId, opened.intent.getIntExtra("contentId", 0));
        assertEquals("Paragraph", opened.intent.getStringExtra("type"));

        WidgetEditor editor = editor(opened.intent);
        EditText text = all(editor.tabContent, EditText.class).get(0);
        await(() -> text.getText().toString().equals("سلام"));
        text.setText("درود");
        editor.onOptionsItemSelected(new RoboMenuItem(4224));
        await(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("درود", text(host.server.pages.widget(appId, pageId, contentId)));

        shadowOf(custom).receiveResult(opened.intent, Activity.RESULT_OK, null);
        await(() -> texts(custom.widgetContainer).equals(List.of("درود")));
    }

    @Test
    public void addButtonPicksAWidgetTypeAndSavesTheNewWidget() {
        host.server.pages.addWidget(appId, pageId, paragraph("سلام"));
        Custom custom = start(intent(true));
        await(() -> custom.widgetContainer.getChildCount() == 1);
        click(all(custom.contentLayout, FloatingActionButton.class).get(0));
        ShadowActivity.IntentForResult picker = shadowOf(custom).getNextStartedActivityForResult();
        assertEquals(NewWidgetManager.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(3892, picker.requestCode);

        NewWidgetManager manager = Robolectric.buildActivity(NewWidgetManager.class, picker.intent).setup().get();
        await(() -> texts(screen(manager)).contains("لطفا یک نوع را انتخاب کنید."));
        tap(screen(manager), "متن");
        List<TextView> items = new ArrayList<>();
        for (TextView t : all(screen(manager), TextView.class))
            if (t.getText().toString().equals("متن"))
                items.add(t);
        click((View) items.get(items.size() - 1).getParent());
        ShadowActivity.IntentForResult create = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals(WidgetEditor.class.getName(), create.intent.getComponent().getClassName());
        assertEquals(8942, create.requestCode);
        assertEquals("Paragraph", create.intent.getStringExtra("type"));

        WidgetEditor editor = editor(create.intent);
        all(editor.tabContent, EditText.class).get(0).setText("محصولات جدید");
        editor.onOptionsItemSelected(new RoboMenuItem(4224));
        await(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(2, host.server.pages.widgetIds(appId, pageId).size());

        shadowOf(manager).receiveResult(create.intent, Activity.RESULT_OK, null);
        assertTrue(manager.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        shadowOf(custom).receiveResult(picker.intent, Activity.RESULT_OK, null);
        await(() -> texts(custom.widgetContainer).equals(List.of("سلام", "محصولات جدید")));
    }

    @Test
    public void aTableWidgetsConditionOnAPageInputKeepsTheInputPicked() {
        int customers = host.server.tables.addTable(appId, "مشتریان", false);
        int orders = host.server.tables.addTable(appId, "سفارش ها", false);
        int[] inputs = {0};
        for (int table : new int[]{customers, orders}) {
            // one at a time, so the page lists its inputs in this order
            int sent = inputs[0] + 1;
            updater.messageSender.sendPageInput(appId, pageId, table, null, null, new app.chunk.RpcClient.PageTablesCallback() {
                public void onPageTablesChanged(com.valrivex.Service.Request r) { inputs[0]++; }
                public void onPageTablesError(com.valrivex.Service.Request r, com.valrivex.Service.Request.RequestError e, Object o) { }
            });
            await(() -> inputs[0] == sent);
        }
        WidgetEditor editor = editor(new Intent().putExtra("appId", appId).putExtra("pageId", pageId)
                .putExtra("type", "TableEntry").putExtra("justCreated", true));
        await(() -> all(editor.tabContent, android.widget.Spinner.class).get(0).getCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        tap(editor.tabContent, "افزودن شرط");
        org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(4, 0);
        android.widget.Spinner input = all(editor.tabContent, android.widget.Spinner.class).get(1);
        input.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        editor.onOptionsItemSelected(new RoboMenuItem(4224));
        await(editor::isFinishing);
        app.chunk.Binding saved = new app.chunk.Binding();
        saved.parse(host.server.pages.widget(appId, pageId, host.server.pages.widgetIds(appId, pageId).get(0)), 0);
        assertEquals(orders, saved.header.flaggedRecord.extra.variants[0].tripleA.second);
    }

    @Test
    public void deleteIconRemovesTheWidgetAfterConfirming() {
        host.server.pages.addWidget(appId, pageId, paragraph("سلام"));
        int offer = host.server.pages.addWidget(appId, pageId, paragraph("تخفیف"));
        Custom custom = start(intent(true));
        await(() -> custom.widgetContainer.getChildCount() == 2);
        click(icons(custom, 1).get(2));
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> custom.widgetContainer.getChildCount() == 1);
        assertFalse(host.server.pages.widgetIds(appId, pageId).contains(offer));
        assertEquals(List.of("سلام"), texts(custom.widgetContainer).subList(0, 1));
    }

    @Test
    public void renameFromEditModeRenamesThePage() {
        Custom custom = start(intent(true));
        assertTrue(menu(custom).contains("تغییر عنوان صفحه"));
        custom.onOptionsItemSelected(custom.toolbar.getMenu().findItem(84));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        all(dialog, EditText.class).get(0).setText("صفحه اول");
        tap(dialog, "نام صفحه تغییر یابد");
        waitToast("نام صفحه تغییر یافت");
        assertEquals("صفحه اول", host.server.pages.title(appId, pageId));
        await(() -> custom.getTitle().toString().equals("صفحه اول"));
    }

    @Test
    public void aUserTypePageOpensOnlyForTheTypesMembers() {
        int customers = host.server.tables.addTable(appId, "مشتری", true);
        host.server.tables.activate(customers);
        pageId = host.server.pages.addPage(appId, "سفارش ها", customers);
        Custom stranger = start(intent(false));
        await(stranger::isFinishing);
        assertEquals("شما دارای نوع کاربری مشخص شده نیستید.", ShadowToast.getTextOfLatestToast());

        host.server.accounts.setPhone(updater.userId, "09121234567");
        app.chunk.LayerGroup row = new app.chunk.LayerGroup();
        row.entries = new app.chunk.ChoiceItem[0];
        int[] added = {0};
        updater.dataSender.sendBatchOp(appId, customers, "علی", "رضایی", new String[]{"09121234567"}, row, null, null,
                new app.chunk.RequestSender.SeekCallback() {
                    public void onRowAdded(com.valrivex.Service.Request r, int id) { added[0] = id; }
                    public void onRowAddError(com.valrivex.Service.Request r, com.valrivex.Service.Request.RequestError e, Object o) { added[0] = -1; }
                });
        await(() -> added[0] != 0);
        Custom member = start(intent(false));
        assertFalse(member.isFinishing());
        assertEquals("سفارش ها", member.getTitle().toString());
    }

    @Test
    public void aMissingPageClosesTheViewer() {
        pageId = 999;
        Custom custom = start(intent(false));
        waitToast("Failed to get page");
        assertTrue(custom.isFinishing());
    }

    @Test
    public void editorKnowsOnlyItsTypesAndThePickerNeedsTheServer() {
        WidgetEditor editor = editor(new Intent().putExtra("appId", appId).putExtra("pageId", pageId)
                .putExtra("type", "Phone").putExtra("justCreated", true));
        await(editor::isFinishing);
        assertEquals("نوع نامشخص", ShadowToast.getTextOfLatestToast());

        Custom custom = start(intent(true));
        host.server.dropConnections();
        await(() -> !updater.isSignedIn());
        click(all(custom.contentLayout, FloatingActionButton.class).get(0));
        assertEquals("اتصال برقرار نیست.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(custom).getNextStartedActivityForResult());
    }
}
