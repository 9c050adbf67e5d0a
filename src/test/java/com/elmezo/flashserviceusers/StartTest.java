/*
 * Walks through the first start the way a user would: it resolves the launcher activity from the
 * package, waits out the splash, pages through the guide and lands on the main screen. A second
 * start skips the guide. A separate test covers tab switching and the redirect of a logged-out
 * user to login. Screens are drawn with native graphics and saved as PNG files.
 */
package com.elmezo.flashserviceusers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.elmezo.flashserviceusers.login.activity.LoginActivity;
import com.elmezo.flashserviceusers.loopview.EndlessLoopViewPager;
import com.elmezo.flashserviceusers.loopview.EndlessLoopViewPagerAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start as a user makes it: the launcher intent, the splash, the first-run guide, the main screen.
 * Each screen is saved as a picture under target/screens/ ({@code mvn test -Dtest=StartTest}).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppTest {

    @Test
    public void firstStartShowsTheGuideThenHome_secondStartGoesStraightHome() throws Exception {
        // Resolving the launcher from the package, instead of naming it, also checks that the
        // manifest's launcher entry is the splash screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = start(launcher, launch);
        assertEquals(SplashActivity.class, splash.getClass());
        screenshot(splash, "1-splash");

        // Lets the splash delay run out. On a first run the guide pager then becomes visible.
        pass(3000);
        ViewPager guide = (ViewPager) splash.findViewById(R.id.viewpager);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // Index 2 is the third guide page.
        guide.setCurrentItem(2);
        pass(500);
        screenshot(splash, "2-guide");
        // The pager keeps neighbouring pages as children too. Only the current page's button is
        // visible, so that one is chosen.
        View button = null;
        for (int i = 0; i < guide.getChildCount(); i++) {
            View b = guide.getChildAt(i).findViewById(R.id.button);
            if (b.getVisibility() == View.VISIBLE) button = b;
        }
        button.performClick();

        MainActivity main = next(splash, MainActivity.class);
        GridView categories = (GridView) main.findViewById(R.id.first_level_grid);
        assertEquals(4, categories.getCount());
        EndlessLoopViewPager ads = (EndlessLoopViewPager) main.findViewById(R.id.viewpager);
        // Waits until the ad pager has real content, more than one ad, before taking the picture.
        waitFor(() -> ads.getAdapter() != null && ((EndlessLoopViewPagerAdapter) ads.getAdapter()).getRealCount() > 1);
        screenshot(main, "3-home");

        Activity again = start(launcher, launch);
        // On a second start the same delay leads straight to the main screen, with no guide.
        pass(3000);
        next(again, MainActivity.class);
    }

    @Test
    public void tabsSwitch_andTheOrdersTabSendsALoggedOutUserToLogIn() {
        MainActivity main = start(MainActivity.class, new Intent());
        tap(main, R.id.radio2);
        assertEquals(getString(R.string.my), text(main, R.id.actionbar_title));
        tap(main, R.id.radio3);
        assertEquals("服务包", text(main, R.id.actionbar_title));
        // Done twice to show that the redirect happens again each time and that the checked tab
        // stays on radio3.
        for (int i = 0; i < 2; i++) {
            tap(main, R.id.radio1);
            next(main, LoginActivity.class);
            assertTrue(((android.widget.RadioButton) main.findViewById(R.id.radio3)).isChecked());
            assertEquals("服务包", text(main, R.id.actionbar_title));
        }
        // a new main screen opens the tab at the given place in the tab order, as switchTo does
        assertEquals("服务包", text(start(MainActivity.class, new Intent().putExtra(Const.EXTRA_TARGET_INDEX, 1)), R.id.actionbar_title));
        // Index 3 opens the "my" tab, while index 1 above opened the service-package tab.
        assertEquals(getString(R.string.my), text(start(MainActivity.class, new Intent().putExtra(Const.EXTRA_TARGET_INDEX, 3)), R.id.actionbar_title));
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // With the xhdpi qualifier (density factor 2), the 360x640 dp screen is 720x1280 pixels,
        // so the view is measured and laid out at exactly that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // Creates target/screens on the first run and does nothing if it already exists.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect on the saved image.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
