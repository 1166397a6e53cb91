/*
 * Builds MainActivity with native graphics. If that activity asked to start another, the test
 * builds that one from the same intent, so it ends on the screen a user first sees. It then drains
 * the main looper, draws the decor view into a bitmap of its own size, saves that as a PNG under
 * target, and prints the landing class.
 */
package com.quadatix.positionrecorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README), outside the normal test run: starts MainActivity as the launcher
 * does, follows the activity it starts and writes a PNG of the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(activity("com.quadatix.positionrecorder.MainActivity")).setup().get();
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            // The intent is passed along so its extras reach the second activity.
            screen = Robolectric.buildActivity(activity(next.getComponent().getClassName()), next).setup().get();
        }
        shadowOf(screen.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView().getRootView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Landed on " + screen.getClass().getName() + "; screenshot in target/screen.png");
    }

    /**
     * Fails with ClassCastException when the named class is not an Activity.
     */
    private static Class<? extends Activity> activity(String name) throws ClassNotFoundException {
        return Class.forName(name).asSubclass(Activity.class);
    }
}
