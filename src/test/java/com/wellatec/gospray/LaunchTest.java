/*
 * Each test starts MainActivity through the shared launch helpers, taps by shown text and asserts
 * on the texts of the activity's window. NATIVE graphics draw real pixels, so the saved first
 * screen is an actual image. The relaunch test depends on the analytics answer from the first
 * launch still being stored when the second activity starts.
 */
package com.wellatec.gospray;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The launch job: splash, the first-run analytics choice, then the Welcome list and the tabs.
 * The first test is also the README's start command: it prints the first screen's texts and
 * writes target/first-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends AppTestBase {

    @Test
    public void firstStartAsksForAnalyticsThenShowsTheWelcomeList() throws Exception {
        launch();
        // Before any answer, the analytics "Yes" is shown and the Welcome list is not.
        assertTrue(texts(root()).contains("Yes"));
        assertFalse(texts(root()).contains("Sprayer setup"));

        tap("Yes");
        List<String> shown = texts(root());
        assertTrue(shown.toString(), shown.contains("Sprayer setup"));
        assertTrue(shown.contains("Spraying"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_navigation).getVisibility());
        System.out.println("First screen: " + shown);
        screenshot(new File("target/first-screen.png"));
    }

    @Test
    public void laterStartGoesFromTheSplashToTheWelcomeList() {
        launchToWelcome();
        // The first activity is fully destroyed before the second launch, so the relaunch shows no
        // analytics question because the earlier answer is kept.
        controller.pause().stop().destroy();

        launch();
        assertTrue(screen().toString(), screen().contains("Sprayer setup"));
        assertFalse(screen().contains("Yes"));
    }

    @Test
    public void theSideMenuOpensFromTheActionBarWithTheLoadedManual() {
        launchToWelcome();
        DrawerLayout drawer = activity.findViewById(R.id.main_drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));

        // While setup is unanswered the menu button asks for it first; "Not now" opens the menu.
        tap(activity.findViewById(R.id.menu_button));
        tap("Not now");

        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        List<String> menu = texts(activity.findViewById(R.id.main_menu));
        assertTrue(menu.toString(), menu.contains("Sprayer setup"));
        assertTrue(menu.contains("Spraying"));
    }

    /**
     * The root must already be laid out: Bitmap.createBitmap throws for a zero width or height.
     */
    private void screenshot(File file) throws Exception {
        View view = root();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
