package com.valrivex.ui.configure;

import static com.valrivex.Service.Host.await;
import static com.valrivex.Service.Host.tap;
import static com.valrivex.Service.Host.texts;
import static org.junit.Assert.assertEquals;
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
import com.valrivex.ui.page.ManageProduct;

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

import java.util.List;

import stubserver.Store;

/** Product types: the "product categories" screen, from Configure and from the product list. */
@RunWith(RobolectricTestRunner.class)
public class ConfigureProductTest {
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

    /** Types the name into the shown create dialog and taps its button. */
    static void create(String name) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(1)).setText(name);
        tap(layout, "ایجاد شود");
    }

    ConfigureProduct types(Intent intent) {
        ConfigureProduct types = Robolectric.buildActivity(ConfigureProduct.class, intent).setup().get();
        await(() -> types.productTypes != null || types.isFinishing());
        return types;
    }

    @Test
    public void categoriesTileListsTypesAndCreatesOne() {
        store.addType(appId, "کتاب");
        Configure configure = Robolectric.buildActivity(Configure.class, new Intent().putExtra("appId", appId)).setup().get();
        await(() -> texts(screen(configure)).contains("دسته محصولات"));
        tap(screen(configure), "دسته محصولات");
        ConfigureProduct types = types(shadowOf(configure).getNextStartedActivity());
        assertTrue(texts(types.list).contains("کتاب"));
        types.onOptionsItemSelected(new RoboMenuItem(106));
        create("لوازم التحریر");
        await(() -> shadowOf(types).peekNextStartedActivity() != null);
        Intent detail = shadowOf(types).getNextStartedActivity();
        assertEquals(ConfigureProductDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("productTypeId", 0));
        await(() -> texts(types.list).contains("لوازم التحریر"));
        assertEquals(List.of("کتاب", "لوازم التحریر"), store.types(appId));
    }

    @Test
    public void createCategoryButtonOfTheProductListReturnsWithTheNewType() {
        ManageProduct list = Robolectric.buildActivity(ManageProduct.class, new Intent().putExtra("appId", appId)).setup().get();
        await(() -> texts(screen(list)).contains("ایجاد دسته جدید"));
        tap(screen(list), "ایجاد دسته جدید");
        ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(43, next.requestCode);
        ConfigureProduct types = Robolectric.buildActivity(ConfigureProduct.class, next.intent).setup().get();
        create("کتاب");
        await(types::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
        assertEquals(List.of("کتاب"), store.types(appId));
    }

    @Test
    public void emptyNameIsRefusedByTheServer() {
        ConfigureProduct types = types(new Intent().putExtra("appId", appId).putExtra("add", true));
        create(" ");
        await(() -> "خطایی در ایجاد نوع محصول رخ داد.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(), store.types(appId));
    }

    @Test
    public void creatingOfflineSaysThereIsNoConnection() {
        ConfigureProduct types = types(new Intent().putExtra("appId", appId).putExtra("add", true));
        Host.setNetwork(false);
        create("کتاب");
        assertEquals("اتصال با سرور برقرار نیست.", ShadowToast.getTextOfLatestToast());
    }
}
