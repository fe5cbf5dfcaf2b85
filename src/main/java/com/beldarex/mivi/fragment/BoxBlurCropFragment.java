/*
 * Lets the user mark a rectangle on a still thumbnail of a video and choose whether the inside or
 * the outside of that rectangle gets blurred, then turns that choice into FFmpeg command-line
 * arguments for the whole video. onCreateView reads the Media from the "input" argument and
 * inflates the layout. onActivityCreated sizes the views, fills the ratio list and builds the
 * thumbnail. Ratio clicks come back through onRatioSelected and lock or free the crop shape. The
 * action button opens the name dialog, and onNameConfirmed builds the command from the crop
 * rectangle and blurForeground and passes it to startProcess.
 */
package com.beldarex.mivi.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldarex.mivi.R;
import com.beldarex.mivi.adapter.RatioAdapter;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.CropBlurBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.model.Media;

import flutter.android.utils.FileUtils;
import flutter.android.utils.Logger;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class BoxBlurCropFragment extends BaseFragment implements RatioAdapter.OnRatioClickListener, FileNameDialog.FileNameListener {

    CropBlurBinding binding;
    Media media;
    FileNameDialog progressDialog;
    RatioAdapter ratioAdapter;
    /**
     * Each position here matches an adapter position, because onRatioSelected looks the clicked
     * ratio up by index in this list.
     */
    ArrayList<String> ratios = new ArrayList<>();
    /**
     * Stays null if thumbnail creation fails, and onNameConfirmed then returns without building a
     * command, since buildCropCommand divides by this bitmap's size.
     */
    Bitmap thumbnail;
    /**
     * True blurs only the area inside the crop rectangle; false blurs everything outside it. The
     * inside and outside frames switch it.
     */
    boolean blurForeground = true;

    @SuppressLint("ResourceAsColor")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sizes are scaled from a 720x1280 reference with integer division, for example a
        // 1920-pixel-high screen gives 7 * 1920 / 1280 = 10 pixels.
        params.bottomMargin = fontManager.height * 7 / 1280;
        binding.recyclerView.setLayoutParams(params);

        // Weight 1 lets the image frame take the space left over by the other children.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        int margin = fontManager.height * 7 / 1280;

        params.rightMargin = margin;
        params.leftMargin = margin;
        params.bottomMargin = margin;
        params.topMargin = margin;

        binding.imageFrame.setLayoutParams(params);

        binding.blurTypeLinear.setVisibility(View.VISIBLE);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = fontManager.width * 10 / 720;
        params.bottomMargin = fontManager.height * 15 / 720;
        binding.blurTypeLinear.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = fontManager.width * 15/ 720;
        binding.blurText.setLayoutParams(params);

        margin = fontManager.height * 150/ 1280;
        // Both blur choice frames are squares 150/1280 of the screen height and share this one
        // params object.
        params = new LinearLayout.LayoutParams(margin, margin);
        params.leftMargin = params.rightMargin = fontManager.width * 15/ 720;
        params.topMargin = params.bottomMargin = fontManager.height * 15/ 1280;
        binding.insideBlurFrame.setLayoutParams(params);
        binding.outsideBlurFrame.setLayoutParams(params);

        margin = fontManager.height * 100 / 1280;
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, margin);

        binding.actionButton.setLayoutParams(params);

        margin = fontManager.height * 60 / 1280;
        params = new LinearLayout.LayoutParams(margin, margin);
        params.rightMargin = fontManager.width * 10 / 720;

        binding.actionIcon.setLayoutParams(params);

        applyRipple(binding.actionButton);
        fontManager.setTextSize(binding.actionText, 37);
        fontManager.setTextSize(binding.blurText, 35);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        // Created once here and reused by the action button, and this fragment receives the
        // confirm and cancel callbacks.
        progressDialog = new FileNameDialog(getActivity(), this);

        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressDialog != null) {
                    progressDialog.show();

                    String recommendedName = FileUtils.generateFileName(fontManager.toolKey);
                    progressDialog.setFileName(recommendedName);
                }
            }
        });

        binding.actionIcon.setImageResource(R.drawable.ic_box_blur);
        binding.actionText.setText(stringOf(R.string.box_blur_video));

        // Replaces the list set in the field initializer before it is handed to the adapter.
        ratios = new ArrayList<>();

        // "Free" must stay at index 0, because onRatioSelected treats position 0 as unconstrained
        // and splits every other entry as "width:height".
        ratios.add("Free");
        ratios.add("1:1");
        ratios.add("3:2");
        ratios.add("3:4");
        ratios.add("4:3");
        ratios.add("4:5");
        ratios.add("5:3");
        ratios.add("5:4");
        ratios.add("6:5");
        ratios.add("9:16");
        ratios.add("11:8");
        ratios.add("16:9");

        ratioAdapter = new RatioAdapter(getActivity(), ratios, this);
        binding.recyclerView.setAdapter(ratioAdapter);

        // The crop starts free, which matches the "Free" entry.
        binding.cropView.setAutoZoomEnabled(false);
        binding.cropView.setFixedAspectRatio(false);

        try {
            // The crop is edited on a thumbnail, not on the video frame. If making it fails,
            // thumbnail stays null and no command is built.
            thumbnail = ThumbnailUtils.createVideoThumbnail(media.getPath(), MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
            Logger.log("Bitmap: " , thumbnail.getWidth() + "x" + thumbnail.getHeight());
            Logger.log("Video: " , media.getResolution());
            binding.cropView.setImageBitmap(thumbnail);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sets the check marks to match the default, the inside choice.
        updateBlurVisibility();

        binding.insideBlurFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                blurForeground = true;
                updateBlurVisibility();
            }
        });

        binding.outsideBlurFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                blurForeground = false;
                updateBlurVisibility();
            }
        });
    }

    @Override
    public void onRatioSelected(int ratioId) {

        // For example, position 11 is "16:9", which splits into 16 and 9 and locks the crop to
        // that shape.
        if (ratioId == 0) {
            binding.cropView.setFixedAspectRatio(false);

        } else {
            binding.cropView.setFixedAspectRatio(true);

            String ratio[] = ratios.get(ratioId).split(":");
            binding.cropView.setAspectRatio(Integer.parseInt(ratio[0]), Integer.parseInt(ratio[1]));
        }
    }

    /**
     * Exactly one check mark is visible at a time, matching blurForeground.
     */
    private void updateBlurVisibility() {
        if (blurForeground) {
            binding.insideBlurChecked.setVisibility(View.VISIBLE);
            binding.outsideBlurChecked.setVisibility(View.GONE);
        } else {
            binding.insideBlurChecked.setVisibility(View.GONE);
            binding.outsideBlurChecked.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The Media must arrive as the "input" parcelable, and it has to be read before
        // onActivityCreated uses its path.
        media = getArguments().getParcelable("input");
        binding = (CropBlurBinding) DataBindingUtil.inflate(inflater, R.layout.crop_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onNameConfirmed(String fileName) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        // Without a thumbnail there is no scale from crop pixels to video pixels, so nothing is
        // started.
        if (thumbnail == null)
            return;

        // The output keeps the input's extension, so buildCropCommand can tell an mkv output by
        // its suffix.
        String filePath = FileUtils.buildOutputPath(fileName, fontManager.toolName, media.getExtension());
        startProcess(filePath, buildCropCommand(filePath), media.getDuration());
    }

    @Override
    public void onCancel() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Builds the argument array from the crop rectangle on the thumbnail, the video's resolution
     * and blurForeground. "-y" overwrites an existing output file.
     */
    private String[] buildCropCommand(String output) {

        String video = quote(media.getPath());
        String outVideo = quote(output);

        // The resolution is expected as "width:height" in video pixels, and both parts are parsed
        // as ints.
        String ratioWHArray[] = media.getResolution().split(":");

        int fullWidth = Integer.parseInt(ratioWHArray[0]);
        int fullHeight = Integer.parseInt(ratioWHArray[1]);

        // Scale the crop rectangle from thumbnail pixels to video pixels.
        int width = binding.cropView.getCroppedImage().getWidth() * fullWidth / thumbnail.getWidth();
        // For example, with a 512-pixel-wide thumbnail, a 1920-pixel-wide video and a
        // 256-pixel-wide crop, the width is 256 * 1920 / 512 = 960. Multiplying before dividing
        // keeps integer precision.
        int height = binding.cropView.getCroppedImage().getHeight() * fullHeight / thumbnail.getHeight();
        int left = binding.cropView.getCropRect().left * fullWidth / thumbnail.getWidth();
        int top = binding.cropView.getCropRect().top * fullHeight / thumbnail.getHeight();

        Logger.log("getCommand cropView: ", width + "x" + height);
        Logger.log("getCommand cropView left: ", left + ", top: " + top);

        String params[];

        // Inside blur: the crop region is cut out, blurred, and laid back over the original frame
        // at the same left and top, so only that region ends up blurred.
        if (blurForeground) {
            StringBuilder filter = new StringBuilder();
            filter.append("[0:v]crop=").append(width).append(":").append(height).append(":").append(left).append(":").append(top).append(",boxblur=15:15[fg];");
            filter.append("[0:v][fg]overlay=").append(left).append(":").append(top).append("[v]");

            // The audio stream 0:a is mapped as optional, so a video with no audio track is still
            // processed.
            params = new String[]{"-y", "-i", video,
                    "-filter_complex", filter.toString(),
                    "-map", "[v]",
                    "-map", "0:a?",
                    "-crf", "18", "-preset", "ultrafast",
                    outVideo, "-hide_banner"};

            // For mkv output, "-c:a copy" keeps the audio stream as it is. For other containers
            // the audio is encoded with the default settings.
            if (output.endsWith("mkv")) {
                params = new String[]{"-y", "-i", video,
                        "-filter_complex", filter.toString(),
                        "-map", "[v]",
                        "-map", "0:a?",
                        "-c:a","copy",
                        "-crf", "18", "-preset", "ultrafast",
                        outVideo, "-hide_banner"};
            }

        } else {

            // Outside blur: the whole frame is blurred as the background, and the sharp crop is
            // overlaid at its original position, so only the rest of the frame stays blurred.
            StringBuilder filter = new StringBuilder();
            filter.append("[0:v]boxblur=15:15[bg];");
            filter.append("[0:v]crop=").append(width).append(":").append(height).append(":").append(left).append(":").append(top).append("[fg];");
            filter.append("[bg][fg]overlay=").append(left).append(":").append(top).append("[v]");

            params = new String[]{"-y", "-i", video,
                    "-filter_complex", filter.toString(),
                    "-map", "[v]",
                    "-map", "0:a?",
                    "-crf", "18", "-preset", "ultrafast",
                    outVideo, "-hide_banner"};

            if (output.endsWith("mkv")) {
                params = new String[]{"-y", "-i", video,
                        "-filter_complex", filter.toString(),
                        "-map", "[v]",
                        "-map", "0:a?",
                        "-c:a","copy",
                        "-crf", "18", "-preset", "ultrafast",
                        outVideo, "-hide_banner"};
            }
        }

        return params;
    }
}
