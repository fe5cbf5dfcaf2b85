/*
 * Previews rotations and flips of a video's frame on an image view, then turns the view's rotation
 * angle and flip flags into an ffmpeg video filter chain. The rotate buttons add or subtract 90
 * degrees from the view's rotation. The flip buttons toggle the view's scale on whichever of its
 * own axes lies along the requested screen direction and record this in flippedVertically and
 * flippedHorizontally. Confirming a name in FileNameDialog reads that state, builds the arguments,
 * and passes them with the media's full duration to startProcess.
 */
package com.beldarex.mivi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.R;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.CropBaseBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.model.Media;

import flutter.android.utils.FileUtils;
import flutter.android.utils.Logger;

import java.io.File;

public class RotateVideoFragment extends BaseFragment implements FileNameDialog.FileNameListener,View.OnClickListener {
    Media media;
    FileNameDialog progressDialog;
    CropBaseBinding binding;
    /**
     * The flags follow the view's own axes: each is true exactly when flip has set scaleY or
     * scaleX, respectively, to -1.
     */
    boolean flippedVertically=false,flippedHorizontally=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        media = getArguments().getParcelable("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.rotate_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //views size init block
        LinearLayout.LayoutParams buttonMainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins scale against a 1280 px reference height; a 1280 px screen gives 7 px.
        buttonMainParams.leftMargin = buttonMainParams.rightMargin = buttonMainParams.bottomMargin = (fontManager.height * 7) / 1280;
        binding.buttonLinear.setLayoutParams(buttonMainParams);
        // One square size, (width * 80) / 720, is shared by heightLinear and the icons; a 1080 px
        // wide screen gives 120 px.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((fontManager.width * 80) / 720, (fontManager.width * 80) / 720);
        binding.heightLinear.setLayoutParams(imageParams);
        binding.leftIcon.setLayoutParams(imageParams);
        binding.flipHIcon.setLayoutParams(imageParams);
        binding.flipVIcon.setLayoutParams(imageParams);
        LinearLayout.LayoutParams textSparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textSparams.bottomMargin = (fontManager.height * 7) / 1280;
        binding.leftText.setLayoutParams(textSparams);
        binding.rightText.setLayoutParams(textSparams);
        binding.flipHText.setLayoutParams(textSparams);
        binding.flipVText.setLayoutParams(textSparams);
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        frameParams.rightMargin = frameParams.leftMargin = frameParams.bottomMargin = frameParams.topMargin = (fontManager.height * 7) / 1280;
        binding.imageFrame.setLayoutParams(frameParams);
        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (fontManager.height * 100) / 1280);
        binding.actionButton.setLayoutParams(actionParams);
        LinearLayout.LayoutParams actionIconParams = new LinearLayout.LayoutParams((fontManager.height * 60) / 1280, (fontManager.height * 60) / 1280);
        actionIconParams.rightMargin = (fontManager.width * 10) / 720;
        binding.actionIcon.setLayoutParams(actionIconParams);
        //size block done

        binding.actionIcon.setImageResource(R.drawable.ic_rotate);
        binding.actionText.setText(stringOf(R.string.rotate_video));

