package com.valrivex.ui.page;

import static com.valrivex.Service.Host.await;
import static com.valrivex.Service.Host.tap;
import static com.valrivex.Service.Host.texts;
import static com.valrivex.ui.page.CustomTest.all;
import static com.valrivex.ui.page.CustomTest.paragraph;
import static com.valrivex.ui.page.CustomTest.screen;
import static com.valrivex.ui.page.CustomTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;

import com.valrivex.Service.Host;
import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.chunk.ChoiceItem;
import app.chunk.DigestChunk;
import app.chunk.LayerGroup;
import app.chunk.Record;
import app.chunk.RequestSender;
import app.chunk.ResourceFile;
import app.chunk.RpcClient;
import stubserver.StubServer;

/**
 * The widgets a page shows in view mode: the horizontal product list, the table widget and
 * the photo; and the push that makes an open page reload.
 */
@RunWith(RobolectricTestRunner.class)
public class PageWidgetsTest {
    static final String NO_PRODUCT = "هیچ محصولی یافت نشد";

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

    Custom view() {
        return start(new Intent().setClassName("com.valrivex.app", Custom.class.getName())
                .putExtra("appId", appId).putExtra("pageId", pageId));
    }

    /** A product list widget as its editor saves it: caption, "more" link, list type, newest first. */
    static byte[] productList(String caption, StubServer.Out listType) {
        return new StubServer.Out().i32(0xA8910A23).i32(0).i32(0x28953391).i32(1).str(caption)
                .raw(listType.bytes()).i32(-1985898335).i32(0xACD34A01).i32(0).bytes();
    }

    /** A table widget: title, the table, its row conditions, the page a row opens. */
    static byte[] tableWidget(String title, int tableId, StubServer.Out conditions, int count, int nextPage) {
        return new StubServer.Out().i32(0xA8910A23).i32(0).i32(0x984CAEEC).i32(1 | 8).str(title)
                .i32(-1983010173).i32(1).i32(tableId).i16(count).raw(conditions.bytes())
                .i32(-2011100878).i32(nextPage).i16(0).i16(0)
                .i32(-1983075021).i16(0)
                .i32(0xACD34A01).i32(0).bytes();
    }

    /** The texts shown until the server has answered the page's widget requests. */
    List<String> settled(Custom custom, int kind) {
        await(() -> host.server.lastKind == kind);
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
        return texts(custom.widgetContainer);
    }

