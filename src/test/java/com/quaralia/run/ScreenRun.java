/*
 * Opens one activity named by the screen system property, with intent extras taken from the extras
 * property, while a local StubServer runs. It then prints every visible non-empty text and saves a
 * PNG of the window. The server starts before PluginManager is initialized and is stopped in
 * finally, even when the activity fails to open.
 */
package com.quaralia.run;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralia.plugin.manager.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * Opens one screen behind the integrity checks (run.sh screen CLASS [key=value ...]) with the
 * server stand-in running, prints its visible texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenRun {
    static {
        // as AppTestBase: replies reach the main thread as on the device's VM
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Test
    public void open() throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT);
        server.start();
        try {
            PluginManager.getInstance().init(RuntimeEnvironment.getApplication());
            // The screen property must hold a fully qualified activity class name; otherwise
            // Class.forName throws and the run ends.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(System.getProperty("screen")));
            // extras is a comma-separated list of key=value items. Each item is split at its first
            // '=', so "a=b=c" gives key a and value "b=c". Items without '=' are skipped, and
            // every value is passed as a String.
            for (String extra : System.getProperty("extras", "").split(",")) {
                if (extra.contains("=")) {
                    intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                }
            }
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(System.getProperty("screen")), intent).setup().get();
            // Waits about two seconds of real time in 100 ms steps, idling the main looper each
            // time. This lets replies posted from other threads be handled before the screen is
            // read.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            View root = activity.getWindow().getDecorView();
            print(root);
            // Width and height are clamped to at least 1, because createBitmap rejects a zero
            // size, for example when the decor view has not been laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/screen.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped together with all its
     * children, so texts inside hidden containers are not printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
