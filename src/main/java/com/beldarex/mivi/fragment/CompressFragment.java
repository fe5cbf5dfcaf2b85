/*
 * Lets the user preview JPEG compression of one image and save it under a chosen name.
 * onCreateView reads the input Media and creates the loader, so it must run before
 * onActivityCreated, which uses both. onActivityCreated sizes the views, decodes the image into
 * originalBitmap and wires a 0 to 100 quality seek bar. Each move of that bar re-encodes the
 * original through compressBitmap to refresh the preview. The action button opens the name dialog,
 * and onNameConfirmed hands the original and the current quality to ImageSaveTask on the thread
 * pool. onImageSaved then closes the loader and opens ResultActivity with the saved path.
 */
package com.beldarex.mivi.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.R;
import com.beldarex.mivi.ResultActivity;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.CropBaseBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.dialog.LoaderDialog;
import com.beldarex.mivi.model.Media;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import app.ads.net.ImageSaveTask;
import flutter.android.utils.BitmapUtils;
import flutter.android.utils.FileUtils;

public class CompressFragment extends BaseFragment implements
        FileNameDialog.FileNameListener, ImageSaveTask.ImageSaveListener {

    CropBaseBinding binding;

    Media media;

    /**
     * originalBitmap is the decoded input and is not reassigned after decoding. compressedBitmap
     * is only the preview, rebuilt from the original on every seek bar move, so compression never
     * stacks on an already compressed image.
     */
    Bitmap originalBitmap, compressedBitmap;

    FileNameDialog dialog;

    LoaderDialog tracker;

    @Override
    public void onNameConfirmed(String fileName) {

        // The dialog is closed before the save starts. The output extension comes from the input
        // Media, so the saved name keeps the source file's extension.
        if(dialog != null){

            if(dialog.isShowing()){

                dialog.dismiss();
            }
        }

        String outputPath =
                FileUtils.buildOutputPath(fileName, fontManager.toolName, media.getExtension());

        // The loader stays up until onImageSaved, which hides it whether or not the save produced
        // a path.
        tracker.showLoader();

        // The original is written once, at the chosen quality (at least 1), as the preview shows it.
        ImageSaveTask task = new ImageSaveTask(getContext(), null, originalBitmap, outputPath, false, this);
        task.quality = Math.max(1, binding.scaleSeekBar.getProgress());
        // Runs on the shared thread pool instead of AsyncTask's default serial executor, so it
        // does not wait behind other queued AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onImageSaved(String outputPath) {

        tracker.hideLoader();
        // A null path means no result: the loader is already hidden and the user stays on this
        // screen.
        if (outputPath == null) return;

        Intent intent = new Intent(getContext(), ResultActivity.class);

        intent.putExtra("output", outputPath);

        startActivity(intent);
    }

    @Override
    public void onCancel() {

        // Only closes the dialog; nothing has been started yet, so nothing else needs undoing.
        if(dialog != null){

            if(dialog.isShowing()){

                dialog.dismiss();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);

        // The shared layout's button row is hidden and scaleLayout is shown, leaving a single
        // quality slider on this screen.
        binding.buttonLinear.setVisibility(View.GONE);

        // Sizes scale from a 720 x 1280 reference with integer division. On a 1080 x 1920 screen,
        // s = 10*1080/720 = 15 and e = 150*1920/1280 = 225 pixels.
        int s = 10*fontManager.width/720;
        int e = 150*fontManager.height/1280;

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, e);
        param.leftMargin = param.rightMargin = s;
        param.bottomMargin = param.topMargin = 15*fontManager.height/720;


        binding.scaleLayout.setLayoutParams(param);

        binding.scaleLayout.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param1.leftMargin = param1.rightMargin = 15*fontManager.width/720;


        binding.scaleLabel.setLayoutParams(param1);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.leftMargin = layoutParams.rightMargin = 10*fontManager.width/720;

        layoutParams.topMargin = 15*fontManager.height/1280;

        binding.scaleSeekBar.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);

        s = 7*fontManager.height/1280;

        param2.rightMargin = param2.leftMargin
                = param2.bottomMargin = param2.topMargin = s;

        binding.imageFrame.setLayoutParams(param2);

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

        fontManager.setTextSize(binding.actionText, 37);

        binding.actionIcon.setImageResource(R.drawable.ic_compress);
        binding.actionText.setText(stringOf(R.string.compress_image));

        dialog = new FileNameDialog(getContext(), this);

        // Each click proposes a freshly generated name, so reopening the dialog does not keep the
        // previous suggestion.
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

        try {

            // If decoding throws, the exception is logged and originalBitmap stays null, which the
            // check below handles.
            originalBitmap = BitmapUtils.decodeFile(media.getPath());
            binding.imageView.setImageBitmap(originalBitmap);
            compressedBitmap = originalBitmap;

        } catch (Exception e3) {
            e3.printStackTrace();
        }

        // With no image, the slider and the button are disabled. This keeps compressBitmap and the
        // save from being reached with a null bitmap.
        if(originalBitmap == null){

            binding.scaleSeekBar.setEnabled(false);
            binding.actionButton.setEnabled(false);
        }

        binding.scaleLabel.setText(stringOf(R.string.compress) + " " +
                stringOf(R.string.percentage) + " : 100");

        // Max is set before progress. The listener is attached only afterwards, so starting at 100
        // triggers no re-encode and the first preview is the untouched original.
        binding.scaleSeekBar.setMax(100);

        binding.scaleSeekBar.setProgress(100);

        binding.scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                binding.scaleLabel.setText(stringOf(R.string.compress) + " " +
                        stringOf(R.string.percentage) + " : " + i);
                // Each change re-encodes from originalBitmap on the UI thread. At progress 30, the
                // preview is the original encoded as JPEG at quality 30 and decoded back.
                compressedBitmap = compressBitmap(originalBitmap);
                binding.imageView.setImageBitmap(compressedBitmap);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstance) {

        // The "input" Media supplies the path decoded below and the extension used for the output
        // name.
        media = getArguments().getParcelable("input");

        tracker = new LoaderDialog(getContext());

        binding = DataBindingUtil.inflate(layoutInflater, R.layout.rotate_fragment, viewGroup, false);

        return binding.getRoot();
    }

    // Re-encodes the bitmap as JPEG with the seek bar value as quality (at least 1).
    private Bitmap compressBitmap(Bitmap source) {

        // The JPEG never touches disk. Decoding its bytes back gives a bitmap that carries the
        // JPEG losses, and that bitmap is what the preview shows.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        int quality = binding.scaleSeekBar.getProgress();

        if(quality <= 0){

            quality = 1;
        }

        source.compress(Bitmap.CompressFormat.JPEG, quality, bos);

        return BitmapFactory.decodeStream
                (new ByteArrayInputStream(bos.toByteArray()), null, null);
    }
}
