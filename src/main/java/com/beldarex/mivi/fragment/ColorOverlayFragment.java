/*
 * Lets the user tint a video with one colour at a chosen opacity and then render the result. On
 * setup it takes one frame with MediaMetadataRetriever as a preview, sizes that preview and an
 * overlay view on top of it, and wires a colour bar and an opacity bar to the overlay's background
 * and alpha. Saving needs an opacity above zero and opens the file-name dialog. Once a name is
 * confirmed, it paints a full-frame PNG in the chosen colour and opacity and passes FFmpeg
 * arguments that lay that PNG over the video to startProcess.
 */
package com.beldarex.mivi.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.AbstractSettingBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.model.Media;

import flutter.android.utils.FileUtils;
import flutter.android.utils.Logger;
import flutter.android.view.ColorSeekBar;

import java.io.File;
import java.io.FileOutputStream;

public class ColorOverlayFragment extends BaseFragment implements FileNameDialog.FileNameListener
 {

    AbstractSettingBinding binding;
    /**
     * Current overlay colour as packed ARGB, and opacity as a percent from the opacity bar. Both
     * are read when the overlay PNG is built, so the saved tint matches the last preview state.
     * Opacity starts at 50, which the preview applies as alpha 0.5.
     */
    int overlayColor, opacity=50;
    Media media;
    FileNameDialog progressDialog;
    /**
     * First frame of the input video. Its pixel size sets the preview aspect and the size of the
     * generated overlay PNG.
     */
    Bitmap frameBitmap;





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The input media comes from the "input" argument and is used later for the preview, the
        // output extension and the FFmpeg input.
        media = getArguments().getParcelable("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.color_overlay_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sizes here scale from a 720x1280 reference, with integer multiply before divide. On a
        // fontManager height of 1920 the header becomes 120*1920/1280 = 180 px.
        int header_height = 120 * fontManager.height / 1280;
        LinearLayout.LayoutParams lparam_title = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                header_height);
        lparam_title.leftMargin = lparam_title.rightMargin = 7 * fontManager.height / 1280;
        lparam_title.topMargin = 15 * fontManager.height / 1280;
        binding.bodyLayout.setLayoutParams(lparam_title);

        int slider_height = 150 * fontManager.height / 1280;
        LinearLayout.LayoutParams lparam_control = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                slider_height);
        lparam_control.topMargin = lparam_control.bottomMargin = 15 * fontManager.height / 720;
        lparam_control.leftMargin = lparam_control.rightMargin = fontManager.width * 10 / 720;
        binding.footerLayout.setLayoutParams(lparam_control);


        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.leftMargin = layoutParams2.rightMargin = fontManager.width * 15 / 720;
        binding.opacityText.setLayoutParams(layoutParams2);

        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.leftMargin = layoutParams3.rightMargin = 10 * fontManager.width / 720;
        layoutParams3.topMargin = 15 * fontManager.height / 1280;
        binding.opacitySeekBar.setLayoutParams(layoutParams3);

        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams4.leftMargin = layoutParams4.rightMargin = 10 * fontManager.width / 720;
        layoutParams4.topMargin = layoutParams4.bottomMargin = 10 * fontManager.height / 1280;
        binding.opacitySeekBar.setLayoutParams(layoutParams4);
        binding.colorSeekBar.setLayoutParams(layoutParams4);

        //canvasContainer
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        // The frame container has weight 1.0, so it takes whatever height the header, footer and
        // button leave.
        int margin = 7 * fontManager.height / 1280;
        layoutParams5.rightMargin = layoutParams5.leftMargin = layoutParams5.bottomMargin = layoutParams5.topMargin = margin;
        binding.frameContainer.setLayoutParams(layoutParams5);



               int button_height = 100 * fontManager.height / 1280;
               LinearLayout.LayoutParams lparam_title2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, button_height);
               binding.saveButton.setLayoutParams(lparam_title2);


               int fragHeight = 60 * fontManager.height / 1280;
               int fragWidth = 60 * fontManager.height / 1280;

               LinearLayout.LayoutParams lparam_frags = new LinearLayout.LayoutParams(fragWidth, fragHeight);
               lparam_frags.rightMargin = 10 * fontManager.width / 720;
               binding.leftIcon.setLayoutParams(lparam_frags);

        applyRipple(binding.saveButton);

        fontManager.setTextSize(binding.titleText, 37);
        fontManager.setTextSize(binding.opacityText, 35);

        // The dialog reports back through onNameConfirmed or onCancel on this fragment.
        progressDialog = new FileNameDialog(getActivity(), this);

        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zero opacity would give a fully transparent overlay, so the save is refused
                // with a toast and no dialog opens.
                if(opacity<=0){
                    showToast("Opacity should not 0");
                }else {
                    if (progressDialog != null) {
                        progressDialog.show();
                        // The dialog is prefilled with a name generated from the tool key, which
                        // the user may edit before confirming.
                        String name = FileUtils.generateFileName(fontManager.toolKey);
                        progressDialog.setFileName(name);
                    }
                }
            }
        });

        try {
            // If the path cannot be read, the exception is printed and the preview keeps its
            // layout defaults. frameBitmap then stays null, and a later overlay build fails inside
            // its own try block.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(media.getPath());
             frameBitmap = retriever.getFrameAtTime();
            binding.previewImage.setImageBitmap(frameBitmap);
            // The box is fontManager width by half its height. The preview image and the overlay
            // view get the same params, so the tint covers exactly the frame.
            int layoutWidth= fontManager.width;
            int layoutHeight= fontManager.height/2;
            int videoWidth = frameBitmap.getWidth();
            int videoHeight = frameBitmap.getHeight();
            Logger.log("VIDEO","videoWidth: "+videoWidth+" , videoHeight: "+videoHeight);
            //case landscape
            if (videoWidth > videoHeight) {
                // Landscape fills the box width. For a 1920x1080 frame in a 720x1280 fontManager
                // size, height is 1080*720/1920 = 405, which is under 640, so the box is 720x405.
                // A taller result is clamped to half the height, and the width is recomputed from
                // the frame's aspect.
                int scaledHeight = videoHeight * layoutWidth / videoWidth;
                int scaledWidth = layoutWidth;
                if (scaledHeight > fontManager.height / 2) {
                    scaledHeight = fontManager.height / 2;
                    scaledWidth = videoWidth * scaledHeight / videoHeight;
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout
                        .LayoutParams(scaledWidth, scaledHeight, Gravity.CENTER);
                binding.previewImage.setLayoutParams(layoutParams);
                binding.overlayView.setLayoutParams(layoutParams);
                Logger.log("landscape","videoWidth: "+scaledWidth+" , videoHeight: "+scaledHeight);

            }
            //case potrait
            else if (videoHeight > videoWidth) {
                // Portrait fits the half height. A 1080x1920 frame gives width 1080*640/1920 =
                // 360, so the box is 360x640.
                videoWidth = videoWidth * layoutHeight / videoHeight;
                videoHeight=layoutHeight;
                FrameLayout.LayoutParams layoutParams = new FrameLayout
                        .LayoutParams(videoWidth, videoHeight, Gravity.CENTER);
                binding.previewImage.setLayoutParams(layoutParams);
                binding.overlayView.setLayoutParams(layoutParams);
                Logger.log("portarait","videoWidth: "+videoWidth+" , videoHeight: "+videoHeight);
            } else {
                // Square frames use the smaller box side, for example 640x640 for a 720x1280
                // fontManager size.
                if(layoutWidth>layoutHeight) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout
                            .LayoutParams(layoutHeight, layoutHeight, Gravity.CENTER);
                    binding.previewImage.setLayoutParams(layoutParams);
                    binding.overlayView.setLayoutParams(layoutParams);
                }
                else{
                    FrameLayout.LayoutParams layoutParams = new FrameLayout
                            .LayoutParams(layoutWidth, layoutWidth, Gravity.CENTER);
                    binding.previewImage.setLayoutParams(layoutParams);
                    binding.overlayView.setLayoutParams(layoutParams);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }




        // Opacity lives in the overlay view's alpha, separate from its background colour, so
        // changing colour keeps the current opacity.
        binding.opacityText.setText(stringOf(R.string.opacity)+" : "+opacity);

        overlayColor=colorOf(R.color.colorPrimary);
        binding.overlayView.setBackgroundColor(overlayColor);
        binding.overlayView.setAlpha(opacity/100f);
        binding.colorSeekBar.setOnColorChangeListener(new ColorSeekBar.ColorChangeListener() {
            @Override
            public void onColorSelected(int color) {

            }

            @Override
            public void onColorChanged(int color) {
                // Only the RGB of this colour reaches the saved image, because createOverlayImage
                // replaces any alpha with the opacity value.
                overlayColor = color;
                binding.overlayView.setBackgroundColor(overlayColor);
            }
        });
        binding.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
               // Progress is used directly as a percent, and alpha is progress/100, so 50 gives
               // 0.5.
               opacity=progress;
                binding.opacityText.setText(stringOf(R.string.opacity)+" : "+opacity);
               binding.overlayView.setAlpha(opacity/100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Input 0 is the video and input 1 is the overlay PNG. scale2ref resizes the PNG to the
     * video's frame size, and overlay draws it over the video into [v]. The optional 0:a? map
     * takes audio only when the video has a track. -y overwrites an existing output, audio is set
     * to two channels, and the ultrafast preset favours encoding speed.
     */
    private String[] buildFfmpegArgs(String out) {

        String quotedInput = quote(media.getPath());
        String quotedOutput = quote(out);
        // Writes the overlay PNG as a side effect before the arguments are returned.
        String imagePath=createOverlayImage();
        String quotedOverlay = quote(imagePath);

        return new String[]{"-y", "-i", quotedInput,"-i",
                quotedOverlay, "-filter_complex","[1][0]scale2ref[i][m];[m][i]overlay[v]",
        "-map", "[v]","-map","0:a?", "-ac", "2","-preset","ultrafast",
                 quotedOutput};
    }

    /**
     * Paints a solid-colour PNG the size of the preview frame into overlay.png in the temp
     * directory and returns its path. Any old file is deleted first, so each save rewrites it.
     * Exceptions are printed, and the path is returned whether or not the file was written.
     */
    private String createOverlayImage(){
        String out=null;

        String path=fontManager.tempDir + File.separator+"overlay.png";

         out=path;
       File file=new File(out);
       if (file.exists()){
           file.delete();
       }



        try{

            String seperator="#";
            String opacityVal=""; //as only 2 letters are required

            // Each channel is 0..255. It is converted to hex and left-padded to two digits to keep
            // the code fixed-width, so red 10 becomes "a" and then "0a".
            String redColorCode=Color.red(overlayColor)+"";
            String blueColorCode=Color.blue(overlayColor)+"";
            String greenColorCode=Color.green(overlayColor)+"";


            //converting rgb to hex for ffmpeg

            String red=Integer.toHexString(Integer.parseInt(redColorCode));
            String blue=Integer.toHexString(Integer.parseInt(blueColorCode));
            String green=Integer.toHexString(Integer.parseInt(greenColorCode));


            //if only 1 digit then add zero before that so my code generate same colorcode present on canvas
            red=red.length()==1?"0"+red:red;
            blue=blue.length()==1?"0"+blue:blue;
            green=green.length()==1?"0"+green:green;


            // Turns the opacity percent into an alpha byte. For 50: 0.5*255 = 127.5, which rounds
            // to 128, hex "80". For 5: 12.75 rounds to 13, which is "d" and then "0d". For 100 the
            // result is "ff".
            opacityVal=Integer.toHexString(Integer.parseInt((int)Math.round((Math.round(opacity / 100f * 100.0) / 100.0) * 255.0)+""));


            opacityVal=opacityVal.length()==1?"0"+opacityVal:opacityVal;

            // An 8-digit code is parsed as #AARRGGBB, so alpha must come first, followed by red,
            // green and blue. For example, opacity 50 with pure red gives #80ff0000.
            final int colorBG = Color.parseColor (seperator+opacityVal+red+green+blue);


            // The bitmap copies the frame's dimensions, and a null frameBitmap throws here and is
            // caught below.
            Bitmap bitmap=Bitmap.createBitmap(frameBitmap.getWidth(),frameBitmap.getHeight(),Bitmap.Config.ARGB_8888);
            Canvas canvas=new Canvas(bitmap);
            canvas.drawColor(colorBG);
            FileOutputStream stream=new FileOutputStream(file);
            // PNG is lossless, so the quality value is ignored and the alpha channel is kept for
            // the overlay filter.
            bitmap.compress(Bitmap.CompressFormat.PNG,90,stream);
            stream.flush();
            stream.close();

        }
        catch (Exception e){
            e.printStackTrace();
        }

       return out;
    }

    @Override
    public void onNameConfirmed(String name) {
        if (progressDialog != null&&progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The output keeps the input's extension and is named under the tool name. startProcess
        // receives this path, the arguments and the media duration.
        String outputPath = FileUtils.buildOutputPath(name, fontManager.toolName, media.getExtension());

        startProcess(outputPath, buildFfmpegArgs(outputPath),
                media.getDuration());
    }

    @Override
    public void onCancel() {
        if (progressDialog != null&&progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
