package com.valrivex.ui.Manage;

import static com.valrivex.Service.Host.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** The old page prototypes, which nothing opens: started with their intents. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    @Test
    public void prototypeListOpensItsPagesAndTheAddChoices() {
        Pages pages = Robolectric.buildActivity(Pages.class).setup().get();
        View screen = pages.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(screen).containsAll(java.util.List.of("Page1", "Page2")));
        pages.listView.performItemClick(null, 0, 0);
        Intent edit = shadowOf(pages).getNextStartedActivity();
        assertEquals(PageEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(10, edit.getIntExtra("id", 0));

        RoboMenu menu = new RoboMenu(pages);
        pages.onCreateOptionsMenu(menu);
        assertEquals("Add", menu.findItem(100).getTitle().toString());
        ((org.robolectric.fakes.RoboMenuItem) menu.findItem(100)).click();
        assertEquals(PageAdd.class.getName(), shadowOf(pages).getNextStartedActivity().getComponent().getClassName());

        PageAdd add = Robolectric.buildActivity(PageAdd.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView choices = (android.widget.ListView)
                ((android.view.ViewGroup) ((android.view.ViewGroup) add.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertTrue(texts(add.getWindow().getDecorView()).containsAll(java.util.List.of("About", "Content")));
        choices.performItemClick(null, 0, 0);
        assertEquals("About", shadowOf(add).getNextStartedActivity().getStringExtra("type"));
    }
}
