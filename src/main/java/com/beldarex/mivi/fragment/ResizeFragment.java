/*
 * Lets the user scale one image, either uniformly or with width and height set separately, and
 * save the result under a chosen name. onCreateView reads the input Media and creates the loader.
 * onActivityCreated decodes the image, records its size as both original and target, and wires a
 * radio group that shows either the single scale bar or the separate width and height bars. Each
 * bar move recomputes the target size as a percentage of the original. When both sides are at
 * least 10 pixels, the move also rescales originalBitmap into resizedBitmap for the preview.
 * Confirming a file name saves resizedBitmap through ImageSaveTask, and onImageSaved opens
 * ResultActivity.
 */
package com.beldarex.mivi.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.R;
import com.beldarex.mivi.ResultActivity;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.CropBaseBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.dialog.LoaderDialog;
import com.beldarex.mivi.model.Media;

import app.ads.net.ImageSaveTask;
import flutter.android.utils.BitmapUtils;
import flutter.android.utils.FileUtils;

public class ResizeFragment extends BaseFragment implements
        FileNameDialog.FileNameListener, ImageSaveTask.ImageSaveListener {

    CropBaseBinding binding;

    Media media;

    /**
     * originalBitmap stays untouched as the source of every rescale. resizedBitmap is the last
     * accepted preview and is what gets saved.
     */
    Bitmap originalBitmap, resizedBitmap;

    FileNameDialog dialog;

    LoaderDialog tracker;

    int originalWidth, originalHeight;
    /**
     * Shared by all three bars. The width bar changes only targetWidth and the height bar only
     * targetHeight, so their effects combine, while the scale bar overwrites both.
     */
    int targetWidth, targetHeight;

    // Seek bars run from minProgress to maxProgress percent of the original size.
    int maxProgress = 200;
    int minProgress = 10;

    @Override
    public void onNameConfirmed(String fileName) {

        if(dialog != null){

            if(dialog.isShowing()){

                dialog.dismiss();
            }
        }

        String outputPath =
                FileUtils.buildOutputPath(fileName, fontManager.toolName, media.getExtension());

        // The bitmap saved is resizedBitmap, the last size that passed the 10 pixel check.
        tracker.showLoader();

        new ImageSaveTask(getContext(), null, resizedBitmap, outputPath, false, this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onImageSaved(String outputPath) {

        tracker.hideLoader();
        // A null path means no file was written: the loader is closed and the screen stays.
        if (outputPath == null) return;

        Intent intent = new Intent(getContext(), ResultActivity.class);

        intent.putExtra("output", outputPath);

        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstance) {

        media = getArguments().getParcelable("input");

        tracker = new LoaderDialog(getContext());

        binding = DataBindingUtil.inflate(layoutInflater, R.layout.rotate_fragment, viewGroup, false);

        return binding.getRoot();
    }

    @Override
    public void onCancel() {

        // Only closes the dialog; the chosen size is kept for a later attempt.
        if(dialog != null){

            if(dialog.isShowing()){

                dialog.dismiss();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);

        // The shared layout's button row is hidden and the ratio row is shown, giving this screen
        // the choice between uniform and separate scaling.
        binding.buttonLinear.setVisibility(View.GONE);

        binding.ratioLayout.setVisibility(View.VISIBLE);

        // Sizes scale from a 720 x 1280 reference with integer division; on a 1080 x 1920 screen s
        // is 15 and e is 225 pixels. scaleLayout and freeScaleLayout share one params object, so
        // whichever is visible takes the same space.
        int s = 10*fontManager.width/720;
        int e = 150*fontManager.height/1280;

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, e);
        param.leftMargin = param.rightMargin = s;
        param.bottomMargin = param.topMargin = 15*fontManager.height/720;


        binding.scaleLayout.setLayoutParams(param);

        binding.freeScaleLayout.setLayoutParams(param);


        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        s = 10* fontManager.width / 720;
        int ss = 15*fontManager.height / 720;

        lay.leftMargin = lay.rightMargin = s;
        lay.bottomMargin = ss;

        binding.ratioLayout.setLayoutParams(lay);


        binding.scaleLayout.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param1.leftMargin = 15*fontManager.width/720;


        binding.scaleLabel.setLayoutParams(param1);
        binding.widthLabel.setLayoutParams(param1);
        binding.heightLabel.setLayoutParams(param1);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.leftMargin = layoutParams.rightMargin = 10*fontManager.width/720;

        layoutParams.topMargin = 15*fontManager.height/1280;

        binding.scaleSeekBar.setLayoutParams(layoutParams);
        binding.widthSeekBar.setLayoutParams(layoutParams);
        binding.heightSeekBar.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);

        s = 7*fontManager.height/1280;

        param2.rightMargin = param2.leftMargin
                = param2.bottomMargin = param2.topMargin = s;

        binding.imageFrame.setLayoutParams(param2);

        int wi = 250 * fontManager.width / 720;

        LinearLayout.LayoutParams param6 = new LinearLayout.LayoutParams
                (wi, ViewGroup.LayoutParams.WRAP_CONTENT);

        binding.ratioLabel.setLayoutParams(param6);

        FrameLayout.LayoutParams layoutParams1 = new
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        // The image view wraps its content and is centred in the frame, instead of being stretched
        // to fill it.
        binding.imageView.setLayoutParams(layoutParams1);

        e = 100*fontManager.height /1280;

        LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, e);

        binding.actionButton.setLayoutParams(param3);

        int es = 60*fontManager.height / 1280;
        int e1 = 10*fontManager.width/720;

        LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(es, es);

        param4.rightMargin = e1;

        binding.actionIcon.setLayoutParams(param4);

        applyRipple(binding.actionButton);

        fontManager.setTextSize(binding.scaleLabel, 35);

        fontManager.setTextSize(binding.widthLabel, 30);

        fontManager.setTextSize(binding.heightLabel, 30);

        fontManager.setTextSize(binding.fixButton, 35);

        fontManager.setTextSize(binding.noFixButton, 35);

        fontManager.setTextSize(binding.ratioLabel, 30);

        fontManager.setTextSize(binding.actionText, 37);

        binding.actionIcon.setImageResource(R.drawable.ic_resize);
        binding.actionText.setText(stringOf(R.string.resize) + " " +stringOf(R.string.image));

        dialog = new FileNameDialog(getContext(), this);

        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(dialog != null){

                    dialog.show();

                    String fileName = FileUtils.generateFileName(fontManager.toolKey);

                    dialog.setFileName(fileName);
                }
            }
        });

        // If decoding throws, the exception is logged and the size fields stay 0; only the action
        // button is disabled after that.
        try {

            originalBitmap = BitmapUtils.decodeFile(media.getPath());
            binding.imageView.setImageBitmap(originalBitmap);
            resizedBitmap = originalBitmap;
            // The target starts equal to the original, so the labels first read a ratio of 1.00x.
            originalWidth = targetWidth = originalBitmap.getWidth();
            originalHeight = targetHeight = originalBitmap.getHeight();

        } catch (Exception e3) {
            e3.printStackTrace();
        }

        if(originalBitmap == null){

            binding.actionButton.setEnabled(false);
        }

        binding.ratioLabel.setText(stringOf(R.string.aspect_ratio) + " : ");

        // R.id.fix shows the uniform bar and R.id.nofix shows the width and height bars. Switching
        // does not reset targetWidth or targetHeight, so a size set in one mode carries into the
        // other until a bar moves.
        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                if(i == R.id.fix){

                    binding.scaleLayout.setVisibility(View.VISIBLE);
                    binding.freeScaleLayout.setVisibility(View.GONE);
                }

                else if(i == R.id.nofix){

                    binding.scaleLayout.setVisibility(View.GONE);
                    binding.freeScaleLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        float widthRatio = (float)targetWidth / originalWidth;
        float heightRatio = (float)targetHeight / originalHeight;

        binding.scaleLabel.setText(stringOf(R.string.resolution) + " : " +
                targetWidth + " x " + targetHeight + " (" + String.format("%.2f", widthRatio) +
                "x)");

        binding.widthLabel.setText(stringOf(R.string.width) + " : " +
                targetWidth + " (" + String.format("%.2f", widthRatio) + "x)");

        binding.heightLabel.setText(stringOf(R.string.height) + " : " +
                targetHeight + " (" + String.format("%.2f", heightRatio) + "x)");

        // Progress runs from 0 to maxProgress - minProgress = 190 and maps to minProgress +
        // progress percent. The start value 90 therefore means 100 percent, and the ends mean 10
        // and 200 percent. The listener is attached after setProgress, so this initial value does
        // not rescale.
        binding.scaleSeekBar.setMax(maxProgress - minProgress);

        binding.scaleSeekBar.setProgress(100 - minProgress);

        binding.scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Example: dragging to progress 40 calls resizeByPercent(50).
                resizeByPercent(minProgress + i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // The width and height bars use the same 10 to 200 percent mapping. No bar moves when
        // another one does, so their positions can disagree with the current target size.
        binding.widthSeekBar.setMax(maxProgress - minProgress);

        binding.widthSeekBar.setProgress(100 - minProgress);

        binding.widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                resizeByWidth(minProgress + i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        binding.heightSeekBar.setMax(maxProgress - minProgress);

        binding.heightSeekBar.setProgress(100 - minProgress);

        binding.heightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                resizeByHeight(minProgress + i);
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
     * Always scales from the untouched original, so repeated moves do not compound losses. filter
     * false skips bilinear smoothing, which gives a blockier result.
     */
    private Bitmap scaleBitmap(Bitmap or){

        return Bitmap.createScaledBitmap(or, targetWidth, targetHeight, false);
    }

    private void resizeByPercent(int percent) {

        // Both sides use the same percent and keep the original aspect ratio, which is why the
        // label shows only the width ratio.
        targetWidth = FileUtils.percentOf(originalWidth, percent);
        targetHeight = FileUtils.percentOf(originalHeight, percent);

        float widthRatio = (float)targetWidth / originalWidth;

        binding.scaleLabel.setText(stringOf(R.string.resolution) + " : " +
                targetWidth + " x " + targetHeight + " (" + String.format("%.2f", widthRatio) +
                "x)");

        // The label and the target fields are updated before this check. A size under 10 pixels on
        // either side is therefore shown and kept in the fields, while resizedBitmap and the
        // preview stay at the last accepted size.
        if(targetWidth < 10 || targetHeight < 10){

            showToast("width or height is to low!");
            return;
        }

        resizedBitmap = scaleBitmap(originalBitmap);

        binding.imageView.setImageBitmap(resizedBitmap);
    }

    private void resizeByHeight(int percent) {

        // Only the height changes. targetWidth keeps whatever the width or scale bar last set, so
        // the aspect ratio can change freely.
        targetHeight = FileUtils.percentOf(originalHeight, percent);

        float heightRatio = (float)targetHeight / originalHeight;

        binding.heightLabel.setText(stringOf(R.string.height) + " : " +
                targetHeight + " (" + String.format("%.2f", heightRatio) +
                "x)");

        // The width is checked too, since it may still hold a value under 10 left by an earlier
        // width move.
        if(targetWidth < 10 || targetHeight < 10){

            showToast("width or height is to low!");
            return;
        }

        resizedBitmap = scaleBitmap(originalBitmap);

        binding.imageView.setImageBitmap(resizedBitmap);
    }

    private void resizeByWidth(int percent) {

        // Mirrors resizeByHeight for the width; targetHeight is left as it was.
        targetWidth = FileUtils.percentOf(originalWidth, percent);

        float widthRatio = (float)targetWidth / originalWidth;

        binding.widthLabel.setText(stringOf(R.string.width) + " : " +
                targetWidth + " (" + String.format("%.2f", widthRatio) +
                "x)");

        if(targetWidth < 10 || targetHeight < 10){

            showToast("width or height is to low!");
            return;
        }

        // Each accepted move allocates a new scaled bitmap from the original on the UI thread.
        resizedBitmap = scaleBitmap(originalBitmap);

        binding.imageView.setImageBitmap(resizedBitmap);
    }
}