        //apply ripple effect
        applyRipple(binding.actionButton);
        applyRipple(binding.leftButton);
        applyRipple(binding.rightButton);
        applyRipple(binding.flipHButton);
        applyRipple(binding.flipVButton);
        //set custom fonts
        fontManager.setTextSize(binding.leftText, 25);
        fontManager.setTextSize(binding.rightText, 25);
        fontManager.setTextSize(binding.flipHText, 25);
        fontManager.setTextSize(binding.flipVText, 25);
        fontManager.setTextSize(binding.actionText, 37);
        progressDialog = new FileNameDialog(getActivity(), this);
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progressDialog != null) {
                    progressDialog.show();
                    // A fresh default name is proposed on each click.
                    String outputPath = FileUtils.generateFileName(fontManager.toolKey);
                    progressDialog.setFileName(outputPath);
                }
            }

        });

        binding.leftButton.setOnClickListener(this);
        binding.rightButton.setOnClickListener(this);
        binding.flipHButton.setOnClickListener(this);
        binding.flipVButton.setOnClickListener(this);
        //set default media image
        com.bumptech.glide.DrawableTypeRequest requestBuilder;
        // Glide decodes a frame from the file path, and the empty_video placeholder shows while it
        // loads.
        requestBuilder = com.bumptech.glide.Glide.with(getActivity()).load(new File(media.getPath()));
        requestBuilder.placeholder(R.drawable.empty_video);
        requestBuilder.into(binding.imageView);
    }

    /**
     * Turning left moves the angle through -90, -180, -270 and -360. At -360 the next press resets
     * it to 0 before subtracting, giving -90, so buildRotateArgs only sees multiples of 90 in that
     * span.
     */
    private void rotateLeft() {
        if (binding.imageView.getRotation() == -360) {
            binding.imageView.setRotation(0);
        }
        binding.imageView.setRotation(binding.imageView.getRotation() - 90);
    }

    /**
     * This mirrors rotateLeft: the angle moves through 90, 180, 270 and 360, and the next press
     * resets it to 0 before adding, giving 90.
     */
    private void rotateRight() {
        if (binding.imageView.getRotation() == 360) {
            binding.imageView.setRotation(0);
        }
        binding.imageView.setRotation(binding.imageView.getRotation() + 90);
    }


    @Override
    public void onCancel() {
        if(progressDialog!=null&&progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onNameConfirmed(String fileName) {
        if(progressDialog!=null&&progressDialog.isShowing())
            progressDialog.dismiss();
            String outputPath = FileUtils.buildOutputPath(fileName, fontManager.toolName, media.getExtension());
            // The full media duration is used, because rotating and flipping keep the video's
            // length.
            long duration = media.getDuration();
            String[] cmd = buildRotateArgs(outputPath);
            startProcess(outputPath, cmd, duration);
    }

    /**
     * The arguments are -y to overwrite, the input, one -filter:v chain and the output. For
     * example, rotation 90 with only a vertical flip yields "vflip,transpose=1".
     */
    private String[] buildRotateArgs(String outputPath) {
        String input = quote(media.getPath());
        String output= quote(outputPath);
        String rotateFilter = "", filter;
        // Each preview angle maps to transposes. transpose=1 turns clockwise and transpose=2 turns
        // counter-clockwise, so 270 uses one counter-clockwise turn and -270 one clockwise turn.
        // At 0 or ±360, rotateFilter stays empty.
        if (binding.imageView.getRotation() == 90) {
            rotateFilter = "transpose=1";
        } else if (binding.imageView.getRotation() == -90) {
            rotateFilter = "transpose=2";
        } else if (binding.imageView.getRotation() == 180 || binding.imageView.getRotation() == -180) {
            rotateFilter = "transpose=2,transpose=2";
        } else if (binding.imageView.getRotation() == 270) {
            rotateFilter = "transpose=2";
        } else if (binding.imageView.getRotation() == -270) {
            rotateFilter = "transpose=1";
        }

        // Flip filters come before the rotateFilter, as the preview flips on the view's own axes
        // before it rotates.
        filter = rotateFilter;
        // Each flip combination is placed in front of rotateFilter, with a comma only when
        // rotateFilter is non-empty.
        if (flippedVertically && flippedHorizontally) {
            if (rotateFilter.equals("")) {
                filter = "vflip,hflip";
            } else {
                filter = "vflip,hflip" + "," + rotateFilter;
            }
        } else if (flippedVertically) {
            if (rotateFilter.equals("")) {
                filter = "vflip";
            } else {
                filter = "vflip" + "," + rotateFilter;
            }
        } else if (flippedHorizontally) {
            if (rotateFilter.equals("")) {
                filter = "hflip";
            } else {
                filter = "hflip" + "," + rotateFilter;
            }
        }

        Logger.log("COMMAND", "filter: " + filter);

        // If there is no rotateFilter and no flip, the null filter passes the frames through.
        return new String[]{
                "-y", "-i", input,
                "-filter:v", filter.isEmpty() ? "null" : filter,
                output};
    }

    /**
     * Toggles a flip on the view axis that matches the requested screen direction. When the view
     * is turned a quarter, its axes are swapped on screen. At rotation 90, a vertical flip request
     * toggles scaleX and flippedHorizontally, because the view's x axis then runs up and down.
     */
    private void flip(boolean vertical) {
        // rotation % 180 is 0 at 0, ±180 and ±360, and nonzero at ±90 and ±270, which are the
        // quarter-turn cases.
        int rotation = (int) (binding.imageView.getRotation() % 180);
        if (vertical) {
            if (rotation == 0) {
                if (binding.imageView.getScaleY() == 1) {
                    binding.imageView.setScaleY(-1);
                    flippedVertically = true;
                } else {
                    binding.imageView.setScaleY(1);
                    flippedVertically = false;
                }
            } else {
                if (binding.imageView.getScaleX() == 1) {
                    binding.imageView.setScaleX(-1);
                    flippedHorizontally = true;
                } else {
                    binding.imageView.setScaleX(1);
                    flippedHorizontally = false;
                }
            }
        } else {
            if (rotation == 0) {

                if (binding.imageView.getScaleX() == 1) {
                    binding.imageView.setScaleX(-1);
                    flippedHorizontally = true;
                } else {
                    binding.imageView.setScaleX(1);
                    flippedHorizontally = false;
                }
            } else {
                if (binding.imageView.getScaleY() == 1) {
                    binding.imageView.setScaleY(-1);
                    flippedVertically = true;
                } else {
                    binding.imageView.setScaleY(1);
                    flippedVertically = false;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Routes each of the four buttons to its rotate or flip action; other views are ignored.
        if (view == binding.leftButton) {
            rotateLeft();
        } else if(view == binding.rightButton) {
            rotateRight();
        }else if(view==binding.flipHButton){
            flip(false);
        }else if(view==binding.flipVButton){
            flip(true);
        }
    }
}
