/*
 * Runs each image tool end to end on pictures the test draws, red, green, blue and yellow quarters
 * from top left to bottom right, and checks the saved files' sizes and sample colours. Most tests
 * open a tool with openTool, drive its views, then call save, which goes through the name dialog
 * and returns the file the result screen is given. Two tests set ScreenSize.getInstance().toolType
 * so the tool returns its result to the caller instead of saving. The last test serves a zip over
 * a local HTTP server to unlock a tool. The two nested shadows work as a pair, so that the blur
 * runs under Robolectric: one records each allocation's bitmap and the other blurs that bitmap in
 * Java.
 */
package com.beldarex.mivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.mivi.model.Media;
import com.sun.net.httpserver.HttpServer;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import flutter.android.utils.FileUtils;
import flutter.android.utils.ScreenSize;

/**
 * The image tools, each on a picture drawn by the test (red, green, blue, yellow quarters) and saved
 * through ImageSaveTask; and the content pack that unlocks the locked tools.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ImageToolsTest.ShadowBlur.class, ImageToolsTest.ShadowBitmapAllocation.class})
public class ImageToolsTest extends AppTest {

    // Tool group passed as the first argument of openTool and tapTile in every test here.
    private static final int IMAGE = 0;
    // Aliases for the quarter colours, so that the expected colours in the assertions read as the
    // drawn picture.
    private static final int RED = Color.RED, GREEN = Color.GREEN, BLUE = Color.BLUE, YELLOW = Color.YELLOW;

    /** Taps the tool's action button, names the output and returns the file the result screen gets. */
    private static File save(SecondActivity tool, String name) throws Exception {
        // The action button starts the save, and the file name is asked for only after the loop
        // has been idled.
        tool.findViewById(R.id.action_button).performClick();
        idle();
        enterFileName(name);
        // Waits up to 10 seconds, since the image is written off the main thread before the result
        // screen starts.
        Intent result = waitForNextActivity(tool, 10000);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        File output = new File(result.getStringExtra("output"));
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Outputs are grouped by tool: DCIM/Mivi/ followed by the toolName that ScreenSize holds
        // for the open tool.
        assertEquals(new File(folder, "Mivi/" + ScreenSize.getInstance().toolName), output.getParentFile());
        // Only the prefix is checked because the extension depends on the tool, for example ".jpg"
        // for compress.
        assertTrue(output.getName().startsWith(name + "."));
        return output;
    }

    /** Checks the picture's size and the colours at the given points (x, y, colour, ...). */
    private static void assertImage(File file, int width, int height, int... pixels) {
        // The file is decoded again, so the check covers what was written to disk and not the
        // bitmap held in memory.
        Bitmap image = BitmapFactory.decodeFile(file.getPath());
        // Width and height are compared as one "WxH" string, so that a failure shows both sides at
        // once.
        assertEquals(width + "x" + height, image.getWidth() + "x" + image.getHeight());
        // The varargs come in triples of x, y and expected colour; a call with only a size checks
        // no pixels.
        for (int i = 0; i < pixels.length; i += 3) {
            // Colours are compared as hex strings so that a mismatch reads as ARGB, for example
            // ffff0000 for red.
            assertEquals(Integer.toHexString(pixels[i + 2]), Integer.toHexString(image.getPixel(pixels[i], pixels[i + 1])));
        }
    }

    @Test
    public void cropSavesTheWindowOfTheRatioOrReturnsIt() throws Exception {
        // Each window below is a centred cut of this 200x100 picture at one ratio.
        SecondActivity tool = openTool(IMAGE, 1, makeImage("in.png", 200, 100));
        RecyclerView ratios = tool.findViewById(R.id.recyclerView);
        CropImageView cropView = tool.findViewById(R.id.cropView);
        // Free, 16:9, 9:16, 1:1: the largest centred window of the ratio.
        int[][] windows = {{0, 200, 100}, {11, 177, 100}, {9, 56, 100}, {1, 100, 100}};
        for (int[] window : windows) {
            // Tapping a ratio reshapes the crop window at once, so getCroppedImage reflects it
            // with no save.
            tapItem(ratios, window[0], R.id.main_frame);
            Bitmap crop = cropView.getCroppedImage();
            assertEquals(window[1] + "x" + window[2], crop.getWidth() + "x" + crop.getHeight());
        }
        // The 1:1 window is chosen last and covers x 50 to 150. Its point (25,25) is original
        // (75,25), in red; (75,25) is (125,25), in green; and (25,75) is (75,75), in blue.
        assertImage(save(tool, "crop"), 100, 100, 25, 25, RED, 75, 25, GREEN, 25, 75, BLUE);

        // From another tool (type 145) the crop is saved in the temp folder and handed back.
        ScreenSize.getInstance().toolType = 145;
        // A second activity is built from a copy of the first one's intent, so that it starts with
        // toolType already at 145.
        SecondActivity back = Robolectric.buildActivity(SecondActivity.class, new Intent(tool.getIntent())).setup().visible().get();
        back.findViewById(R.id.action_button).performClick();
        // The crop is written in the background, so the loop idles every 20 ms until the activity
        // finishes or 10 seconds pass.
        for (long end = SystemClock.uptimeMillis() + 10000; !back.isFinishing() && SystemClock.uptimeMillis() < end; Thread.sleep(20)) {
            idle();
        }
        assertEquals(11, shadowOf(back).getResultCode());
        Media cropped = shadowOf(back).getResultIntent().getParcelableExtra("data");
        // The handed-back file lands in the cache dir, named after the input with ".png" appended.
        assertEquals(app().getCacheDir() + "/in.png.png", cropped.getPath());
        // The new activity starts with the full 200x100 window, so the bottom-right point (150,75)
        // is still yellow.
        assertImage(new File(cropped.getPath()), 200, 100, 150, 75, YELLOW);
    }

    @Test
    public void compressLowersTheQuality() throws Exception {
        File input = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "noise.jpg");
        input.getParentFile().mkdirs();
        // Uniform noise makes JPEG size depend strongly on quality, which a flat picture would
        // not; ffmpeg must be on the host PATH.
        run("ffmpeg", "-nostdin", "-v", "error", "-f", "lavfi", "-i", "color=gray:size=400x300,noise=alls=80:allf=u",
                "-frames:v", "1", input.getPath());
        SecondActivity tool = openTool(IMAGE, 2, input);
        long[] sizes = new long[2];
        int[] qualities = {100, 5};
        // Saves once at quality 100 and once at 5 on the same open tool, keeping each file's
        // length.
        for (int i = 0; i < 2; i++) {
            ((SeekBar) tool.findViewById(R.id.speedseekbar)).setProgress(qualities[i]);
            File output = save(tool, "q" + qualities[i]);
            assertEquals("q" + qualities[i] + ".jpg", output.getName());
            assertImage(output, 400, 300);
            sizes[i] = output.length();
        }
        // At quality 5 the file must be under half the size it has at quality 100.
        assertTrue(sizes[0] + " " + sizes[1], sizes[1] < sizes[0] / 2);
        // The file is the input's JPEG at the chosen quality.
        ByteArrayOutputStream chosen = new ByteArrayOutputStream();
        // The input is re-encoded here at quality 5. An equal byte count shows that the tool
        // compresses the decoded input at exactly the slider value, with no other step.
        BitmapFactory.decodeFile(input.getPath()).compress(Bitmap.CompressFormat.JPEG, 5, chosen);
        // sizes[1] is a long, so the int size is widened and assertEquals(long, long) is used.
        assertEquals(chosen.size(), sizes[1]);
    }

    @Test
    public void resizeByPercentOrByWidthAndHeight() throws Exception {
        // A 100x50 picture, so each percentage maps to whole pixels.
        SecondActivity tool = openTool(IMAGE, 3, makeImage("in.png", 100, 50));
        // The bars start at 100 %.
        for (int bar : new int[]{R.id.speedseekbar, R.id.widthseekbar, R.id.heightseekbar}) {
            // Progress 90 stands for 100 % because progress p maps to p + 10 %.
            assertEquals(90, ((SeekBar) tool.findViewById(bar)).getProgress());
        }
        // The bars run from 10 % (at 0) to 200 %.
        ((SeekBar) tool.findViewById(R.id.speedseekbar)).setProgress(40);
        // Progress 40 is 50 %, so 100x50 becomes 50x25; (10,5) lies in the red quarter and (40,20)
        // in the yellow.
        assertImage(save(tool, "half"), 50, 25, 10, 5, RED, 40, 20, YELLOW);

        // nofix unlinks the sides and shows the separate width and height bars.
        tool.findViewById(R.id.nofix).performClick();
        assertEquals(View.VISIBLE, tool.findViewById(R.id.seek_linear).getVisibility());
        ((SeekBar) tool.findViewById(R.id.widthseekbar)).setProgress(190);
        // Progress 190 is 200 %, so the width becomes 200, twice the original 100. The height
        // stays at 25, as in the previous save, and (190,20) is yellow.
        assertImage(save(tool, "wide"), 200, 25, 190, 20, YELLOW);

        ((SeekBar) tool.findViewById(R.id.heightseekbar)).setProgress(0);
        // The message text is asserted exactly as the app shows it.
        assertEquals("width or height is to low!", ShadowToast.getTextOfLatestToast());
        // A height of 10 % is refused, and the next save keeps the last accepted size of 200x25.
        assertImage(save(tool, "kept"), 200, 25);
    }

    @Test
    public void squarePutsTheImageOnABlurPatternOrColourBackground() throws Exception {
        // The content pack (one pattern) is in place, so the locked tool opens.
        Bitmap pattern = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A magenta tile, so the pattern background is easy to tell apart from the picture's four
        // colours.
        pattern.eraseColor(Color.MAGENTA);
        // The output dir may not exist yet in a fresh test environment, so it is created before
        // cb0.png is written.
        new File(FileUtils.getOutputDir(app())).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.getOutputDir(app()), "cb0.png"))) {
            pattern.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The 200x100 picture is centred on a 200x200 square and so covers y 50 to 150.
        SecondActivity tool = openTool(IMAGE, 4, makeImage("in.png", 200, 100));

        // Blur (the first panel): the background is the picture blurred, so red and green mix at the top.
        File blurred = save(tool, "blur");
        // Each quarter sample is taken inside the picture, for example (50,75), which is original
        // (50,25), in red.
        assertImage(blurred, 200, 200, 50, 75, RED, 150, 75, GREEN, 50, 125, BLUE, 150, 125, YELLOW);
        // (100,10) lies above the picture, where the left and right halves meet, so the blurred
        // background there must mix red and green.
        int top = BitmapFactory.decodeFile(blurred.getPath()).getPixel(100, 10);
        // An alpha of 255 shows that the background is opaque, not a transparent margin.
        assertTrue(Integer.toHexString(top), Color.red(top) > 60 && Color.green(top) > 60 && Color.alpha(top) == 255);

        RecyclerView tools = tool.findViewById(R.id.recyclerView);
        // Tool 1 selects pattern backgrounds and reveals their list.
        tapItem(tools, 1, R.id.main_linear);
        RecyclerView patterns = tool.findViewById(R.id.recyclerViewBack);
        assertEquals(View.VISIBLE, patterns.getVisibility());
        // Pattern 0 is the cb0.png written above.
        tapItem(patterns, 0, R.id.main_frame);
        // Glide loads the file on its own threads, then fades it in from the frame the screen first draws.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle();
        }
        View frame = tool.findViewById(R.id.image_frame);
        // Drawing the frame once starts Glide's fade-in, which begins only from a drawn frame.
        frame.draw(new Canvas(Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888)));
        // Advancing the main looper by one second runs the fade to its end, so the saved pixel is
        // fully magenta.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertImage(save(tool, "pattern"), 200, 200, 100, 10, Color.MAGENTA, 50, 75, RED);

        tapItem(tools, 2, R.id.main_linear);
        View colours = tool.findViewById(R.id.color_seek_bar);
        // A touch at x 0 on the colour bar picks its first colour, black.
        colours.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 5, 0));
        // The top band (100,10) is now black, while the picture's corner (150,125) is still
        // yellow.
        assertImage(save(tool, "colour"), 200, 200, 100, 10, Color.BLACK, 150, 125, YELLOW);
    }

    @Test
    public void mirrorBuildsEachOfTheLayouts() throws Exception {
        // A small 20x10 picture keeps the saves of layouts with up to four cells quick.
        SecondActivity tool = openTool(IMAGE, 5, makeImage("in.png", 20, 10));
        RecyclerView layouts = tool.findViewById(R.id.recyclerView);
        // Columns, rows, and the colours of the top-left and bottom-right corners: the first cell is
        // the picture (red corner), its mirror (green), its flip (blue) or turned round (yellow).
        String[] expected = {"21RB", "21GY", "21BB", "21RR", "12RR", "12RG", "12YY", "12BY", "22RB", "22GY", "22YB",
                "22GR", "41RB", "41GY", "32GR", "32YB", "42YB", "42GR"};
        String colours = "RGBY";
        int[] values = {RED, GREEN, BLUE, YELLOW};
        for (int i = 0; i < expected.length; i++) {
            // The list is scrolled first so that the item at position i is laid out before tapItem
            // looks for it.
            layouts.scrollToPosition(i);
            idle();
            tapItem(layouts, i, R.id.main_frame);
            // Subtracting '0' turns the digit characters into counts; every count here is one
            // digit.
            int columns = expected[i].charAt(0) - '0', rows = expected[i].charAt(1) - '0';
            // The corners are the first and the last pixel of a grid of columns x rows cells, each
            // 20x10.
            assertImage(save(tool, "mirror" + i), 20 * columns, 10 * rows,
                    0, 0, values[colours.indexOf(expected[i].charAt(2))],
                    20 * columns - 1, 10 * rows - 1, values[colours.indexOf(expected[i].charAt(3))]);
        }
    }

    @Test
    public void rotateSwapsTheSidesAndFlips() throws Exception {
        SecondActivity tool = openTool(IMAGE, 6, makeImage("in.png", 200, 100));
        tool.findViewById(R.id.right_btn).performClick();
        // Turning right puts the bottom-left blue at the top left and the top-left red at the top
        // right of the 100x200 result.
        assertImage(save(tool, "right"), 100, 200, 0, 0, BLUE, 99, 0, RED);
        // Left undoes right, and both flips together give a half turn, so yellow moves to the top
        // left and red to the bottom right.
        tool.findViewById(R.id.left_btn).performClick();
        tool.findViewById(R.id.fliph_btn).performClick();
        tool.findViewById(R.id.flipv_btn).performClick();
        assertImage(save(tool, "turned"), 200, 100, 0, 0, YELLOW, 199, 99, RED);
    }

    @Test
    public void lockedToolDownloadsTheContentPackThenOpens() throws Exception {
        // The pack: a plain zip of the content files, served from this machine.
        ByteArrayOutputStream pack = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(pack)) {
            // Three entries of 2000 zero bytes each, so that the unzip can be checked by file
            // length.
            for (int i = 0; i < 3; i++) {
                zip.putNextEntry(new ZipEntry("cb" + i + ".png"));
                zip.write(new byte[2000]);
            }
        }
        // The handler blocks on this latch, so the download cannot finish before the in-progress
        // state is checked.
        CountDownLatch served = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/media.zip", exchange -> {
            try {
                served.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Content length is sent up front, so the client sees the exact pack size.
            exchange.sendResponseHeaders(200, pack.size());
            exchange.getResponseBody().write(pack.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            ScreenSize state = ScreenSize.getInstance();
            // The app builds its download URL from this base, so every request goes to the local
            // server.
            state.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            MainActivity main = home();
            ProgressBar progress = main.findViewById(R.id.progressBar);
            // A null result means the locked tile started no activity and began the download
            // instead.
            assertNull(tapTile(main, IMAGE, 4));
            assertEquals("Please wait, Files are downloaded!", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, progress.getVisibility());
            // A positive downloadId marks a download in progress; it is read as a static field.
            assertTrue(MainActivity.downloadId > 0);
            // Releases the handler, letting the zip go out.
            served.countDown();
            // Idles every 20 ms until downloadId returns to 0 or 10 seconds pass.
            for (long end = SystemClock.uptimeMillis() + 10000; MainActivity.downloadId > 0 && SystemClock.uptimeMillis() < end; Thread.sleep(20)) {
                idle();
            }
            assertEquals(0, MainActivity.downloadId);
            assertEquals(100, progress.getProgress());
            assertEquals(View.GONE, progress.getVisibility());
            // A 2000-byte cb2.png shows that the last zip entry was extracted into the output dir.
            assertEquals(2000, new File(FileUtils.getOutputDir(app()), "cb2.png").length());
            assertTrue(state.isContentReady(app()));
            // Once the content is ready, the same tile opens MediaActivity.
            assertEquals(MediaActivity.class.getName(), tapTile(main, IMAGE, 4).getComponent().getClassName());
        } finally {
            // Stopping with no delay frees the port and the server threads even when an assertion
            // fails.
            server.stop(0);
        }
    }

    /** The host runs no RenderScript kernels; this stand-in blurs as the blur intrinsic does (a box blur of the radius). */
    @Implements(ScriptIntrinsicBlur.class)
    public static class ShadowBlur {
        /**
         * Truncated from the float that setRadius gets, so a radius of 2.9 blurs like 2.
         */
        int radius;
        /**
         * The bitmap behind the input allocation, set by setInput and read by forEach.
         */
        Bitmap input;

        @Implementation
        protected void setRadius(float radius) {
            // Only the whole part of the radius is kept.
            this.radius = (int) radius;
        }

        @Implementation
        protected void setInput(Allocation input) {
            // The input allocation's bitmap is the one recorded by ShadowBitmapAllocation when the
            // allocation was created.
            this.input = ((ShadowBitmapAllocation) Shadow.extract(input)).bitmap;
        }

        @Implementation
        protected void forEach(Allocation output) {
            int width = input.getWidth(), height = input.getHeight();
            int[] pixels = new int[width * height];
            input.getPixels(pixels, 0, width, 0, 0, width, height);
            // Rows first, then columns: two one-dimensional box passes give a square box of side 2
            // * radius + 1.
            pixels = boxBlur(boxBlur(pixels, width, height, true), width, height, false);
            ((ShadowBitmapAllocation) Shadow.extract(output)).bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }

        /** Averages each pixel with its neighbours up to radius steps away along a row or a column. */
        private int[] boxBlur(int[] pixels, int width, int height, boolean rows) {
            int[] out = new int[pixels.length];
            // length is the number of pixels in one line, step is the index distance between
            // neighbours in it, and lineStep is the distance between the starts of two lines.
            int length = rows ? width : height, step = rows ? 1 : width, lineStep = rows ? width : 1;
            // pixels.length / length gives the number of lines: height for row passes and width
            // for column passes.
            for (int line = 0; line < pixels.length / length; line++) {
                for (int i = 0; i < length; i++) {
                    int[] sum = new int[4];
                    int count = 0;
                    // The window is clipped at the line's ends, so edge pixels average fewer
                    // neighbours; count tracks the actual number.
                    for (int j = Math.max(0, i - radius); j <= Math.min(length - 1, i + radius); j++, count++) {
                        int pixel = pixels[line * lineStep + j * step];
                        for (int c = 0; c < 4; c++) {
                            // Channel c is byte c of the packed ARGB int, so alpha is averaged
                            // along with the colours.
                            sum[c] += pixel >>> (8 * c) & 0xff;
                        }
                    }
                    int value = 0;
                    for (int c = 0; c < 4; c++) {
                        // Integer division floors. With radius 1, a row of red values 0, 90, 30
                        // becomes 45, 40 and 60.
                        value |= sum[c] / count << (8 * c);
                    }
                    out[line * lineStep + i * step] = value;
                }
            }
            return out;
        }
    }

    /** Remembers the bitmap an allocation was made from. */
    @Implements(Allocation.class)
    public static class ShadowBitmapAllocation {
        Bitmap bitmap;

        @Implementation
        protected static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, Allocation.MipmapControl mips, int usage) {
            // Runs the real factory method, so the allocation is a genuine object whose shadow can
            // be looked up.
            Allocation allocation = Shadow.directlyOn(Allocation.class, "createFromBitmap", ClassParameter.from(RenderScript.class, rs),
                    ClassParameter.from(Bitmap.class, bitmap), ClassParameter.from(Allocation.MipmapControl.class, mips), ClassParameter.from(int.class, usage));
            ((ShadowBitmapAllocation) Shadow.extract(allocation)).bitmap = bitmap;
            // The bitmap has been recorded on the returned allocation's shadow, for ShadowBlur to
            // read.
            return allocation;
        }
    }
}
