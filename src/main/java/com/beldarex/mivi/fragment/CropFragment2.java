/*
 * Lets the user crop a video by dragging a rectangle over one frame taken from it.
 * onActivityCreated sizes the views, fills the ratio list and loads that frame into cropView. The
 * action button opens a file-name dialog. When a name is confirmed, buildCropCommand scales the
 * on-screen rectangle from frame pixels to video pixels and hands a crop command to startProcess.
 * onCreateView must run first because it reads media and inflates the binding that every other
 * method uses.
 */
package com.beldarex.mivi.fragment;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldarex.mivi.R;
import com.beldarex.mivi.adapter.RatioAdapter;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.CropBlurBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.model.Media;

import java.util.ArrayList;

import flutter.android.utils.FileUtils;
import flutter.android.utils.Logger;

public class CropFragment2 extends BaseFragment implements RatioAdapter.OnRatioClickListener, FileNameDialog.FileNameListener {

    CropBlurBinding binding;
    Media media;
    /**
     * Labels shown in the ratio list, in adapter order; index 0 ("Free") means no fixed ratio and
     * every other entry is parsed as "W:H" by onRatioSelected.
     */
    ArrayList<String> ratios = new ArrayList<>();
    RatioAdapter ratioAdapter;
    FileNameDialog progressDialog;
    /**
     * Frame decoded from the video and shown in cropView; its pixel size is the scale reference
     * for the crop rectangle, so it must be the same bitmap that cropView displays.
     */
    Bitmap thumbnail;

    /**
     * Worked example: resolution "1920:1080", thumbnail 640x360, crop rect left 100 top 50 and
     * cropped image 320x180 give width 960, height 540, left 300, top 150, so the filter is
     * "crop=960:540:300:150"; integer division truncates each value.
     */
    private String[] buildCropCommand(String filePath) {

        String input = quote(media.getPath());
        String output = quote(filePath);
        String[] s = media.getResolution().split(":");
        int widthRatio = Integer.parseInt(s[0]);
        int heightRatio = Integer.parseInt(s[1]);
        // Map the crop rectangle from thumbnail pixels to video pixels.
        int width = binding.cropView.getCroppedImage().getWidth() * widthRatio / thumbnail.getWidth();
        int height = binding.cropView.getCroppedImage().getHeight() * heightRatio / thumbnail.getHeight();
        int left = binding.cropView.getCropRect().left * widthRatio / thumbnail.getWidth();
        int top = binding.cropView.getCropRect().top * heightRatio / thumbnail.getHeight();

        Logger.log("getCommand cropView: ", width + "x" + height);
        Logger.log("getCommand cropView left: ", left + ", top: " + top);
        String cropFilter = FileUtils.joinParts("crop=",width , ":", height, ":").append(left).append(":").append(top).toString();
        // Arguments for startProcess: -y overwrites the output, -vf applies the crop, -c:a copy
        // keeps the audio stream unchanged so only video is re-encoded, and the ultrafast preset
        // favours speed over size.
        return new String[] {
                "-y", "-i", input, "-vf", cropFilter, "-c:a", "copy", "-preset", "ultrafast", output, "-hide_banner"
        };
    }

    @Override
    public void onRatioSelected(int position) {
        // Positions follow the ratios list, so position 0 unlocks the rectangle, and a label such
        // as "16:9" becomes setAspectRatio(16, 9).
        if (position == 0) {
            binding.cropView.setFixedAspectRatio(false);
        } else {
            binding.cropView.setFixedAspectRatio(true);
            String[] ratio = ratios.get(position).split(":");
            binding.cropView.setAspectRatio(Integer.parseInt(ratio[0]), Integer.parseInt(ratio[1]));
        }
    }

    @Override
    public void onNameConfirmed(String fileName) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (thumbnail == null) {
            return;
        }
        // The output keeps the input's extension, so the container format matches the source.
        String path = FileUtils.buildOutputPath(fileName, fontManager.toolName, media.getExtension());
        String[] command = buildCropCommand(path);
        // Cropping does not change length, so the full media duration is passed, presumably for
        // progress.
        startProcess(path, command, media.getDuration());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sizes scale from a 720x1280 reference screen; on a 1920-pixel-high screen this margin is
        // 7 * 1920 / 1280 = 10 px.
        recyclerParams.bottomMargin = (7 * fontManager.height) / 1280;
        binding.recyclerView.setLayoutParams(recyclerParams);

        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        int margin = (7 * fontManager.height) / 1280;
        frameParams.rightMargin = frameParams.leftMargin = frameParams.bottomMargin = frameParams.topMargin = margin;
        binding.imageFrame.setLayoutParams(frameParams);

        int height = (100 * fontManager.height) / 1280;
        LinearLayout.LayoutParams functionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        binding.actionButton.setLayoutParams(functionParams);

        int iconSize = (60 * fontManager.height) / 1280;
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.rightMargin = (10 * fontManager.width) / 720;
        binding.actionIcon.setLayoutParams(iconParams);

        applyRipple(binding.actionButton);
        fontManager.setTextSize(binding.actionText, 37);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        binding.recyclerView.setLayoutManager(manager);

        // The same dialog is reused for every export; this fragment is its listener for both
        // confirm and cancel.
        progressDialog = new FileNameDialog(getActivity(), this);
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh suggested name is generated on each click and placed in the dialog
                // before the user edits it.
                if (progressDialog != null) {
                    progressDialog.show();
                    String path = FileUtils.generateFileName(fontManager.toolKey);
                    progressDialog.setFileName(path);
                }
            }
        });

        binding.actionIcon.setImageResource(R.drawable.ic_crop);
        binding.actionText.setText(stringOf(R.string.crop_video));
        ratios = new ArrayList <>();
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

        // Auto zoom off keeps the displayed image at a fixed scale while the user drags, and free
        // ratio matches the initial "Free" entry.
        binding.cropView.setAutoZoomEnabled(false);
        binding.cropView.setFixedAspectRatio(false);
        try {
            // If no thumbnail can be made, thumbnail stays null and no crop command is built
            // when a file name is confirmed.
            thumbnail = ThumbnailUtils.createVideoThumbnail(media.getPath(), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
            binding.cropView.setImageBitmap(thumbnail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The media to crop comes from the fragment arguments under "input"; a fragment created
        // without that argument fails here.
        media = getArguments().getParcelable("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.crop_fragment, container, false);
        return binding.getRoot();
    }
}
