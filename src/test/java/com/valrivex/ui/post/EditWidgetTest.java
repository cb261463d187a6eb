package com.valrivex.ui.post;

import static com.valrivex.Service.Host.await;
import static com.valrivex.Service.Host.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valrivex.Service.Host;
import com.valrivex.Service.Updater;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The old product widget editor (unreached: nothing starts it), started with its intent. */
@RunWith(RobolectricTestRunner.class)
public class EditWidgetTest {
    Host host;
    Updater updater;
    long appId;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        updater = host.serve();
        appId = host.server.addApp(updater.userId, "کتاب فروشی");
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    EditWidget open(String setting) {
        Intent intent = new Intent().putExtra("appId", appId).putExtra("pageId", 3).putExtra("setting", setting);
        return Robolectric.buildActivity(EditWidget.class, intent).setup().get();
    }

    @Test
    public void savingReturnsTheProductWidgetsSetting() throws Exception {
        EditWidget editor = open("{\"type\":\"ProductPriceWithSub\",\"productId\":7}");
        await(() -> texts(editor.findViewById(android.R.id.content)).contains("نام محصول"));
        editor.onOptionsItemSelected(new RoboMenuItem(2332));
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        JSONObject saved = new JSONObject(shadowOf(editor).getResultIntent().getStringExtra("setting"));
        assertEquals("ProductPriceWithSub", saved.getString("type"));
    }

    @Test
    public void otherTypesAndBadSettingsCloseTheEditor() {
        assertTrue(open("not json").isFinishing());
        EditWidget other = open("{\"type\":\"Paragraph\"}");
        await(other::isFinishing);
    }
}
