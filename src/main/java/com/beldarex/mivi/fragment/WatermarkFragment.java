/*
 * Previews one video frame under a sticker layer where the user places image or text stickers. On
 * export it renders that layer to a PNG and overlays it onto the whole video. The input video
 * comes from the "input" fragment argument before the view is built. onActivityCreated loads a
 * thumbnail and sizes the preview frame and sticker view to the video's aspect ratio. Image
 * stickers arrive through onActivityResult and text stickers through onConfirm. Confirming a name
 * in FileNameDialog builds the overlay arguments, which writes the PNG. Those arguments, the
 * output path and the video's duration then go to startProcess.
 */
package com.beldarex.mivi.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.MediaActivity;
import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.StickerItemBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.dialog.TextStickerDialog;
import com.beldarex.mivi.model.Media;

import java.io.File;
import java.io.FileOutputStream;

import flutter.android.utils.BitmapUtils;
import flutter.android.utils.FileUtils;
import flutter.android.utils.Logger;
import flutter.android.view.sticker.BitmapSticker;

public class WatermarkFragment extends BaseFragment implements
        FileNameDialog.FileNameListener,
        TextStickerDialog.TextStickerListener {

    StickerItemBinding binding;
    FileNameDialog exportDialog;
    TextStickerDialog stickerDialog;
    String outputPath;
    /**
     * Set in onCreateView from the fragment arguments and read by every later step, so the "input"
     * argument is required.
     */
    Media media;
    /**
     * Full-screen frame shown behind the stickers; its size also sets the saved watermark's pixel
     * size. It stays null if thumbnail creation failed.
     */
    Bitmap thumbnail;

    /**
     * Calls saveWatermarkImage while building the arguments, so the stickers as they stand when
     * the name is confirmed are what get burned in.
     */
    private String[] buildOverlayArgs(String output) {
        String input = quote(media.getPath());
        String watermarkImage = quote(saveWatermarkImage());
        output = quote(output);
        // scale2ref scales input 1, the watermark, to input 0's size, and overlay draws it over
        // the video into [v]. The 0:a? map copies the video's audio only if it has any, and -ac 2
        // writes it as two channels.
        return new String[]{
                "-y",
                "-i",
                input,
                "-i",
                watermarkImage,
                "-filter_complex",
                "[1][0]scale2ref[i][m];[m][i]overlay[v]",
                "-map",
                "[v]",
                "-map",
                "0:a?",
                "-ac",
                "2",
                "-preset",
                "ultrafast",
                output
        };
    }

    private String saveWatermarkImage() {
        binding.stickerView.setDrawingCacheEnabled(false);
        binding.stickerView.setDrawingCacheBackgroundColor(colorOf(R.color.transparent));
        binding.stickerView.buildDrawingCache();
        // Renders the sticker layer with the transparent background just set, so only the stickers
        // are opaque in the PNG.
        Bitmap bitmap = binding.stickerView.createBitmap();
        // Scaling to the thumbnail's size makes the image match the video frame's proportions;
        // without a thumbnail it keeps the view's own size.
        if (thumbnail != null && bitmap != null) {
            bitmap = Bitmap.createScaledBitmap(bitmap, thumbnail.getWidth(), thumbnail.getHeight(), true);
        }
        // Uses one fixed file name in the temp directory, deleted and rewritten on each export, so
        // only the latest watermark exists there.
        String file_path = fontManager.tempDir + "" + File.separator + "watermark_image.png";
        File dest_file = new File(file_path);
        if (dest_file.exists()) {
            dest_file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(dest_file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            binding.stickerView.destroyDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is returned even if writing failed, because the exception is only printed.
        return file_path;
    }

    // fits the preview and sticker layer to the video's aspect ratio
    private void adjustPreviewSize() {
        // Posting delays the measurement until the frame has been laid out, when getWidth and
        // getHeight hold real sizes instead of 0.
        binding.mainFrame.post(new Runnable() {
            @Override
            public void run() {
                int MW = binding.mainFrame.getWidth();
                int MH = binding.mainFrame.getHeight();
                Logger.log("WATERMARKFRAGMENT", "WIDTH: " + MW + " , HEIGHT: " + MH);

                int videoWidth = FileUtils.getVideoDimension(media.getPath(), true, 100);
                int videoHeight = FileUtils.getVideoDimension(media.getPath(), false, 100);

                Logger.log("VIDEO", "videoWidth: " + videoWidth + " , videoHeight: " + videoHeight);

                // The longer video side fills the frame and the other is derived. A 900 px tall
                // frame with a 1080x1920 video gives MW = 900 * 1080 / 1920 = 506. A 720 px wide
                // frame with a 1920x1080 video gives MH = 405.
                if (videoWidth > videoHeight) {
                    MH = MW * videoHeight / videoWidth;

                    final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MW, MH, Gravity.CENTER);
                    binding.fourthImage.setLayoutParams(layoutParams);
                    // The preview image and sticker view share the same params, so stickers are
                    // placed exactly over the frame that was rendered.
                    binding.stickerView.setLayoutParams(layoutParams);
                } else if (videoHeight > videoWidth) {
                    MW = MH * videoWidth / videoHeight;

                    final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MW, MH, Gravity.CENTER);
                    binding.fourthImage.setLayoutParams(layoutParams);
                    binding.stickerView.setLayoutParams(layoutParams);
                } else {
                    // A square video takes the frame's shorter side for both dimensions, so the
                    // square fits inside the frame.
                    if (MW > MH) {
                        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MH, MH, Gravity.CENTER);
                        binding.fourthImage.setLayoutParams(layoutParams);
                        binding.stickerView.setLayoutParams(layoutParams);
                    } else {
                        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MW, MW, Gravity.CENTER);
                        binding.fourthImage.setLayoutParams(layoutParams);
                        binding.stickerView.setLayoutParams(layoutParams);
                    }
                }

                Logger.log("NEW", "WIDTH: " + MW + " , HEIGHT: " + MH);
            }
        });

        binding.stickerView.setBackgroundColor(Color.TRANSPARENT);
        binding.stickerView.setLocked(false);
        binding.stickerView.setConstrained(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume writes 102 back into the shared mediaType, replacing the 101 that the image
        // picker sets.
        fontManager.mediaType = 102;
    }

    @Override
    public void onNameConfirmed(String fileName) {
        if (exportDialog != null && exportDialog.isShowing()) {
            exportDialog.dismiss();
        }
        // The output keeps the input video's extension, and the full video duration is passed
        // along with the arguments.
        String outputName = FileUtils.buildOutputPath(fileName, fontManager.toolName, media.getExtension());
        startProcess(outputName, buildOverlayArgs(outputName), media.getDuration());
    }

    @Override
    public void onActivityCreated(Bundle arg10) {
        super.onActivityCreated(arg10);

        LinearLayout.LayoutParams layoutParams;

        // sizes are scaled from a 720x1280 reference screen
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
        );
        // Chained assignment gives all four card margins one width-scaled value, e.g. 15 * 1080 /
        // 720 = 22 px on a 1080 px wide screen.
        layoutParams.bottomMargin = layoutParams.topMargin = layoutParams.rightMargin = layoutParams.leftMargin = 15 * fontManager.width / 720;
        binding.firstCard.setLayoutParams(layoutParams);
        binding.secondCard.setLayoutParams(layoutParams);

        int height = 180 * fontManager.height / 1280;
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        binding.secondLinear.setLayoutParams(layoutParams);
        binding.thirdLinear.setLayoutParams(layoutParams);

        int size = 100 * fontManager.height / 1280;
        layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.bottomMargin = 10 * fontManager.height / 1280;
        binding.secondImage.setLayoutParams(layoutParams);
        binding.thirdImage.setLayoutParams(layoutParams);

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = layoutParams.rightMargin = 10 * fontManager.width / 720;
        layoutParams.bottomMargin = layoutParams.bottomMargin = 15 * fontManager.height / 720;
        layoutParams.topMargin = layoutParams.topMargin = 15 * fontManager.height / 720;
        binding.fourthLinear.setLayoutParams(layoutParams);

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        layoutParams.topMargin = layoutParams.bottomMargin = 7 * fontManager.height / 1280;
        binding.mainFrame.setLayoutParams(layoutParams);

        height = 100 * fontManager.height / 1280;
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        binding.firstLinear.setLayoutParams(layoutParams);

        size = 60 * fontManager.height / 1280;
        layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.rightMargin = 10 * fontManager.width / 720;
        binding.firstImage.setLayoutParams(layoutParams);

        applyRipple(binding.firstLinear);

        fontManager.setTextSize(binding.firstText, 37);
        fontManager.setTextSize(binding.secondText, 33);
        fontManager.setTextSize(binding.thirdText, 33);

        outputPath = FileUtils.generateFileName(fontManager.toolKey);
        exportDialog = new FileNameDialog(getActivity(), this);

        // Opens the export dialog without any check, because the video is fixed by the fragment
        // argument.
        binding.firstLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exportDialog != null) {
                    exportDialog.show();
                    outputPath = FileUtils.generateFileName(fontManager.toolKey);
                    exportDialog.setFileName(outputPath);
                }
            }
        });

        try {
            // A failure here is only printed; thumbnail then stays null and saveWatermarkImage
            // skips its scaling.
            thumbnail = ThumbnailUtils.createVideoThumbnail(media.getPath(), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
            binding.fourthImage.setImageBitmap(thumbnail);
        } catch (Exception x) {
            x.printStackTrace();
        }

        // Runs after the thumbnail is set; the sizing itself waits for layout through post.
        adjustPreviewSize();

        binding.firstCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image pick uses request code 14, which onActivityResult matches together
                // with result code 11.
                fontManager.mediaType = 101; // image
                Intent intent = new Intent(getActivity(), MediaActivity.class);
                startActivityForResult(intent, 14);
            }
        });

        binding.secondCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text-sticker dialog is created on the first tap and reused afterwards, with
                // this fragment as its listener.
                if (stickerDialog == null) {
                    stickerDialog = new TextStickerDialog(getActivity(), WatermarkFragment.this);
                }
                stickerDialog.show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 14) {
            if (resultCode == 11) {
                // Unlike the media pickers, this result carries a file path string under "data",
                // which is decoded and added as a new sticker; a decode failure is only printed.
                final String imagePath = data.getExtras().getString("data");
                try {
                    Bitmap bitmap = BitmapUtils.decodeFile(imagePath);
                    Drawable drawable = new BitmapDrawable(bitmap);
                    binding.stickerView.addSticker(new BitmapSticker(drawable));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCancel() {
        if (exportDialog != null && exportDialog.isShowing()) {
            exportDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the argument before inflating so media is set before onActivityCreated uses it.
        media = getArguments().getParcelable("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.watermark_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onConfirm(final Bitmap bitmap) {
        Drawable drawable = new BitmapDrawable(bitmap);
        binding.stickerView.addSticker(new BitmapSticker(drawable));
    }
}
