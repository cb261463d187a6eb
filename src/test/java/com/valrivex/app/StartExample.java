package com.valrivex.app;

import static com.valrivex.Service.Host.await;
import static com.valrivex.Service.Host.texts;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valrivex.Service.Host;
import com.valrivex.Service.Updater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: the host's part only. It runs the stub server on loopback, the real Updater, and
 * MainActivity as the launcher starts it; once signed in it prints what the screen shows and saves
 * a picture of the window as target/main-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        Host host = new Host();
        Updater updater = host.serve();
        System.out.println("Signed in to the stub server on 127.0.0.1:" + host.server.port() + " as user " + updater.userId);
        host.server.addApp(updater.userId, "کتاب فروشی من");
        host.server.follow(updater.userId, host.server.addApp(updater.userId + 1, "کافه محله"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        await(() -> activity.recyclerView.getVisibility() == View.VISIBLE);
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Screen: " + texts(activity.drawerLayout2.getChildAt(0)));
        System.out.println("App rows: " + texts(activity.recyclerView));

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
        host.stop();
    }
}
