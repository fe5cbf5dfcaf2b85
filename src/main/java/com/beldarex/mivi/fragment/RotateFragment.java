/*
 * Rotates or flips a decoded image in 90-degree turns and mirrors, then saves the result as a new
 * file. onActivityCreated sizes the views and decodes the media into bitmap. Each button replaces
 * bitmap with a transformed copy, so operations build on each other in click order. Confirming a
 * file name shows a loader and runs ImageSaveTask on a thread pool with the current bitmap.
 * onImageSaved hides the loader and opens ResultActivity with the saved uri.
 */
package com.beldarex.mivi.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import app.ads.net.ImageSaveTask;

import com.beldarex.mivi.R;
import com.beldarex.mivi.ResultActivity;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.CropBaseBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.dialog.LoaderDialog;
import com.beldarex.mivi.model.Media;

import flutter.android.utils.BitmapUtils;
import flutter.android.utils.FileUtils;

public class RotateFragment extends BaseFragment implements FileNameDialog.FileNameListener,
        ImageSaveTask.ImageSaveListener, View.OnClickListener {

    CropBaseBinding binding;
    /**
     * Current edited image; each transform swaps in a new bitmap, and this field is what gets
     * saved.
     */
    Bitmap bitmap;
    Media media;
    FileNameDialog progressDialog;
    /**
     * Created in onCreateView, shown while the save task runs and hidden in onImageSaved.
     */
    LoaderDialog exportHelper;

    // Mirrors vertically when vertical is true, horizontally otherwise.
    private void flip(boolean vertical) {
        Bitmap bmp = bitmap;
        Matrix matrix = new Matrix();
        if (vertical) matrix.preScale(1.0f, -1.0f); else matrix.preScale(-1.0f, 1.0f);
        // A negative scale mirrors about the origin, and createBitmap shifts the result back into
        // view; filtering is on, and the size stays the same.
        bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        binding.imageView.setImageBitmap(bitmap);
    }

    /**
     * postRotate(-90) turns the image a quarter turn counter-clockwise, so a 400x300 bitmap
     * becomes 300x400.
     */
    private void rotateCounterClockwise() {
        Matrix matrix = new Matrix();
        matrix.postRotate(-90);
        Bitmap bmp = bitmap;
        bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        binding.imageView.setImageBitmap(bitmap);
    }

    /**
     * Same as rotateCounterClockwise but with +90 degrees; four clicks return the original
     * orientation.
     */
    private void rotateClockwise() {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        Bitmap bmp = bitmap;
        bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        binding.imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onNameConfirmed(String fileName) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The saved file keeps the source image's extension.
        String path = FileUtils.buildOutputPath(fileName, fontManager.toolName, media.getExtension());
        exportHelper.showLoader();
        // The save runs on the thread pool so encoding does not block the UI; this fragment
        // receives the result through onImageSaved.
        ImageSaveTask task = new ImageSaveTask(getActivity(), null, bitmap, path, false, this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (7 * fontManager.height) / 1280;
        buttonParams.leftMargin = buttonParams.bottomMargin = buttonParams.rightMargin = margin;
        binding.buttonLinear.setLayoutParams(buttonParams);


        // Icon sizes scale with screen width from a 720-pixel reference; at 1080 wide this is 80 *
        // 1080 / 720 = 120 px.
        int iconSize = (80 * fontManager.width) / 720;
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        binding.leftIcon.setLayoutParams(linearParams);
        binding.rightIcon.setLayoutParams(linearParams);
        binding.flipHIcon.setLayoutParams(linearParams);
        binding.flipVIcon.setLayoutParams(linearParams);

        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParams.bottomMargin = (7 * fontManager.height) / 1280;
        binding.leftText.setLayoutParams(nameParams);
        binding.rightText.setLayoutParams(nameParams);
        binding.flipHText.setLayoutParams(nameParams);
        binding.flipVText.setLayoutParams(nameParams);

        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        int frameMargin = (7 * fontManager.height) / 1280;
        frameParams.rightMargin = frameParams.leftMargin = frameParams.bottomMargin = frameParams.topMargin = frameMargin;
        binding.imageFrame.setLayoutParams(frameParams);

        int height = (100 * fontManager.height) / 1280;
        LinearLayout.LayoutParams functionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        binding.actionButton.setLayoutParams(functionParams);

        int iconsSize = (60 * fontManager.height) / 1280;
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconsSize, iconsSize);
        iconParams.rightMargin = (10 * fontManager.width) / 720;
        binding.actionIcon.setLayoutParams(iconParams);

        applyRipple(binding.actionButton);
        applyRipple(binding.leftButton);
        applyRipple(binding.rightButton);
        applyRipple(binding.flipHButton);
        applyRipple(binding.flipVButton);

        fontManager.setTextSize(binding.leftText, 25);
        fontManager.setTextSize(binding.rightText, 25);
        fontManager.setTextSize(binding.flipHText, 25);
        fontManager.setTextSize(binding.flipVText, 25);
        fontManager.setTextSize(binding.actionText, 37);

        progressDialog = new FileNameDialog(getActivity(), this);
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only when an image is loaded, so onNameConfirmed always has a
                // bitmap to save.
                if (progressDialog != null && bitmap != null) {
                    progressDialog.show();
                    String path = FileUtils.generateFileName(fontManager.toolKey);
                    progressDialog.setFileName(path);
                }
            }
        });

        binding.leftButton.setOnClickListener(this);
        binding.rightButton.setOnClickListener(this);
        binding.flipHButton.setOnClickListener(this);
        binding.flipVButton.setOnClickListener(this);

        // If loading fails, bitmap stays null, and later rotate, flip or save calls do nothing.
        try {
            bitmap = BitmapUtils.decodeFile(media.getPath());
            binding.imageView.setImageBitmap(bitmap);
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
        media = getArguments().getParcelable("input");
        // Created here rather than in onActivityCreated, so it exists before any name confirmation
        // can use it.
        exportHelper = new LoaderDialog(getActivity());
        binding = DataBindingUtil.inflate(inflater, R.layout.rotate_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        // Every button needs a loaded bitmap, since each transform reads its width and height.
        if (bitmap == null) return;
        if (view == binding.leftButton) {
            rotateCounterClockwise();
        } else if (view == binding.rightButton) {
            rotateClockwise();
        } else if (view == binding.flipHButton) {
            flip(false);
        } else if (view == binding.flipVButton) {
            flip(true);
        }
    }

    @Override
    public void onImageSaved(String uri) {
        // The loader is hidden before the null check so it is dismissed even when saving fails.
        exportHelper.hideLoader();
        if (uri == null) return;
        Intent intent = new Intent(getActivity(), ResultActivity.class);
        // ResultActivity reads the saved file's uri from the "output" extra.
        intent.putExtra("output", uri);
        startActivity(intent);
    }
}
