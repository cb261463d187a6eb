package com.valrivex.ui;

import static com.valrivex.Service.Host.await;
import static com.valrivex.Service.Host.tap;
import static com.valrivex.Service.Host.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrivex.Service.Host;
import com.valrivex.Service.Request;
import com.valrivex.Service.Updater;
import com.valrivex.app.R;
import com.valrivex.ui.configure.Configure;
import com.valrivex.ui.configure.ConfigurePage;
import com.valrivex.ui.page.Custom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;

import app.chunk.RpcClient;
import stubserver.Store;
import stubserver.StubServer;

/** The cart (from an app page's drawer item) and the old product page that adds to it (which nothing reaches). */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    Host host;
    Updater updater;
    Store store;
    long appId;
    int books;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        updater = host.serve();
        store = host.server.store;
        appId = host.server.addApp(updater.userId, "کتاب فروشی");
        books = store.addType(appId, "کتاب");
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Gives the product a photo, as its owner's upload from the product page does. */
    void photo(int product) {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        updater.messageSender.uploadImage(appId, product, "photo.png", png.toByteArray(), null, null, new RpcClient.RefreshCallback() {
            public void onProductImageUploaded(Request request) { }
            public void onProductImageUploadError(Request request, Request.RequestError err, Object param) { }
        });
        await(() -> store.image(appId, product) != null);
    }

    ProductCart1 cart(Intent intent) {
        ProductCart1 cart = Robolectric.buildActivity(ProductCart1.class, intent).setup().get();
        await(() -> cart.isFinishing() || cart.cartList.getAdapter() != null);
        return cart;
    }

    @Test
    public void oldProductPageAddsToTheCartWhichListsEveryLine() {
        int shahnameh = store.addProduct(appId, books, "شاهنامه", 1500.0);
        int golestan = store.addProduct(appId, books, "گلستان", 800.0);
        store.addToCart(appId, updater.userId, books, golestan, 0, 2);
        photo(shahnameh);
        ProductDetail1 detail = Robolectric.buildActivity(ProductDetail1.class, new Intent()
                .putExtra("appId", (int) appId).putExtra("productTypeId", books).putExtra("productId", shahnameh)).setup().get();
        await(() -> "شاهنامه".equals(detail.titleView.getText().toString()));
        assertEquals("1500.0 ریال", detail.priceView.getText().toString());
        tap(screen(detail), "افزودن به سبد خرید");
        Intent add = shadowOf(detail).getNextStartedActivity();
        assertEquals("add", add.getStringExtra("action"));
        ProductCart1 cart = cart(add);
        await(() -> texts(cart.cartList).containsAll(List.of("گلستان", "شاهنامه")));
        assertEquals(List.of("گلستان", "1600.0", "2.0", "شاهنامه", "1500.0", "1.0"), texts(cart.cartList));
        assertEquals("3100", cart.priceView.getText().toString());
        await(() -> ((ImageView) cart.cartList.getChildAt(1).findViewById(R.id.cartItem1Image)).getDrawable() != null);
        assertEquals(List.of(golestan + "/0 x2", shahnameh + "/0 x1"), store.cart(appId, updater.userId));
    }

    @Test
    public void cartActionOpensTheCart() {
        int product = store.addProduct(appId, books, "شاهنامه", 1500.0);
        store.addToCart(appId, updater.userId, books, product, 0, 3);
        host.server.pages.addPage(appId, "خانه", 0);
        // the app's drawer menu holds a cart action (a readable FlagChunk)
        host.server.pages.addMenuItem(appId, "سبد خرید", new StubServer.Out().i32(0x2819121D).i32(0x02).bytes());
        // the owner opens the hub as the card's badge does, then its "page" tile, then the page
        Configure hub = Robolectric.buildActivity(Configure.class,
                new Intent(RuntimeEnvironment.getApplication(), Configure.class).putExtra("appId", appId)).setup().get();
        await(() -> texts(screen(hub)).contains("صفحه"));
        tap(screen(hub), "صفحه");
        ConfigurePage pages = Robolectric.buildActivity(ConfigurePage.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        await(() -> texts(screen(pages)).contains("خانه"));
        tap(screen(pages), "خانه");
        Custom page = Robolectric.buildActivity(Custom.class, shadowOf(pages).getNextStartedActivityForResult().intent).setup().get();
        await(() -> navigation(screen(page)) != null);
        Menu drawer = navigation(screen(page)).getMenu();
        assertEquals("سبد خرید", drawer.getItem(0).getTitle().toString());
        drawer.performIdentifierAction(drawer.getItem(0).getItemId(), 0);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductCart1.class.getName(), intent.getComponent().getClassName());
        ProductCart1 cart = cart(intent);
        await(() -> texts(cart.cartList).contains("شاهنامه"));
        assertEquals("4500", cart.priceView.getText().toString());
    }

    static NavigationView navigation(View root) {
        if (root instanceof NavigationView)
            return (NavigationView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                NavigationView found = navigation(((ViewGroup) root).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void cartWithoutAppOrAddInfoCloses() {
        ProductCart1 noApp = Robolectric.buildActivity(ProductCart1.class, new Intent()).setup().get();
        assertTrue(noApp.isFinishing());
        ProductCart1 noCount = Robolectric.buildActivity(ProductCart1.class, new Intent().putExtra("appId", appId)
                .putExtra("action", "add").putExtra("productTypeId", books).putExtra("productId", 1)).setup().get();
        assertTrue(noCount.isFinishing());
        assertEquals("Unknown add info", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oldProductPageWithoutIdsCloses() {
        ProductDetail1 detail = Robolectric.buildActivity(ProductDetail1.class, new Intent().putExtra("appId", (int) appId)).setup().get();
        assertTrue(detail.isFinishing());
    }
}
