/*
 * Checks where home screen tiles lead. `tapTile` taps a tile on one tab and returns the intent it
 * started, or null when nothing started, while the shared `ScreenSize` singleton records the
 * chosen tool. Tools that need one picked file go through `MediaActivity`; tools that gather their
 * own media open `SecondActivity` directly; locked tiles start nothing and explain why in a toast.
 * The last test builds the picker from the tile's intent and follows the pick through to the
 * "input" extra of `SecondActivity`.
 */
package com.beldarex.mivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.mivi.model.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import flutter.android.utils.ScreenSize;

/**
 * Picking a tool on the home screen, and its media in MediaActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PickToolTest extends AppTest {

    /**
     * Tab indices of the home pager, as passed to `tapTile`.
     */
    private static final int IMAGE = 0, VIDEO = 1, AUDIO = 2;

    @Test
    public void videoToolOpensPickerAndDirectToolsOpenTheirScreen() {
        MainActivity main = home();
        Intent next = tapTile(main, VIDEO, 1);
        assertEquals(MediaActivity.class.getName(), next.getComponent().getClassName());
        // `ScreenSize` is one shared instance, so every later tap overwrites these fields and
        // later asserts read the latest tap's values.
        ScreenSize state = ScreenSize.getInstance();
        assertEquals(102, state.section);
        assertEquals(102, state.toolType);
        assertEquals("Cut Video", state.toolName);
        assertEquals("cut_video", state.toolKey);

        // Join (0), Replace Audio (8) and Mixer (19) pick their own media.
        for (int position : new int[]{0, 8, 19}) {
            assertEquals(SecondActivity.class.getName(), tapTile(main, VIDEO, position).getComponent().getClassName());
        }
        // The tile at 19 was tapped last, so `toolType` now holds its type.
        assertEquals(123, state.toolType);
        // On the audio tab only Join opens directly.
        assertEquals(SecondActivity.class.getName(), tapTile(main, AUDIO, 0).getComponent().getClassName());
        assertEquals(MediaActivity.class.getName(), tapTile(main, AUDIO, 1).getComponent().getClassName());
        // After the audio tap, `section` has moved from the video tiles' 102 to 103.
        assertEquals(103, state.section);
    }

    @Test
    public void lockedImageToolWithoutContentOpensNothing() {
        MainActivity main = home();
        // Online, the content pack is asked for.
        assertNull(tapTile(main, IMAGE, 9));
        assertEquals("Please wait, Files are downloaded!", ShadowToast.getTextOfLatestToast());
        // Offline, the user is told to connect.
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(tapTile(main, IMAGE, 9));
        assertEquals("You need to start your internet for use this function!", ShadowToast.getTextOfLatestToast());
        // An unlocked tool still opens.
        assertEquals(MediaActivity.class.getName(), tapTile(main, IMAGE, 1).getComponent().getClassName());
    }

    @Test
    public void pickerListsVideosAndHandsThePickOn() throws Exception {
        // Two videos of different length and size let the picked row be identified by its duration
        // and resolution.
        File first = makeVideo("first.mp4", 2, "160x120");
        File second = makeVideo("second.mp4", 3, "320x240");
        Intent picker = tapTile(home(), VIDEO, 1);

        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, picker).setup().get();
        RecyclerView list = media.findViewById(R.id.recyclerView_media);
        // Rows are laid out first, because `findViewHolderForAdapterPosition` only finds holders
        // that have been laid out.
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Each video row reads its type where audio rows read the artist.
        for (int row = 0; row < 2; row++) {
            String detail = ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.detail)).getText().toString();
            // A matching detail reads e.g. "00:02 | mp4 | 57 KB": length, file type and size in
            // kilobytes.
            assertTrue(detail, detail.matches("00:0[23] \\| mp4 \\| .+ KB"));
        }

        tapItem(list, 0, R.id.main_linear);
        Intent tool = shadowOf(media).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), tool.getComponent().getClassName());
        Media input = tool.getParcelableExtra("input");
        assertNotNull(input);
        // Row order is not pinned, so the picked file is worked out from the path, and the later
        // checks follow it.
        File picked = new File(input.getPath());
        assertEquals(true, picked.equals(first) || picked.equals(second));
        // The duration is in milliseconds, within 200 ms; the resolution is width and height
        // joined by a colon.
        assertEquals(picked.equals(first) ? 2000 : 3000, input.getDuration(), 200);
        assertEquals(picked.equals(first) ? "160:120" : "320:240", input.getResolution());
        // The picker finishes itself once it has handed the pick on.
        assertEquals(true, media.isFinishing());
    }
}
