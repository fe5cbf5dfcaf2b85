/*
 * Makes a video wholly or partly grayscale using one of thirteen band layouts, and previews the
 * effect on a single frame before the whole video is exported. At start, a frame grabbed from the
 * video is saved as a JPEG in the temp directory. That frame goes through an ffmpeg filter graph
 * chosen by mode, and the result is decoded back into the preview. Tapping an icon changes mode
 * and reruns the preview. The action button opens a file-name dialog, and confirming it builds the
 * full-video command and hands it to startProcess with the duration. mode is the shared state:
 * applyFilter and buildFfmpegArgs each map it to their own graph, so the two chains must describe
 * the same layout for each number.
 */
package com.beldarex.mivi.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ads.net.ConversionTask;
import app.ads.net.ResultCallback;

import com.beldarex.mivi.R;
import com.beldarex.mivi.adapter.IconGridAdapter;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.AbstractPreviewBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.dialog.LoaderDialog;
import com.beldarex.mivi.model.Media;

import flutter.android.utils.FileUtils;
import flutter.android.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Serves as listener both for icon taps and for the file-name dialog, which is why the adapter and
 * the picker are built with this.
 */
public class BlackWhiteFragment extends BaseFragment implements IconGridAdapter.OnIconSelectedListener, FileNameDialog.FileNameListener {

    AbstractPreviewBinding binding;
    /**
     * selectedPath is the suggested export name, thumbPath is the JPEG frame every preview reads,
     * and outputPath is where each preview is written.
     */
    String selectedPath, thumbPath, outputPath;
    LoaderDialog loader;
    FileNameDialog picker;
    Media media;
    /**
     * Replaced in onActivityCreated with the thirteen icon ids.
     */
    ArrayList<Integer> iconIds = new ArrayList<>();
    IconGridAdapter adapter;
    /**
     * Filled by buildFfmpegArgs and passed to startProcess for the export.
     */
    long duration = 0L;
    Bitmap thumbnail;
    /**
     * Effect layout index from 0 to 12; the default of 0 grays the whole frame.
     */
    int mode=0;

