/*
 * Runs the launch path. `launcherIntent` starts `SplashActivity` the way a launcher would,
 * Robolectric's shadows arrange the network and storage permissions, and the test reads which
 * activity the splash starts next. On the granted path `MainActivity` follows. Its decor view is
 * drawn into `target/screens/home.png` by `savePicture`, then `assertHomeScreen` and `tileNames`
 * check its tabs and tile names. The fixed screen qualifiers keep the drawn picture the same size
 * on every run.
 */
package com.beldarex.mivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the launcher opens the splash, the user grants storage access and the home screen shows the
 * tool grids. Also the README's start command, which leaves a picture of the home screen in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppTest {

    /**
     * Write comes first because the splash's request is checked by its first entry. The same
     * array, in this order, is passed back as the answer.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private static Intent launcherIntent() {
        // `setClass` addresses the splash directly, while the MAIN action and LAUNCHER category
        // make the intent look like a launcher's.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), SplashActivity.class);
    }

    @Test
    public void offlineSplashAsksForStorageThenOpensHome() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline here; online, the splash also runs its config fetch, as
        // `failedConfigFetchGoesOnToHome` shows.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();

        // After two seconds the splash asks for storage access, as nothing was granted yet.
        assertNull(waitForNextActivity(splash, 500));
        Thread.sleep(0);
        // `idleFor` moves the looper's clock on by two seconds and runs what was posted for that
        // time. This fires the delayed permission request without real waiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);

        // The user grants it.
        shadowOf(app()).grantPermissions(STORAGE);
        // Robolectric does not answer permission requests by itself. The grant is applied through
        // the shadow, and the result callback is called by hand with both entries granted.
        splash.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // `visible()` attaches the window so the decor view gets a size; `Bitmap.createBitmap` in
        // `savePicture` throws on a width or height of 0.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().visible().get();
        savePicture(main.getWindow().getDecorView(), new File("target/screens/home.png"));
        assertHomeScreen(main);
    }

    @Test
    public void deniedStorageClosesTheSplash() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        // Only the two-second delay is run, so the permission request is pending when the denial
        // arrives.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // With both permissions denied, the splash must finish rather than open home.
        splash.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedConfigFetchGoesOnToHome() throws Exception {
        // With both permissions granted up front, the splash asks for nothing and goes straight to
        // its online path.
        shadowOf(app()).grantPermissions(STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();

        // Online, the config fetch runs; its address is not in this build, so it fails and the splash goes on.
        Intent home = waitForNextActivity(splash, 10000);
        assertNotNull(home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    private void assertHomeScreen(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tablayout);
        // The three tabs are in the order image, video, music, the same indices the other tests
        // pass to `tapTile`.
        assertEquals(3, tabs.getTabCount());
        assertEquals(main.getString(R.string.image), tabs.getTabAt(0).getText().toString());
        assertEquals(main.getString(R.string.video), tabs.getTabAt(1).getText().toString());
        assertEquals(main.getString(R.string.music), tabs.getTabAt(2).getText().toString());

        ViewPager pager = main.findViewById(R.id.viewpager);
        // Positions count tool tiles only, so they match the positions the tool tests open: image
        // 11 is the slideshow, video 1 Cut and video 23 Box Blur.
        List<String> image = tileNames(main, 0);
        List<String> video = tileNames(main, 1);
        List<String> audio = tileNames(main, 2);
        assertEquals(main.getString(R.string.image_video), image.get(0));
        assertEquals(main.getString(R.string.slideshow), image.get(11));
        assertEquals(main.getString(R.string.cut), video.get(1));
        assertEquals(main.getString(R.string.box_blur), video.get(23));
        assertEquals(main.getString(R.string.audio_mixer), audio.get(7));
        // The pager opens on the image tab.
        assertEquals(0, pager.getCurrentItem());
    }

    /** The names of the tool tiles of one tab, ad tiles left out. */
    private List<String> tileNames(MainActivity main, int tab) {
        // Fragments are read by index, so this relies on the fragment manager listing the tab
        // pages in tab order.
        RecyclerView grid = (RecyclerView) main.getSupportFragmentManager().getFragments().get(tab).getView()
                .findViewById(R.id.recyclerView);
        // Laying out first gives every position a holder; otherwise
        // `findViewHolderForAdapterPosition` would return null in the loop.
        layout(grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View tile = grid.findViewHolderForAdapterPosition(i).itemView;
            TextView name = tile.findViewById(R.id.name);
            // Tiles without a name view are ad tiles and are skipped; every named tile must also
            // show an icon.
            if (name != null) {
                assertNotNull(((android.widget.ImageView) tile.findViewById(R.id.icon)).getDrawable());
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static void savePicture(View view, File file) throws Exception {
        // The view is drawn into an ARGB_8888 bitmap of its own size. PNG is lossless, so the
        // quality of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and its folders are created on the first
        // run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
