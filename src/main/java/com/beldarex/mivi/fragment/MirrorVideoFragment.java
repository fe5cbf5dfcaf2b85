/*
 * Applies mirror layouts to the input video: a still frame drives quick previews, and the full
 * video is re-encoded only on export. Setup pulls one frame from the video, shows it, reads the
 * duration and writes the frame as a JPEG into the temp directory. Tapping an icon sets mode. Mode
 * 0 shows the original video through Glide; any other mode runs runMirrorCommand, which renders
 * the same layout on the JPEG with a ConversionTask and shows the result. Confirming a file name
 * turns the current mode into an ffmpeg-syntax argument list for the whole video and hands it to
 * startProcess with the duration. buildArgs and runMirrorCommand must describe the same layouts
 * for the preview to match the export.
 */
package com.beldarex.mivi.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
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

public class MirrorVideoFragment extends BaseFragment implements IconGridAdapter.OnIconSelectedListener, FileNameDialog.FileNameListener {

    AbstractPreviewBinding binding;
    ArrayList<Integer> indices = new ArrayList<>();
    IconGridAdapter adapter;
    Media media;
    /**
     * The saved still frame. It stays null if setup throws before it is assigned, and
     * runMirrorCommand then returns without rendering.
     */
    File mirrorFile;
    Bitmap frame;
    /**
     * Duration in milliseconds, taken from the video's metadata. It stays 0 if reading it fails,
     * and it is passed to startProcess as is.
     */
    long durationMs = 0;
    /**
     * Icon index from onIconSelected, shared by the preview and the export. 0, or any value
     * outside 1 to 6, exports a plain stream copy.
     */
    int mode = 0;
    /**
     * Output of the preview render; onComplete reads the image back from this path.
     */
    String appliedPath;
    LoaderDialog loader;
    FileNameDialog dialog;
    String outputPath;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        media = getArguments().getParcelable("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.mirror_fragment, container, false);
        loader = new LoaderDialog(getActivity());
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.bottomMargin = 7 * fontManager.height / 1280;
        params1.topMargin = 7 * fontManager.height / 1280;
        binding.recyclerView.setLayoutParams(params1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params.topMargin = 7 * fontManager.height / 1280;
        binding.imageFrame.setLayoutParams(params);
        int btnHeight = 100 * fontManager.height / 1280;
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, btnHeight);
        binding.actionButton.setLayoutParams(params2);
        int actionIconSize = 60 * fontManager.height / 1280;
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(actionIconSize, actionIconSize);
        params3.rightMargin = 10 * fontManager.width / 720;
        binding.actionIcon.setLayoutParams(params3);
        applyRipple(binding.actionButton);
        fontManager.setTextSize(binding.actionText, 37);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        binding.recyclerView.setLayoutManager(manager);
        outputPath = FileUtils.generateFileName(fontManager.toolKey);
        dialog = new FileNameDialog(getActivity(), this);
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.show();
                    outputPath = FileUtils.generateFileName(fontManager.toolKey);
                    dialog.setFileName(outputPath);
                }
            }
        });
        indices = new ArrayList<>();
        // The inclusive bound gives seven icons, mirror_0 to mirror_6, so each icon's position
        // equals the mode it selects, and 0 is the unmirrored original.
        for (int i = 0; i <= 6; i++) {
            indices.add(drawableId("mirror_" + i));
        }
        adapter = new IconGridAdapter(getActivity(), indices, this);
        binding.recyclerView.setAdapter(adapter);
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(media.getPath());
            frame = mediaMetadataRetriever.getFrameAtTime();
            binding.preview.setImageBitmap(frame);
            // extractMetadata can return null, in which case parseLong throws and the outer catch
            // skips the JPEG write. The frame is already shown, but mirrorFile stays null, so no
            // mirror preview can run.
            durationMs = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // the first frame is saved so that mirror previews can be rendered from a still image
            String raw = fontManager.tempDir + File.separator + "mirror.jpg";
            mirrorFile = new File(raw);
            // A leftover frame from an earlier session is removed before the new one is written to
            // the same fixed name.
            if (mirrorFile.exists()) {
                mirrorFile.delete();
            }
            try {
                FileOutputStream fos = new FileOutputStream(mirrorFile);
                // JPEG at quality 90. A failed write is caught here and mirrorFile stays assigned,
                // so later previews still point at this path.
                frame.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public void onNameConfirmed(String name) {
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        String savePath = FileUtils.buildOutputPath(name, fontManager.toolName, media.getExtension());
        // mode is read at confirmation time, so the export uses whichever icon was last tapped.
        String[] commands = buildArgs(savePath);
        startProcess(savePath, commands, durationMs);
    }

    private String[] buildArgs(String outputPath) {
        String sourcePath = quote(media.getPath());
        // This parameter shadows the outputPath field, so quoting it here leaves the field
        // unchanged.
        outputPath = quote(outputPath);
        // Default for mode 0: -y overwrites an existing file and -c copy passes the streams
        // through without re-encoding.
        String[] embedArgs = new String[]{"-y", "-i", sourcePath, "-c", "copy", outputPath, "-hide_banner"};
        if (mode == 1) { //left mirror
            // The same file is opened twice. Both copies get their timestamps reset so they start
            // together and are scaled to 540x540. The second copy is flipped horizontally and
            // stacked to the left of the original, giving 1080x540. Audio comes from the first
            // input; the ? keeps silent videos from failing. Audio is copied and video is
            // re-encoded with libx264.
            embedArgs = new String[]{"-y", "-i", sourcePath, "-i", sourcePath,
                    "-filter_complex",
                    "[0:v]setpts=PTS-STARTPTS,scale=540:540[first];[1:v]setpts=PTS-STARTPTS,scale=540:540,hflip[second];[second][first]hstack",
                    "-map", "0:a?", "-c:a", "copy", "-c:v", "libx264",
                    "-preset", "ultrafast", outputPath, "-hide_banner"};
        } else if (mode == 2) { //right mirror
            // Same as mode 1 with the stack order reversed: the original is on the left and the
            // flipped copy on the right, still 1080x540.
            embedArgs = new String[]{"-y", "-i", sourcePath, "-i", sourcePath,
                    "-filter_complex",
                    "[0:v]setpts=PTS-STARTPTS,scale=540:540[first];[1:v]setpts=PTS-STARTPTS,scale=540:540,hflip[second];[first][second]hstack",
                    "-map", "0:a?", "-c:a", "copy", "-c:v", "libx264",
                    "-preset", "ultrafast", outputPath, "-hide_banner"};
        } else if (mode == 3) { //top mirror
            // Copies are scaled to 540x360 and flipped vertically. The flipped copy is stacked
            // above the original, so the output is 540x720.
            embedArgs = new String[]{"-y", "-i", sourcePath, "-i", sourcePath,
                    "-filter_complex",
                    "[0:v]setpts=PTS-STARTPTS,scale=540:360[first];[1:v]setpts=PTS-STARTPTS,scale=540:360,vflip[second];[second][first]vstack",
                    "-map", "0:a?", "-c:a", "copy", "-c:v", "libx264",
                    "-preset", "ultrafast", outputPath, "-hide_banner"};
        } else if (mode == 4) { //bottom mirror
            // Same as mode 3, but the original is on top and the flipped copy below.
            embedArgs = new String[]{"-y", "-i", sourcePath, "-i", sourcePath,
                    "-filter_complex",
                    "[0:v]setpts=PTS-STARTPTS,scale=540:360[first];[1:v]setpts=PTS-STARTPTS,scale=540:360,vflip[second];[first][second]vstack",
                    "-map", "0:a?", "-c:a", "copy", "-c:v", "libx264",
                    "-preset", "ultrafast", outputPath, "-hide_banner"};
        } else if (mode == 5) { //4 square mirror 1
            // Four 540x360 copies make a 1080x720 grid. Top left is flipped vertically, top right
            // is flipped both ways (through the intermediate secondtemp label), bottom left is the
            // original, and bottom right is flipped horizontally.
            embedArgs = new String[]{"-y", "-i", sourcePath, "-i", sourcePath,
                    "-i", sourcePath, "-i", sourcePath,
                    "-filter_complex",
                    "[0:v]setpts=PTS-STARTPTS,scale=540x360,vflip[first];" +
                            "[1:v]setpts=PTS-STARTPTS,scale=540x360,vflip[secondtemp];" +
                            "[secondtemp]hflip[second];" +
                            "[2:v]setpts=PTS-STARTPTS,scale=540x360[third];" +
                            "[3:v]setpts=PTS-STARTPTS,scale=540x360,hflip[fourth];" +
                            "[first][second]hstack[upper];" +
                            "[third][fourth]hstack[lower];" +
                            "[upper][lower]vstack",
                    "-map", "0:a?", "-c:a", "copy", "-c:v", "libx264",
                    "-preset", "ultrafast", outputPath, "-hide_banner"};
        } else if (mode == 6) { //4 square mirror 2
            // Same 1080x720 grid arranged differently: original top left, horizontal flip top
            // right, vertical flip bottom left, and both flips bottom right (through forthtemp).
            embedArgs = new String[]{"-y", "-i", sourcePath, "-i", sourcePath,
                    "-i", sourcePath, "-i", sourcePath,
                    "-filter_complex",
                    "[0:v]setpts=PTS-STARTPTS,scale=540x360[first];" +
                            "[1:v]setpts=PTS-STARTPTS,scale=540x360,hflip[second];" +
                            "[2:v]setpts=PTS-STARTPTS,scale=540x360,vflip[third];" +
                            "[3:v]setpts=PTS-STARTPTS,scale=540x360,hflip[forthtemp];" +
                            "[forthtemp]vflip[fourth];" +
                            "[first][second]hstack[upper];" +
                            "[third][fourth]hstack[lower];" +
                            "[upper][lower]vstack",
                    "-map", "0:a?", "-c:a", "copy", "-c:v", "libx264",
                    "-preset", "ultrafast", outputPath, "-hide_banner"};
        }
        return embedArgs;
    }

    @Override
    public void onIconSelected(int index) {
        mode = index;
        // Icon 0 shows the original video rather than running a render; mode is still set to 0, so
        // export will copy the streams.
        if (index == 0) {
            com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(getActivity()).load(new File(media.getPath()));
            // The placeholder is displayed until Glide has loaded the video.
            request.placeholder(R.drawable.empty_video);
            request.into(binding.preview);
        } else {
            runMirrorCommand();
        }
    }

    // renders the selected mirror layout on the saved frame for the preview
    private void runMirrorCommand() {
        // Without a saved frame nothing is rendered and the loader is never shown, so there is
        // nothing to hide.
        if (mirrorFile == null) {
            return;
        }
        loader.showLoader();
        String source = quote(mirrorFile.getAbsolutePath());
        appliedPath = fontManager.tempDir + File.separator + "applied_mirror.jpg";
        File outputFile = new File(appliedPath);
        // These commands carry no -y, so the previous render is deleted before a new one is
        // written to the same fixed path.
        if (outputFile.exists()) {
            outputFile.delete();
        }
        String repastePath = quote(appliedPath);
        // This array stays empty only when mode is outside 1 to 6.
        String[] commands = new String[]{};
        if (mode == 1) {
            // The layouts match buildArgs, with the same output sizes. Because the input is a
            // single still image, there is no timestamp reset, audio mapping or video codec
            // choice.
            commands = new String[]{"-i", source, "-i", source,
                    "-filter_complex", "[0]scale=540:540[first];[1]scale=540:540,hflip[second];[second][first]hstack",
                    "-preset", "ultrafast", repastePath, "-hide_banner"};
        } else if (mode == 2) {
            commands = new String[]{"-i", source, "-i", source,
                    "-filter_complex", "[0]scale=540:540[first];[1]scale=540:540,hflip[second];[first][second]hstack",
                    "-preset", "ultrafast", repastePath, "-hide_banner"};
        } else if (mode == 3) {
            commands = new String[]{"-i", source, "-i", source,
                    "-filter_complex", "[0]scale=540:360[first];[1]scale=540:360,vflip[second];[second][first]vstack",
                    "-preset", "ultrafast", repastePath, "-hide_banner"};
        } else if (mode == 4) {
            commands = new String[]{"-i", source, "-i", source,
                    "-filter_complex", "[0]scale=540:360[first];[1]scale=540:360,vflip[second];[first][second]vstack",
                    "-preset", "ultrafast", repastePath, "-hide_banner"};
        } else if (mode == 5) {
            commands = new String[]{"-i", source, "-i", source,
                    "-i", source, "-i", source,
                    "-filter_complex",
                    "[0]scale=540x360,vflip[first];" +
                            "[1]scale=540x360,vflip[secondtemp];" +
                            "[secondtemp]hflip[second];" +
                            "[2]scale=540x360[third];" +
                            "[3]scale=540x360,hflip[fourth];" +
                            "[first][second]hstack[upper];" +
                            "[third][fourth]hstack[lower];" +
                            "[upper][lower]vstack",
                    "-preset", "ultrafast", repastePath, "-hide_banner"};
        } else if (mode == 6) {
            commands = new String[]{"-i", source, "-i", source,
                    "-i", source, "-i", source,
                    "-filter_complex",
                    "[0]scale=540x360[first];" +
                            "[1]scale=540x360,hflip[second];" +
                            "[2]scale=540x360,vflip[third];" +
                            "[3]scale=540x360,hflip[forthtemp];" +
                            "[forthtemp]vflip[fourth];" +
                            "[first][second]hstack[upper];" +
                            "[third][fourth]hstack[lower];" +
                            "[upper][lower]vstack",
                    "-preset", "ultrafast", repastePath, "-hide_banner"};
        }
        new ConversionTask(getActivity(), commands, new ResultCallback() {
            @Override
            public void onSuccess(String message) {
                // Progress messages are only logged here; the loader stays up until completion or
                // failure.
                Logger.log("onProgress", message + "");
            }

            @Override
            public void onComplete() {
                Logger.log("onFinish", "");
                loader.hideLoader();
                try {
                    // decodeFile returns null when no image was written, and passing null to
                    // setImageBitmap clears the preview.
                    Bitmap bm = BitmapFactory.decodeFile(appliedPath);
                    binding.preview.setImageBitmap(bm);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                Logger.log("onFailure", message + "");
                // On failure the preview keeps its previous image.
                loader.hideLoader();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