    // Command for the whole video; applyFilter builds the preview filter for the thumbnail.
    private String[] buildFfmpegArgs(String outputPath) {
        String inputVideo = quote(media.getPath());
        String outputImage = quote(outputPath);
        // Assigned here as a side effect. onNameConfirmed passes duration after this call in the
        // same argument list, and Java evaluates arguments left to right, so startProcess gets the
        // value just read.
        duration = media.getDuration();
        // Stays null for a mode outside 0–12. Each branch below must match the same-numbered
        // branch in applyFilter, or the export would differ from the preview.
        String filter = null;
        if (mode == 0) {
            // Setting both chroma planes to the neutral midpoint 128 leaves only luma, so the
            // frame turns gray while its brightness stays.
            filter = "[0:v]lutyuv=u=128:v=128[outv]";
        }else if (mode == 1) {
            // Takes two half-height crops of the same input, desaturates only the top one, and
            // stacks them again. A 1280-row frame gives two 640-row bands and a 1280-row result.
            filter = "[0:v]crop=in_w:in_h/2:0:0[topcut];[0:v]crop=in_w:in_h/2:0:in_h/2[bottomcut];[topcut]lutyuv=u=128:v=128[top];[top][bottomcut]vstack[outv]";
        } else if (mode == 2) {
            filter = "[0:v]crop=in_w:in_h/2:0:0[topcut];[0:v]crop=in_w:in_h/2:0:in_h/2[bottomcut];[bottomcut]lutyuv=u=128:v=128[bottom];[topcut][bottom]vstack[outv]";
        } else if (mode == 3) {
            // Splits by width instead: the left half goes gray, the right keeps its color, and
            // hstack joins them side by side.
            filter = "[0:v]crop=in_w/2:in_h:0:0[leftcut];[0:v]crop=in_w/2:in_h:in_w/2:0[right];[leftcut]lutyuv=u=128:v=128[left];[left][right]hstack[outv]";
        } else if (mode == 4) {
            filter = "[0:v]crop=in_w/2:in_h:0:0[left];[0:v]crop=in_w/2:in_h:in_w/2:0[rightcut];[rightcut]lutyuv=u=128:v=128[right];[left][right]hstack[outv]";
        } else if (mode == 5) {
            // Three bands of in_h/3 rows. For 720 rows they start at y=0, 240 and 480; the top and
            // bottom turn gray and the middle keeps its color.
            filter = "[0:v]crop=in_w:in_h/3:0:0[topcut];[0:v]crop=in_w:in_h/3:0:in_h/3[middlecut];[0:v]crop=in_w:in_h/3:0:(in_h/3)*2[bottomcut];[topcut]lutyuv=u=128:v=128[top];[bottomcut]lutyuv=u=128:v=128[bottom];[top][middlecut][bottom]vstack=inputs=3[outv]";
        } else if (mode == 6) {
            // Vertical thirds where only the middle strip goes gray, the reverse of mode 5. The
            // topcut and bottomcut labels here hold the left and right strips.
            filter = "[0:v]crop=in_w/3:in_h:0:0[topcut];[0:v]crop=in_w/3:in_h:in_w/3:0[middlecut];[0:v]crop=in_w/3:in_h:(in_w/3)*2:0[bottomcut];[middlecut]lutyuv=u=128:v=128[middle];[topcut][middle][bottomcut]hstack=inputs=3[outv]";
        } else if (mode == 7) {
            // Five horizontal bands with the 1st, 3rd and 5th gray, so gray and color alternate
            // and the outer bands are gray. The inputs count on vstack must equal the number of
            // labels listed before it.
            filter = "[0:v]crop=in_w:in_h/5:0:0[firstcut];[0:v]crop=in_w:in_h/5:0:in_h/5[secondcut];[0:v]crop=in_w:in_h/5:0:(in_h/5)*2[thirdcut];[0:v]crop=in_w:in_h/5:0:(in_h/5)*3[fourthcut];[0:v]crop=in_w:in_h/5:0:(in_h/5)*4[fifthcut];[firstcut]lutyuv=u=128:v=128[first];[thirdcut]lutyuv=u=128:v=128[third];[fifthcut]lutyuv=u=128:v=128[fifth];[first][secondcut][third][fourthcut][fifth]vstack=inputs=5[outv]";
        } else if (mode == 8) {
            // Vertical version of mode 7: five strips, odd ones gray.
            filter = "[0:v]crop=in_w/5:in_h:0:0[firstcut];[0:v]crop=in_w/5:in_h:in_w/5:0[secondcut];[0:v]crop=in_w/5:in_h:(in_w/5)*2:0[thirdcut];[0:v]crop=in_w/5:in_h:(in_w/5)*3:0[fourthcut];[0:v]crop=in_w/5:in_h:(in_w/5)*4:0[fifthcut];[firstcut]lutyuv=u=128:v=128[first];[thirdcut]lutyuv=u=128:v=128[third];[fifthcut]lutyuv=u=128:v=128[fifth];[first][secondcut][third][fourthcut][fifth]hstack=inputs=5[outv]";
        } else if (mode == 9) {
            // Seven horizontal bands with the odd ones (1, 3, 5, 7) gray; the same pattern as mode
            // 7 at a finer step.
            filter = "[0:v]crop=in_w:in_h/7:0:0[firstcut];[0:v]crop=in_w:in_h/7:0:in_h/7[secondcut];[0:v]crop=in_w:in_h/7:0:(in_h/7)*2[thirdcut];[0:v]crop=in_w:in_h/7:0:(in_h/7)*3[fourthcut];[0:v]crop=in_w:in_h/7:0:(in_h/7)*4[fifthcut];[0:v]crop=in_w:in_h/7:0:(in_h/7)*5[sixthcut];[0:v]crop=in_w:in_h/7:0:(in_h/7)*6[seventhcut];[firstcut]lutyuv=u=128:v=128[first];[thirdcut]lutyuv=u=128:v=128[third];[fifthcut]lutyuv=u=128:v=128[fifth];[seventhcut]lutyuv=u=128:v=128[seven];[first][secondcut][third][fourthcut][fifth][sixthcut][seven]vstack=inputs=7[outv]";
        } else if (mode == 10) {
            filter = "[0:v]crop=in_w/7:in_h:0:0[firstcut];[0:v]crop=in_w/7:in_h:in_w/7:in_h[secondcut];[0:v]crop=in_w/7:in_h:(in_w/7)*2:in_h[thirdcut];[0:v]crop=in_w/7:in_h:(in_w/7)*3:in_h[fourthcut];[0:v]crop=in_w/7:in_h:(in_w/7)*4:in_h[fifthcut];[0:v]crop=in_w/7:in_h:(in_w/7)*5:in_h[sixthcut];[0:v]crop=in_w/7:in_h:(in_w/7)*6:in_h[seventhcut];[firstcut]lutyuv=u=128:v=128[first];[thirdcut]lutyuv=u=128:v=128[third];[fifthcut]lutyuv=u=128:v=128[fifth];[seventhcut]lutyuv=u=128:v=128[seven];[first][secondcut][third][fourthcut][fifth][sixthcut][seven]hstack=inputs=7[outv]";
        } else if (mode == 11) {
            // Nine horizontal bands with the five odd ones gray.
            filter = "[0:v]crop=in_w:in_h/9:0:0[firstcut];[0:v]crop=in_w:in_h/9:0:in_h/9[secondcut];[0:v]crop=in_w:in_h/9:0:(in_h/9)*2[thirdcut];[0:v]crop=in_w:in_h/9:0:(in_h/9)*3[fourthcut];[0:v]crop=in_w:in_h/9:0:(in_h/9)*4[fifthcut];[0:v]crop=in_w:in_h/9:0:(in_h/9)*5[sixthcut];[0:v]crop=in_w:in_h/9:0:(in_h/9)*6[seventhcut];[0:v]crop=in_w:in_h/9:0:(in_h/9)*7[eighthcut];[0:v]crop=in_w:in_h/9:0:(in_h/9)*8[ninethcut];[firstcut]lutyuv=u=128:v=128[first];[thirdcut]lutyuv=u=128:v=128[third];[fifthcut]lutyuv=u=128:v=128[fifth];[seventhcut]lutyuv=u=128:v=128[seven];[ninethcut]lutyuv=u=128:v=128[nine];[first][secondcut][third][fourthcut][fifth][sixthcut][seven][eighthcut][nine]vstack=inputs=9[outv]";
        } else if (mode == 12) {
            filter = "[0:v]crop=in_w/9:in_h:0:0[firstcut];[0:v]crop=in_w/9:in_h:in_w/9:in_h[secondcut];[0:v]crop=in_w/9:in_h:(in_w/9)*2:in_h[thirdcut];[0:v]crop=in_w/9:in_h:(in_w/9)*3:in_h[fourthcut];[0:v]crop=in_w/9:in_h:(in_w/9)*4:in_h[fifthcut];[0:v]crop=in_w/9:in_h:(in_w/9)*5:in_h[sixthcut];[0:v]crop=in_w/9:in_h:(in_w/9)*6:in_h[seventhcut];[0:v]crop=in_w/9:in_h:(in_w/9)*7:in_h[eighthcut];[0:v]crop=in_w/9:in_h:(in_w/9)*8:in_h[ninethcut];[firstcut]lutyuv=u=128:v=128[first];[thirdcut]lutyuv=u=128:v=128[third];[fifthcut]lutyuv=u=128:v=128[fifth];[seventhcut]lutyuv=u=128:v=128[seven];[ninethcut]lutyuv=u=128:v=128[nine];[first][secondcut][third][fourthcut][fifth][sixthcut][seven][eighthcut][nine]hstack=inputs=9[outv]";
        }
        // Only the filtered video stream is renamed to [outv]; audio is passed through unchanged
        // with "-c:a copy". Because "0:a" is mapped with a trailing "?", an input with no audio
        // stream is exported without audio.
        return new String[]{"-i", inputVideo, "-filter_complex", filter, "-map", "[outv]", "-map", "0:a?", "-c:a", "copy", "-preset", "ultrafast",outputImage, "-hide_banner"};
    }