    @Test
    public void productListShowsItsCaptionAndItsMoreLinkOpensTheList() {
        int books = host.server.store.addType(appId, "کتاب");
        host.server.store.addProduct(appId, books, "شاهنامه", 1500.0);
        host.server.store.addProduct(appId, books, "گلستان", 900.0);
        int content = host.server.pages.addWidget(appId, pageId, productList("کتاب های تازه", new StubServer.Out().i32(949029137)));
        Custom custom = view();
        // Newest first, one card a screen wide: the other is reached by scrolling the list.
        await(() -> texts(custom.widgetContainer).containsAll(List.of("کتاب های تازه", "بیشتر", "گلستان")));
        all(custom.widgetContainer, android.support.v7.widget.RecyclerView.class).get(0).scrollToPosition(1);
        await(() -> texts(custom.widgetContainer).contains("شاهنامه"));
        assertNull(ShadowToast.getTextOfLatestToast());

        tap(custom.widgetContainer, "بیشتر");
        Intent more = shadowOf(custom).getNextStartedActivity();
        assertEquals(SimpleActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(appId, more.getLongExtra("appId", 0));
        assertEquals(content, more.getIntExtra("contentId", 0));
    }

    @Test
    public void productListOfOtherProductsSaysNoneWasFound() {
        host.server.store.addProduct(appId, host.server.store.addType(appId, "کتاب"), "شاهنامه", 1500.0);
        host.server.pages.addWidget(appId, pageId, productList("پیشنهاد", new StubServer.Out().i32(949029139).i16(1).i32(99)));
        Custom custom = view();
        await(() -> texts(custom.widgetContainer).contains(NO_PRODUCT));
    }

    /** Adds an order row referring to a customer row, as the owner's row form does. */
    void order(int orders, int customerColumn, int customerRow) {
        LayerGroup row = new LayerGroup();
        ChoiceItem cell = new ChoiceItem();
        cell.id = customerColumn;
        cell.resource = new ResourceFile();
        cell.resource.entriesRecord = new ResourceFile.EntriesRecord();
        cell.resource.entriesRecord.records = new Record[]{new Record()};
        cell.resource.entriesRecord.records[0].value = customerRow;
        cell.resource.entriesRecord.names = new String[0];
        row.entries = new ChoiceItem[]{cell};
        int before = host.server.tables.rowCount(orders);
        updater.dataSender.sendBatchOp(appId, orders, "", "", new String[0], row, null, null, new RequestSender.SeekCallback() {
            public void onRowAdded(Request request, int result) { }
            public void onRowAddError(Request request, Request.RequestError err, Object param) { }
        });
        await(() -> host.server.tables.rowCount(orders) == before + 1);
    }

    @Test
    public void tableWidgetListsTheUsersRowsAsButtonsThatOpenTheNextPage() {
        int customers = host.server.tables.addTable(appId, "مشتریان", true);
        int name = host.server.tables.addColumn(customers, "نام", 0);
        int me = host.server.tables.addRow(customers, updater.userId, new int[]{name}, new String[]{"علی"});
        int other = host.server.tables.addRow(customers, 999, new int[]{name}, new String[]{"رضا"});
        int orders = host.server.tables.addTable(appId, "سفارش ها", false);
        int customer = host.server.tables.addColumn(orders, "مشتری", customers);
        host.server.tables.activate(orders);
        order(orders, customer, me);
        order(orders, customer, other);
        order(orders, customer, me);
        List<Integer> rows = host.server.tables.rowIds(orders);
        int detail = host.server.pages.addPage(appId, "جزئیات سفارش", 0);
        host.server.pages.addWidget(appId, pageId, tableWidget("سفارش های من", orders,
                new StubServer.Out().i32(-1983010251).i32(orders).i32(customer).i32(customers), 1, detail));

        Custom custom = view();
        await(() -> !all(custom.widgetContainer, Button.class).isEmpty());
        assertEquals(List.of("سفارش های من", "" + rows.get(0), "" + rows.get(2)), texts(custom.widgetContainer));
        tap(custom.widgetContainer, "" + rows.get(2));
        Intent next = shadowOf(custom).getNextStartedActivity();
        assertEquals(Custom.class.getName(), next.getComponent().getClassName());
        assertEquals(detail, next.getIntExtra("pageId", 0));
        assertEquals(appId, next.getLongExtra("appId", 0));
    }

    @Test
    public void tableWidgetShowsTheUsersOwnRowOrTellsWhatIsMissing() {
        int customers = host.server.tables.addTable(appId, "مشتریان", true);
        int name = host.server.tables.addColumn(customers, "نام", 0);
        host.server.tables.addRow(customers, 999, new int[]{name}, new String[]{"رضا"});
        host.server.pages.addWidget(appId, pageId, tableWidget("پروفایل من", customers,
                new StubServer.Out().i32(-1983010252).i32(customers).i32(customers), 1, 0));
        Custom before = view();
        await(() -> texts(before.widgetContainer).equals(List.of("پروفایل من")));
        host.server.tables.addRow(customers, updater.userId, new int[]{name}, new String[]{"علی"});
        Custom custom = view();
        await(() -> texts(custom.widgetContainer).equals(List.of("پروفایل من", "علی")));

        int orders = host.server.tables.addTable(appId, "سفارش ها", false);
        int customer = host.server.tables.addColumn(orders, "مشتری", customers);
        pageId = host.server.pages.addPage(appId, "سفارش ها", 0);
        host.server.pages.addWidget(appId, pageId, tableWidget("سفارش های من", orders,
                new StubServer.Out().i32(-1983010251).i32(orders).i32(customer).i32(customers), 1, 0));
        Custom none = view();
        await(() -> texts(none.widgetContainer).equals(List.of("سفارش های من", "هیچ ردیفی پیدا نشد.")));
    }

    @Test
    public void photoWidgetShowsTheUploadedImage() {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[][] digest = {null};
        updater.messageSender.uploadFile(appId, "photo.png", png.toByteArray(), null, null, new RpcClient.BlobCallback() {
            public void onDigestReceived(Request request, DigestChunk result) { digest[0] = result.digest; }
            public void onUploadError(Request request, Request.RequestError err, Object param) { }
        });
        await(() -> digest[0] != null);
        host.server.pages.addWidget(appId, pageId, new StubServer.Out().i32(0xA8910A23).i32(0)
                .i32(0xAA891A20).raw(digest[0]).i32(0xACD34A01).i32(0).bytes());

        Custom custom = view();
        List<ImageView> images = new ArrayList<>();
        await(() -> {
            images.clear();
            images.addAll(all(custom.widgetContainer, ImageView.class));
            return images.size() == 1 && images.get(0).getDrawable() instanceof BitmapDrawable;
        });
        Bitmap shown = ((BitmapDrawable) images.get(0).getDrawable()).getBitmap();
        assertEquals(4, shown.getWidth());
        assertEquals(3, shown.getHeight());
    }

    @Test
    public void anOpenPageReloadsWhenItsOwnerChangesItElsewhere() {
        host.server.pages.addWidget(appId, pageId, paragraph("سلام"));
        int offer = host.server.pages.addWidget(appId, pageId, paragraph("تخفیف"));
        org.robolectric.android.controller.ActivityController<Custom> page = org.robolectric.Robolectric.buildActivity(Custom.class,
                new Intent().setClassName("com.valrivex.app", Custom.class.getName()).putExtra("appId", appId).putExtra("pageId", pageId)).setup();
        Custom custom = page.get();
        await(() -> custom.widgetContainer != null && texts(custom.widgetContainer).equals(List.of("سلام", "تخفیف")));
        boolean[] done = {false};
        updater.messageSender.deleteContent(appId, pageId, offer, null, null, new RpcClient.ErrorListener() {
            public void onContentDeleted(Request request) { done[0] = true; }
            public void onContentDeleteError(Request request, Request.RequestError err, Object param) { }
        });
        await(() -> done[0]);
        await(() -> texts(custom.widgetContainer).equals(List.of("سلام")));
        assertFalse(host.server.pages.widgetIds(appId, pageId).contains(offer));
        assertTrue(screen(custom).isShown());

        // Once closed, the page no longer reloads on a push.
        page.pause().stop().destroy();
        int sale = host.server.pages.addWidget(appId, pageId, paragraph("حراج"));
        done[0] = false;
        updater.messageSender.deleteContent(appId, pageId, sale, null, null, new RpcClient.ErrorListener() {
            public void onContentDeleted(Request request) { done[0] = true; }
            public void onContentDeleteError(Request request, Request.RequestError err, Object param) { }
        });
        await(() -> done[0]);
        assertEquals(List.of("سلام"), settled(custom, RpcClient.DELETE_CONTENT));
    }
}
