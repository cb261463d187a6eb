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
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valrivex.Service.Host;
import com.valrivex.Service.Updater;
import com.valrivex.ui.configure.Configure;
import com.valrivex.ui.configure.ConfigureProduct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

/** Products: the product list and a product's page, as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    Host host;
    Updater updater;
    Store store;
    long appId;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        updater = host.serve();
        store = host.server.store;
        appId = host.server.addApp(updater.userId, "کتاب فروشی");
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static View dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /** Types into the n-th text box of the view. */
    static void type(View root, int n, String text) {
        List<EditText> edits = new java.util.ArrayList<>();
        collect(root, edits);
        edits.get(n).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void collect(View v, List<EditText> out) {
        if (v instanceof EditText)
            out.add((EditText) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    ManageProduct products(Intent intent) {
        ManageProduct list = Robolectric.buildActivity(ManageProduct.class, intent).setup().get();
        await(() -> list.session != null || list.isFinishing());
        return list;
    }

    ActivityController<ProductDetail> detailController;

    ProductDetail detail(Intent intent) {
        detailController = Robolectric.buildActivity(ProductDetail.class, intent).setup();
        ProductDetail detail = detailController.get();
        await(() -> detail.titleView != null || detail.isFinishing());
        return detail;
    }

    /** The product page, opened from its card in the app's product list. */
    ProductDetail openProduct(String title) {
        ManageProduct list = products(new Intent().putExtra("appId", appId));
        await(() -> texts(screen(list)).contains(title));
        tap(list.productList, title);
        return detail(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void productsTileOfConfigureListsTypesAndProducts() {
        int books = store.addType(appId, "کتاب");
        store.addType(appId, "لوازم التحریر");
        int product = store.addProduct(appId, books, "شاهنامه", 1500.0);
        store.describe(appId, product, "چاپ نفیس", "", 0);
        Configure configure = Robolectric.buildActivity(Configure.class, new Intent().putExtra("appId", appId)).setup().get();
        await(() -> texts(screen(configure)).contains("محصولات"));
        tap(screen(configure), "محصولات");
        Intent intent = shadowOf(configure).getNextStartedActivity();
        assertEquals(ManageProduct.class.getName(), intent.getComponent().getClassName());
        ManageProduct list = products(intent);
        await(() -> texts(screen(list)).containsAll(List.of("کتاب", "لوازم التحریر", "شاهنامه", "چاپ نفیس")));
        assertEquals("محصولات", list.getTitle().toString());
    }

    @Test
    public void tappingATypeListsOnlyItsProducts() {
        int books = store.addType(appId, "کتاب");
        int pens = store.addType(appId, "لوازم التحریر");
        store.addProduct(appId, books, "شاهنامه", 1500.0);
        store.addProduct(appId, pens, "خودکار", 200.0);
        ManageProduct list = products(new Intent().putExtra("appId", appId));
        await(() -> texts(screen(list)).contains("لوازم التحریر"));
        tap(screen(list), "لوازم التحریر");
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(pens, intent.getIntExtra("catId", 0));
        ManageProduct category = products(intent);
        await(() -> texts(screen(category)).contains("خودکار"));
        assertEquals("لوازم التحریر", category.getTitle().toString());
        assertFalse(texts(screen(category)).contains("شاهنامه"));
    }

    @Test
    public void addingAProductOpensItsPageToName() {
        store.addType(appId, "کتاب");
        ManageProduct list = products(new Intent().putExtra("appId", appId));
        await(() -> list.productTypes != null);
        list.onOptionsItemSelected(new RoboMenuItem(106));
        View dialog = dialog();
        type(dialog, 0, "گلستان");
        tap(dialog, "افزودن");
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductDetail.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("showEditTextAfterOpen", false));
        assertEquals("گلستان", store.title(appId, intent.getIntExtra("productId", 0)));
        await(() -> texts(list.productList).contains("گلستان"));
        ProductDetail detail = detail(intent);
        await(() -> detail.dialog != null && detail.dialog.isShowing());
        assertEquals("گلستان", detail.nameEdit.getText().toString());
    }

    @Test
    public void addingWithoutTypesAsksForATypeFirst() {
        ManageProduct list = products(new Intent().putExtra("appId", appId));
        await(() -> list.productTypes != null);
        assertTrue(texts(screen(list)).contains("هیچ دسته ای تعریف نشده است."));
        list.onOptionsItemSelected(new RoboMenuItem(106));
        assertEquals("لطفا ابتدا یک نوع محصول ایجاد کنید.", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ConfigureProduct.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(42, next.requestCode);
        ConfigureProduct types = Robolectric.buildActivity(ConfigureProduct.class, next.intent).setup().get();
        await(() -> types.updater != null);
        types.onOptionsItemSelected(new RoboMenuItem(106));
        type(dialog(), 0, "کتاب");
        tap(dialog(), "ایجاد شود");
        await(() -> shadowOf(types).peekNextStartedActivity() != null && texts(screen(types)).contains("کتاب"));
        shadowOf(list).receiveResult(next.intent, shadowOf(types).getResultCode(), null);
        await(() -> texts(screen(list)).contains("کتاب"));
        assertFalse(texts(screen(list)).contains("هیچ دسته ای تعریف نشده است."));
    }

    @Test
    public void visitorsSeeProductsWithoutOwnerControls() {
        long other = host.server.addApp(999, "کافه");
        int drinks = store.addType(other, "نوشیدنی");
        store.addProduct(other, drinks, "قهوه", 90.0);
        ManageProduct list = products(new Intent().putExtra("appId", other).putExtra("catId", drinks));
        await(() -> "نوشیدنی".equals(list.getTitle().toString()));
        assertFalse(list.addMenuItem.isVisible());
        assertFalse(texts(screen(list)).contains("قهوه"));
    }

    @Test
    public void unknownCategorySaysSoAndCloses() {
        ManageProduct list = products(new Intent().putExtra("appId", appId).putExtra("catId", 77));
        await(list::isFinishing);
        assertEquals("خطایی در دریافت اطلاعات دسته محصول رخ داد.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productPageShowsTheProductAndCountsTheVisit() {
        int books = store.addType(appId, "کتاب");
        int product = store.addProduct(appId, books, "شاهنامه", 1500.0);
        store.describe(appId, product, "چاپ نفیس", "حماسه فردوسی", 0);
        store.addVariant(appId, product, "جلد سخت", 2000.0, true);
        store.addVariant(appId, product, "جلد نرم", null, false);
        ProductDetail detail = openProduct("شاهنامه");
        await(() -> texts(screen(detail)).contains("جلد نرم"));
        List<String> shown = texts(screen(detail));
        assertTrue(shown.toString(), shown.containsAll(List.of("شاهنامه", "1500.0", "چاپ نفیس", "حماسه فردوسی", "بدون تصویر",
                "جلد سخت", "2,000 تومان", "ناموجود")));
        assertEquals("شاهنامه", detail.getTitle().toString());
        assertEquals(1, store.visits(appId, product));
        assertEquals(1, store.viewers(appId, product));
        detailController.pause();
        await(() -> store.viewers(appId, product) == 0);
    }

    @Test
    public void variantAndQuantityPriceTheOrderAndAddToCartDoesNothing() {
        int books = store.addType(appId, "کتاب");
        int product = store.addProduct(appId, books, "شاهنامه", 1500.0);
        store.describe(appId, product, "", "", 300);
        store.addVariant(appId, product, "جلد سخت", 2000.0, true);
        ProductDetail detail = openProduct("شاهنامه");
        await(() -> texts(screen(detail)).contains("جلد سخت"));
        assertFalse(detail.addToCartButton.isEnabled());
        tap(screen(detail), "جلد سخت");
        detail.quantityEdit.setText("2");
        assertEquals("4300", detail.priceView.getText().toString());
        assertTrue(detail.addToCartButton.isEnabled());
        detail.quantityEdit.setText("x");
        assertEquals("0", detail.priceView.getText().toString());
        assertFalse(detail.addToCartButton.isEnabled());
        detail.quantityEdit.setText("1");
        tap(screen(detail), "افزودن به سبد خرید");
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void ownerRenamesTheProduct() {
        int product = store.addProduct(appId, store.addType(appId, "کتاب"), "شاهنامه", 1500.0);
        ProductDetail detail = openProduct("شاهنامه");
        assertTrue(detail.editMenuItem.isVisible());
        tap(screen(detail), "ویرایش");
        View dialog = dialog();
        type(dialog, 0, "شاهنامه فردوسی");
        type(dialog, 1, "چاپ سنگی");
        tap(dialog, "ثبت");
        await(() -> !detail.dialog.isShowing());
        assertEquals("شاهنامه فردوسی", store.title(appId, product));
        assertEquals("چاپ سنگی", store.summary(appId, product));
        assertEquals(Double.valueOf(1500.0), store.price(appId, product));
        assertEquals("شاهنامه فردوسی", detail.getTitle().toString());
        assertTrue(texts(screen(detail)).containsAll(List.of("شاهنامه فردوسی", "چاپ سنگی")));
        detail.onOptionsItemSelected(detail.priceMenuItem);
        type(dialog(), 0, "1800");
        tap(dialog(), "ثبت");
        await(() -> Double.valueOf(1800.0).equals(store.price(appId, product)));
        assertEquals("شاهنامه فردوسی", store.title(appId, product));
    }

    @Test
    public void ownerSetsThePrice() {
        int product = store.addProduct(appId, store.addType(appId, "کتاب"), "شاهنامه", null);
        ProductDetail detail = openProduct("شاهنامه");
        assertTrue(detail.priceMenuItem.isVisible());
        // A name typed and cancelled is not shown by the price save.
        tap(screen(detail), "ویرایش");
        type(dialog(), 0, "گلستان");
        detail.dialog.cancel();
        detail.onOptionsItemSelected(detail.priceMenuItem);
        View dialog = dialog();
        type(dialog, 0, "2500");
        tap(dialog, "ثبت");
        await(() -> !detail.dialog.isShowing());
        assertEquals(Double.valueOf(2500.0), store.price(appId, product));
        assertEquals("شاهنامه", store.title(appId, product));
        assertEquals("شاهنامه", detail.getTitle().toString());
    }

    @Test
    public void ownerSetsThePhotoFromTheGallery() throws Exception {
        int product = store.addProduct(appId, store.addType(appId, "کتاب"), "شاهنامه", 1500.0);
        ProductDetail detail = openProduct("شاهنامه");
        tap(screen(detail), "تعیین عکس");
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(3211, pick.requestCode);
        android.net.Uri photo = android.net.Uri.parse("content://media/external/images/media/7");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 3, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(detail.getContentResolver()).registerInputStream(photo, new java.io.ByteArrayInputStream(png.toByteArray()));
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        await(() -> store.image(appId, product) != null);
        ProductDetail again = detail(new Intent().putExtra("appId", appId).putExtra("productId", product));
        assertFalse(texts(screen(again)).contains("بدون تصویر"));
        await(() -> again.imageView.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    @Test
    public void visitorsGetNoEditControls() {
        long other = host.server.addApp(999, "کافه");
        int product = store.addProduct(other, store.addType(other, "نوشیدنی"), "قهوه", 90.0);
        ProductDetail detail = detail(new Intent().putExtra("appId", other).putExtra("productId", product));
        assertFalse(texts(screen(detail)).contains("ویرایش"));
        assertFalse(texts(screen(detail)).contains("تعیین عکس"));
        assertFalse(detail.editMenuItem.isVisible());
        assertFalse(detail.priceMenuItem.isVisible());
    }

    @Test
    public void shareSendsTheProductLink() {
        int product = store.addProduct(appId, store.addType(appId, "کتاب"), "شاهنامه", 1500.0);
        ProductDetail detail = openProduct("شاهنامه");
        detail.onOptionsItemSelected(new RoboMenuItem(722));
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://app" + Long.toHexString(appId) + ".storefront.example/product" + Integer.toHexString(product),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pageWithoutProductCloses() {
        ProductDetail detail = Robolectric.buildActivity(ProductDetail.class, new Intent().putExtra("appId", appId)).setup().get();
        assertTrue(detail.isFinishing());
    }
}