    /**
     * Runs a preview graph on the saved frame and writes the result to outputPath; -y lets ffmpeg
     * overwrite without asking. executeOnExecutor with THREAD_POOL_EXECUTOR runs the task on the
     * pool rather than queuing it behind other AsyncTasks.
     */
    private void runFfmpeg(String command) {
        String[] cmd = new String[]{"-y", "-i", quote(thumbPath),"-filter_complex", command,"-preset", "ultrafast", quote(outputPath), "-hide_banner"};
        new ConversionTask(getActivity(), cmd, new ResultCallback() {
            @Override
            public void onSuccess(String text) {
                // Text reported here is only logged.
                Logger.log("onProgress", "" + text);
            }

            @Override
            public void onFailure(String text) {
                Logger.log("onFailure", "" + text);
                // Hides the loader so the screen isn't left blocked after a failed preview.
                loader.hideLoader();
            }

            @Override
            public void onComplete() {
                Logger.log("onFinish", "");
                loader.hideLoader();
                try {
                    // Reads the file this run wrote. applyFilter deletes the old file before
                    // starting, so a preview left over from an earlier mode is not shown.
                    Bitmap bitmap1 = BitmapFactory.decodeFile(outputPath);
                    binding.preview.setImageBitmap(bitmap1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onNameConfirmed(String name) {
        if(picker!=null&&picker.isShowing())picker.dismiss();
        // The export name combines the typed name with the tool name, and takes its extension from
        // the input media.
        String out = FileUtils.buildOutputPath(name,fontManager.toolName, media.getExtension());
        // buildFfmpegArgs must be evaluated before duration is read, which the argument order
        // guarantees.
        startProcess(out,buildFfmpegArgs(out), duration);
    }

    /**
     * Rebuilds the preview for the current mode. It shows the loader and removes the previous
     * result before choosing a graph, and runFfmpeg's callbacks hide the loader again.
     */
    private void applyFilter() {
        loader.showLoader();
        // A fixed file name, so every preview replaces the previous one.
        outputPath = fontManager.tempDir + File.separator + "black_white_effect.jpg";
        File file = new File(outputPath);
        if (file.exists()) file.delete();
        String filter=null;

        if (mode == 0) {
            // A lone unlabelled filter applies to the only input, and its result becomes the
            // output.
            filter = "lutyuv=u=128:v=128";
        }else if (mode == 1) {
            // Preview graphs use [0] for the frame input and leave the last filter unlabelled, so
            // ffmpeg takes that as the output. For this reason runFfmpeg needs no -map, unlike the
            // export command.
            filter = "[0]crop=in_w:in_h/2:0:0[topcut];[0]crop=in_w:in_h/2:0:in_h/2[bottomcut];[topcut]lutyuv=u=128:v=128[top];[top][bottomcut]vstack";
        } else if (mode == 2) {
            filter = "[0]crop=in_w:in_h/2:0:0[topcut];[0]crop=in_w:in_h/2:0:in_h/2[bottomcut];[bottomcut]lutyuv=u=128:v=128[bottom];[topcut][bottom]vstack";
        } else if (mode == 3) {
            filter = "[0]crop=in_w/2:in_h:0:0[leftcut];[0]crop=in_w/2:in_h:in_w/2:0[right];[leftcut]lutyuv=u=128:v=128[left];[left][right]hstack";
        } else if (mode == 4) {
            filter = "[0]crop=in_w/2:in_h:0:0[left];[0]crop=in_w/2:in_h:in_w/2:0[rightcut];[rightcut]lutyuv=u=128:v=128[right];[left][right]hstack";
        } else if (mode == 5) {
            filter = "[0]crop=in_w:in_h/3:0:0[topcut];[0]crop=in_w:in_h/3:0:in_h/3[middlecut];[0]crop=in_w:in_h/3:0:(in_h/3)*2[bottomcut];[topcut]lutyuv=u=128:v=128[top];[bottomcut]lutyuv=u=128:v=128[bottom];[top][middlecut][bottom]vstack=inputs=3";
        } else if (mode == 6) {
            filter = "[0]crop=in_w/3:in_h:0:0[topcut];[0]crop=in_w/3:in_h:in_w/3:0[middlecut];[0]crop=in_w/3:in_h:(in_w/3)*2:0[bottomcut];[middlecut]lutyuv=u=128:v=128[middle];[topcut][middle][bottomcut]hstack=inputs=3";
        } else if (mode == 7) {
            filter = "[0]crop=in_w:in_h/5:0:0[firstcut];[0]crop=in_w:in_h/5:0:in_h/5[secondcut];[0]crop=in_w:in_h/5:0:(in_h/5)*2[thirdcut];[0]crop=in_w:in_h/5:0:(in_h/5)*3[fourthcut];[0]crop=in_w:in_h/5:0:(in_h/5)*4[fifthcut];[firstcut]lutyuv=u=128:v=128[first];[thirdcut]lutyuv=u=128:v=128[third];[fifthcut]lutyuv=u=128:v=128[fifth];[first][secondcut][third][fourthcut][fifth]vstack=inputs=5";
        } else if (mode == 8) {
            filter = "[0]crop=in_w/5:in_h:0:0[firstcut];[0]crop=in_w/5:in_h:in_w/5:0[secondcut];[0]crop=in_w/5:in_h:(in_w/5)*2:0[thirdcut];[0]crop=in_w/5:in_h:(in_w/5)*3:0[fourthcut];[0]crop=in_w/5:in_h:(in_w/5)*4:0[fifthcut];[firstcut]lutyuv=u=128:v=128[first];[thirdcut]lutyuv=u=128:v=128[third];[fifthcut]lutyuv=u=128:v=128[fifth];[first][secondcut][third][fourthcut][fifth]hstack=inputs=5";
        } else if (mode == 9) {
            filter = "[0]crop=in_w:in_h/7:0:0[firstcut];[0]crop=in_w:in_h/7:0:in_h/7[secondcut];[0]crop=in_w:in_h/7:0:(in_h/7)*2[thirdcut];[0]crop=in_w:in_h/7:0:(in_h/7)*3[fourthcut];[0]crop=in_w:in_h/7:0:(in_h/7)*4[fifthcut];[0]crop=in_w:in_h/7:0:(in_h/7)*5[sixthcut];[0]crop=in_w:in_h/7:0:(in_h/7)*6[seventhcut];[firstcut]lutyuv=u=128:v=128[first];[thirdcut]lutyuv=u=128:v=128[third];[fifthcut]lutyuv=u=128:v=128[fifth];[seventhcut]lutyuv=u=128:v=128[seven];[first][secondcut][third][fourthcut][fifth][sixthcut][seven]vstack=inputs=7";
        } else if (mode == 10) {
            filter = "[0]crop=in_w/7:in_h:0:0[firstcut];[0]crop=in_w/7:in_h:in_w/7:in_h[secondcut];[0]crop=in_w/7:in_h:(in_w/7)*2:in_h[thirdcut];[0]crop=in_w/7:in_h:(in_w/7)*3:in_h[fourthcut];[0]crop=in_w/7:in_h:(in_w/7)*4:in_h[fifthcut];[0]crop=in_w/7:in_h:(in_w/7)*5:in_h[sixthcut];[0]crop=in_w/7:in_h:(in_w/7)*6:in_h[seventhcut];[firstcut]lutyuv=u=128:v=128[first];[thirdcut]lutyuv=u=128:v=128[third];[fifthcut]lutyuv=u=128:v=128[fifth];[seventhcut]lutyuv=u=128:v=128[seven];[first][secondcut][third][fourthcut][fifth][sixthcut][seven]hstack=inputs=7";
        } else if (mode == 11) {
            filter = "[0]crop=in_w:in_h/9:0:0[firstcut];[0]crop=in_w:in_h/9:0:in_h/9[secondcut];[0]crop=in_w:in_h/9:0:(in_h/9)*2[thirdcut];[0]crop=in_w:in_h/9:0:(in_h/9)*3[fourthcut];[0]crop=in_w:in_h/9:0:(in_h/9)*4[fifthcut];[0]crop=in_w:in_h/9:0:(in_h/9)*5[sixthcut];[0]crop=in_w:in_h/9:0:(in_h/9)*6[seventhcut];[0]crop=in_w:in_h/9:0:(in_h/9)*7[eighthcut];[0]crop=in_w:in_h/9:0:(in_h/9)*8[ninethcut];[firstcut]lutyuv=u=128:v=128[first];[thirdcut]lutyuv=u=128:v=128[third];[fifthcut]lutyuv=u=128:v=128[fifth];[seventhcut]lutyuv=u=128:v=128[seven];[ninethcut]lutyuv=u=128:v=128[nine];[first][secondcut][third][fourthcut][fifth][sixthcut][seven][eighthcut][nine]vstack=inputs=9";
        } else if (mode == 12) {
            filter = "[0]crop=in_w/9:in_h:0:0[firstcut];[0]crop=in_w/9:in_h:in_w/9:in_h[secondcut];[0]crop=in_w/9:in_h:(in_w/9)*2:in_h[thirdcut];[0]crop=in_w/9:in_h:(in_w/9)*3:in_h[fourthcut];[0]crop=in_w/9:in_h:(in_w/9)*4:in_h[fifthcut];[0]crop=in_w/9:in_h:(in_w/9)*5:in_h[sixthcut];[0]crop=in_w/9:in_h:(in_w/9)*6:in_h[seventhcut];[0]crop=in_w/9:in_h:(in_w/9)*7:in_h[eighthcut];[0]crop=in_w/9:in_h:(in_w/9)*8:in_h[ninethcut];[firstcut]lutyuv=u=128:v=128[first];[thirdcut]lutyuv=u=128:v=128[third];[fifthcut]lutyuv=u=128:v=128[fifth];[seventhcut]lutyuv=u=128:v=128[seven];[ninethcut]lutyuv=u=128:v=128[nine];[first][secondcut][third][fourthcut][fifth][sixthcut][seven][eighthcut][nine]hstack=inputs=9";
        }
        // When no branch matched, no ffmpeg run starts.
        if(filter!=null)runFfmpeg(filter);
    }

    @Override
    public void onIconSelected(int position) {
        // The tapped position becomes mode directly, so the icon order in iconIds must follow the
        // mode numbers.
        mode=position;
        applyFilter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // sizes are scaled against a 720x1280 reference screen
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Scales with screen height. On a 1920-row screen, 7*1920/1280 is 10 after integer
        // division, so each margin is 10 px.
        layoutParams.bottomMargin = 7 * fontManager.height / 1280;
        layoutParams.topMargin = 7 * fontManager.height / 1280;
        binding.recyclerView.setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
        layoutParams.topMargin = 7 * fontManager.height / 1280;
        binding.imageFrame.setLayoutParams(layoutParams);
        // The button height is 100 units of the reference height, which is 150 px on a 1920-row
        // screen.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100 * fontManager.height / 1280);
        binding.actionButton.setLayoutParams(layoutParams);
        // The icon is square, 60 reference units on each side, which is 90 px on a 1920-row
        // screen.
        layoutParams = new LinearLayout.LayoutParams(60 * fontManager.height / 1280, 60 * fontManager.height / 1280);
        // Scales with width instead: 10*1080/720 gives 15 px on a 1080-wide screen.
        layoutParams.rightMargin = 10 * fontManager.width / 720;
        binding.actionIcon.setLayoutParams(layoutParams);
        binding.actionIcon.setImageResource(R.drawable.ic_black_white);
        binding.actionText.setText(stringOf(R.string.black_white_video));
        applyRipple(binding.actionButton);
        fontManager.setTextSize(binding.actionText,37);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);

        // Sets an initial name; the click handler generates a fresh one each time the dialog
        // opens.
        selectedPath = FileUtils.generateFileName(fontManager.toolKey);
        picker = new FileNameDialog(getActivity(), this);

        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picker != null) {
                    picker.show();
                    // The name is regenerated after show and then put into the dialog, so every
                    // opening offers a new name.
                    selectedPath = FileUtils.generateFileName(fontManager.toolKey);
                    picker.setFileName(selectedPath);
                }
            }
        });

        iconIds = new ArrayList<>();
        // Thirteen icons, from the drawables bw_0 through bw_12, one for each mode the filter
        // builders handle.
        for (int i = 0; i <= 12; i++) {
            int iconResId = drawableId("bw_" + i);
            iconIds.add(iconResId);
        }
        adapter = new IconGridAdapter(getActivity(), iconIds, this);
        binding.recyclerView.setAdapter(adapter);

        try {
            // Shows the unfiltered frame right away, before the first filtered preview arrives.
            thumbnail = ThumbnailUtils.createVideoThumbnail(media.getPath(), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
            binding.preview.setImageBitmap(thumbnail);
            // Every preview uses this file as its ffmpeg input, so it has to be written before
            // applyFilter runs below.
            thumbPath = fontManager.tempDir + File.separator + "black_white.jpg";
            File file = new File(thumbPath);
            if (file.exists()) file.delete();
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // Saved as JPEG at quality 90.
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first preview runs with mode 0, the whole frame in gray.
        loader.showLoader();
        applyFilter();
    }

    @Override
    public void onCancel() {
        // Only closes the dialog; no export starts.
        if(picker!=null&&picker.isShowing())picker.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The media argument must be read before onActivityCreated runs, since onActivityCreated
        // uses its path straight away. The loader is created here for the same reason.
        media = getArguments().getParcelable("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.mirror_fragment, container, false);
        loader = new LoaderDialog(getActivity());
        return binding.getRoot();
    }

}
