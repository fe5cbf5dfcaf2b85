/*
 * Puts finished outputs where the tools save them, under DCIM/Mivi in a folder per tool, then
 * opens the works screen from the main menu and checks each tool's list. A row shows the file's
 * type, opens the result screen and shares the right file; deleting it asks first. The other tests
 * follow the remove-ads purchase through the billing client, checking the tile count on each tab
 * and the menu item, and check that the house promo closes.
 */
package com.beldarex.mivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.beldarex.mivi.fragment.AudioToolsFragment;
import com.beldarex.mivi.fragment.ImageToolsFragment;
import com.beldarex.mivi.fragment.VideoToolsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * My works (the outputs of the tools, by tool and kind), the remove-ads purchase and the house promo.
 */
@RunWith(RobolectricTestRunner.class)
public class WorksTest extends AppTest {

    private static File works(String tool, String name) {
        // The tool's folder name forms part of the path, and mkdirs creates every parent,
        // including nested ones such as frames/.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Mivi/" + tool + "/" + name);
        file.getParentFile().mkdirs();
        return file;
    }

    /** In the works screen, taps a tool's tile and returns its list of outputs. */
    private static SecondActivity openList(SecondActivity worksScreen, Class<? extends Fragment> grid, int position) {
        // Only the grid fragment of the given class is tapped; the list screen is built from the
        // intent that tap starts.
        for (Fragment fragment : worksScreen.getSupportFragmentManager().getFragments()) {
            if (grid.isInstance(fragment)) {
                tapItem((RecyclerView) fragment.getView().findViewById(R.id.recyclerView), position, R.id.main_linear);
            }
        }
        Intent list = shadowOf(worksScreen).getNextStartedActivity();
        return Robolectric.buildActivity(SecondActivity.class, list).setup().get();
    }

    private static RecyclerView outputs(SecondActivity list) {
        RecyclerView view = list.findViewById(R.id.recyclerView);
        // The list is laid out before it is returned, so that its rows' view holders can be looked
        // up.
        layout(view);
        return view;
    }

    @Test
    public void worksListOutputsByKindOpensThemAndDeletesAfterYes() throws Exception {
        File video = makeVideo("clip.mp4", 1, "160x120");
        File savedVideo = works("Cut Video", "clip.mp4");
        // renameTo returns false when the move fails, so each fixture's move is asserted.
        assertTrue(video.renameTo(savedVideo));
        File audio = works("Cut Audio", "tone.wav");
        run("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi", "-i", "sine", "-t", "1", audio.getPath());
        File image = makeImage("pic.png", 40, 40);
        File savedImage = works("Crop Image", "pic.png");
        assertTrue(image.renameTo(savedImage));
        // Extracted frames are kept in a subfolder, and the works list shows that folder as one
        // output.
        File frames = works("Extract Frame", "frames/extract_frame_001.jpg");
        assertTrue(makeImage("f.jpg", 20, 20).renameTo(frames));

        MainActivity main = home();
        shadowOf(main).clickMenuItem(R.id.action_works);
        SecondActivity worksScreen = Robolectric.buildActivity(SecondActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // Each kind's tool, output, shared type and the file type its row tells (length | type | size).
        Object[][] kinds = {{VideoToolsFragment.class, 1, savedVideo, "video/*", "mp4"}, {AudioToolsFragment.class, 1, audio, "audio/*", "wav"},
                {ImageToolsFragment.class, 1, savedImage, "image/*", null}, {VideoToolsFragment.class, 13, frames, "image/*", null}};
        for (Object[] kind : kinds) {
            // The second entry of each kind is the tool's tile position in its grid.
            SecondActivity list = openList(worksScreen, (Class<? extends Fragment>) kind[0], (Integer) kind[1]);
            RecyclerView view = outputs(list);
            assertEquals(1, view.getAdapter().getItemCount());
            // Only video and audio rows are checked for a file type in their detail text.
            if (kind[4] != null) {
                TextView detail = view.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.detail);
                assertTrue(detail.getText().toString(), detail.getText().toString().contains(" | " + kind[4] + " | "));
            }
            // Image rows take the tap on main_frame; the other rows take it on main_linear.
            tapItem(view, 0, kind[0] == ImageToolsFragment.class ? R.id.main_frame : R.id.main_linear);
            Intent result = shadowOf(list).getNextStartedActivity();
            assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
            // For extracted frames the result screen gets the folder, not the single frame.
            File output = kind[2] == frames ? frames.getParentFile() : (File) kind[2];
            assertEquals(output.getPath(), result.getStringExtra("output"));
            // The result screen shows it and shares the file (a frame folder shares its first frame).
            ResultActivity shown = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
            shadowOf(shown).clickMenuItem(R.id.action_share);
            Intent share = shadowOf(shown).getNextStartedActivity();
            assertEquals(kind[3], share.getType());
            assertEquals(((File) kind[2]).getPath(), ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        }

        // Delete asks first: NO keeps the file, YES deletes it.
        SecondActivity list = openList(worksScreen, ImageToolsFragment.class, 1);
        tapItem(outputs(list), 0, R.id.close_btn);
        // NO must leave the file in place; YES deletes it, and the list ends up empty.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(savedImage.exists());
        tapItem(outputs(list), 0, R.id.close_btn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(savedImage.exists());
        assertEquals(0, outputs(list).getAdapter().getItemCount());
    }

    @Test
    public void adTilesStayUnpaidAndGoOnceBought() {
        MainActivity main = home();
        idle();
        // Thirteen tiles on the first tab while ads are shown.
        assertEquals(13, gridSize(main, 0));
        // The store knows the product, so Remove Ads opens the purchase flow; the user cancels and the ads stay.
        shadowOf(main).clickMenuItem(R.id.action_remove_ads);
        idle();
        // Any toast other than store unavailable shows that the purchase flow was opened.
        assertNotEquals(main.getString(R.string.store_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(13, gridSize(main, 0));

        // Bought in the flow: the ad tiles go and Remove Ads is hidden.
        BillingClient.setPurchasedSkuForTest("sku_remove_ads");
        shadowOf(main).clickMenuItem(R.id.action_remove_ads);
        idle();
        assertEquals("Thank you.", ShadowToast.getTextOfLatestToast());
        // Removing the ad tile leaves 12 tiles, one fewer.
        assertEquals(12, gridSize(main, 0));
        assertFalse(((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_remove_ads).isVisible());

        // The purchase is found again when the app starts.
        main = home();
        idle();
        assertEquals("You have already purchased this item, Thank you.", ShadowToast.getTextOfLatestToast());
        assertEquals(12, gridSize(main, 0));
        // Counts on the second and third tabs after the purchase.
        assertEquals(24, gridSize(main, 1));
        assertEquals(8, gridSize(main, 2));
    }

    private static int gridSize(MainActivity main, int tab) {
        // The tab index is used as the fragment's index in the fragment manager, so the order of
        // fragments must match the order of tabs.
        RecyclerView grid = main.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recyclerView);
        return grid.getAdapter().getItemCount();
    }

    @Test
    public void housePromoClosesOnItsCloseButton() {
        AdsActivity promo = Robolectric.buildActivity(AdsActivity.class).setup().get();
        promo.findViewById(R.id.close).performClick();
        assertTrue(promo.isFinishing());
    }
}
