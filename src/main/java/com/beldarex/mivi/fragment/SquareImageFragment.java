/*
 * Puts an image on a square frame whose background is either a blurred copy of the image, a
 * pattern, a solid color or a color picked from the image. The input Media arrives as a fragment
 * argument. onActivityCreated decodes it into originalBitmap and starts with the blur panel and a
 * blurred preview. The tool menu calls onToolSelected, which switches panels through showPanel,
 * and the pattern, color and picker listeners each repaint backgroundImage. Saving passes through
 * FileNameDialog and onNameConfirmed to an ImageSaveTask. When that task reports back in
 * onImageSaved, the loader hides and ResultActivity opens.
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
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.R;
import com.beldarex.mivi.ResultActivity;
import com.beldarex.mivi.adapter.MenuAdapter;
import com.beldarex.mivi.adapter.PatternAdapter;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.AbstractBackgroundEditBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.dialog.LoaderDialog;
import com.beldarex.mivi.model.Media;
import com.beldarex.mivi.model.PatternItem;
import com.beldarex.mivi.model.ToolItem;

import app.ads.net.BlurProcessor;
import app.ads.net.ImageSaveTask;

import flutter.android.utils.BitmapUtils;
import flutter.android.utils.FileUtils;
import flutter.android.view.ColorSeekBar;
import flutter.android.view.PixelTouchHelper;

import java.io.File;
import java.util.ArrayList;

public class SquareImageFragment extends BaseFragment implements FileNameDialog.FileNameListener, MenuAdapter.MenuListener,
        PatternAdapter.ImageListener, ImageSaveTask.ImageSaveListener{

    ArrayList<ToolItem> toolOptions = new ArrayList<>();
    MenuAdapter toolAdapter;
    /**
     * media comes from the "input" argument and supplies both the path to decode and the extension
     * of the saved file.
     */
    AbstractBackgroundEditBinding binding; Media media;
    ArrayList<PatternItem> patternItems = new ArrayList<>();
    /**
     * colorPickerView samples colors from binding.image and is enabled only while the picker panel
     * is shown.
     */
    FileNameDialog progressDialog; String outputPath; PixelTouchHelper colorPickerView;
    /**
     * originalBitmap is the decoded input and the source for every blur. previewBitmap holds the
     * latest blurred background.
     */
    Bitmap originalBitmap, previewBitmap; LoaderDialog loadingDialog;

    @Override
    public void onNameConfirmed(String outputFileName) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The saved file keeps the input's extension.
        String outPath = FileUtils.buildOutputPath(outputFileName, fontManager.toolName, media.getExtension());
        loadingDialog.showLoader();
        // The frame view, originalBitmap and the output path go to ImageSaveTask, which runs on
        // the thread pool executor and reports to onImageSaved.
        new ImageSaveTask(getActivity(), binding.imageFrame,
                originalBitmap, outPath, true, this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Shows the panel of the selected tool; only the color picker enables touch picking
    private void showPanel(int id){
        // Any other id changes nothing, so the current panel and picker state stay as they are.
        if (id == 156){
            // pattern
            binding.patternRecyclerView.setVisibility(View.VISIBLE);
            binding.blurSeekBar.setVisibility(View.GONE);
            binding.colorSeekBar.setVisibility(View.GONE);
            binding.pickerHintText.setVisibility(View.GONE);
            colorPickerView.setEnabled(false);
        }else if(id == 126){
            // blur
            binding.patternRecyclerView.setVisibility(View.GONE);
            binding.blurSeekBar.setVisibility(View.VISIBLE);
            binding.colorSeekBar.setVisibility(View.GONE);
            binding.pickerHintText.setVisibility(View.GONE);
            colorPickerView.setEnabled(false);
        }else if (id == 157){
            // color
            binding.patternRecyclerView.setVisibility(View.GONE);
            binding.blurSeekBar.setVisibility(View.GONE);
            binding.colorSeekBar.setVisibility(View.VISIBLE);
            binding.pickerHintText.setVisibility(View.GONE);
            colorPickerView.setEnabled(false);
        }else if (id == 158){
            // color picker
            binding.patternRecyclerView.setVisibility(View.GONE);
            binding.blurSeekBar.setVisibility(View.GONE);
            binding.colorSeekBar.setVisibility(View.GONE);
            binding.pickerHintText.setVisibility(View.VISIBLE);
            colorPickerView.setEnabled(true);
        }
    }

    @Override
    public void onToolSelected(int position) {
        // Each menu item's type holds one of the four panel ids set up in onActivityCreated.
        showPanel(toolOptions.get(position).getType());
    }

    @Override
    public void onPatternSelected(int position) {
        // A pattern with an existing file on disk is loaded by Glide, with a placeholder shown
        // while it loads. Otherwise the bundled drawable is used as the background.
        if (patternItems.get(position).getFilePath() != null && new File(patternItems.get(position).getFilePath()).exists()){
            com.bumptech.glide.DrawableTypeRequest glideBuilder = com.bumptech.glide.Glide.with(getActivity())
                    .load(new File(patternItems.get(position).getFilePath()));
            glideBuilder.placeholder(R.drawable.empty_photo);
            glideBuilder.into(binding.backgroundImage);
        }else{
            // Clearing the image drawable lets the background resource show, because an ImageView
            // draws its image on top of its background.
            binding.backgroundImage.setImageResource(0);
            binding.backgroundImage.setBackgroundResource(patternItems.get(position).getResId());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingDialog = new LoaderDialog(getActivity());
        int screenWidth = fontManager.height;
        // The square frame's side is half of fontManager.height, so a 1280 px height gives a 640
        // px frame, centered horizontally.
        int imageSize = screenWidth/2;

        FrameLayout.LayoutParams flparams = new FrameLayout.LayoutParams(imageSize, imageSize);
        flparams.gravity = Gravity.CENTER_HORIZONTAL;
        binding.imageFrame.setLayoutParams(flparams);

        // The button height scales from a 1280 base, so it is 150 px on a 1920 px height. The icon
        // margin scales by width/720.
        int height = 100* fontManager.height/ 1280;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        binding.actionButton.setLayoutParams(params);

        height = 60* fontManager.height/ 1280;
        params = new LinearLayout.LayoutParams(height, height);
        params.rightMargin = 10* fontManager.width/ 720;
        binding.actionIcon.setLayoutParams(params);

        applyRipple(binding.actionButton);
        fontManager.setTextSize(binding.actionText, 37);
        fontManager.setTextSize(binding.pickerHintText, 37);

        binding.actionIcon.setImageResource(R.drawable.ic_square);
        binding.actionText.setText(stringOf(R.string.square) + " "+ stringOf(R.string.image));
        // A name is generated here and again on each click, so every dialog opening gets a fresh
        // default.
        outputPath = FileUtils.generateFileName(fontManager.toolKey);
        progressDialog = new FileNameDialog(getActivity(), this);
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressDialog != null){
                    progressDialog.show();
                    outputPath = FileUtils.generateFileName(fontManager.toolKey);
                    progressDialog.setFileName(outputPath);
                }
            }
        });
        // Blur comes first in the menu, matching the initial showPanel(126). The picker entry
        // reuses the color label but has its own icon and id.
        toolOptions.add(new ToolItem(stringOf(R.string.blur), R.drawable.ic_blur, 126));
        toolOptions.add(new ToolItem(stringOf(R.string.pattern), R.drawable.ic_pattern, 156));
        toolOptions.add(new ToolItem(stringOf(R.string.color), R.drawable.ic_color, 157));
        toolOptions.add(new ToolItem(stringOf(R.string.color), R.drawable.ic_picker, 158));
        toolAdapter = new MenuAdapter(getActivity(), toolOptions, this);
        binding.recyclerView.setAdapter(toolAdapter);
        // Builds 81 pattern entries named cb0 through cb80. Each has a drawable id and a file
        // path, and onPatternSelected uses the file only if it exists.
        int count = 81;
        for (int i=0; i<count; i++){
            PatternItem item = new PatternItem();
            item.setResId(drawableId("cb"+i));
            item.setFilePath(getFilePath("cb"+i+".png"));
            patternItems.add(item);
        }
        PatternAdapter patternAdapter = new PatternAdapter(getActivity(), patternItems, this);
        binding.patternRecyclerView.setAdapter(patternAdapter);
        binding.colorSeekBar.setOnColorChangeListener(new ColorSeekBar.ColorChangeListener() {
            @Override
            public void onColorChanged(int color) {
                // Clears the image so the chosen color painted as background is visible.
                binding.backgroundImage.setImageResource(0);
                binding.backgroundImage.setBackgroundColor(color);
            }
            @Override
            public void onColorSelected(int color) {

            }
        });
        // Progress runs from 0 to 24 and starts at the maximum.
        binding.blurSeekBar.setMax(24);
        binding.blurSeekBar.setProgress(24);
        binding.blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The blur is computed once, when the drag ends, rather than on each progress
                // change. Radius is progress+1, so it runs from 1 to 25 and is never 0.
                BlurProcessor blurProcessor = BlurProcessor.create(getActivity());
                blurProcessor.setRadius(binding.blurSeekBar.getProgress()+1);
                // Always blurs originalBitmap, so successive changes do not compound on an already
                // blurred preview.
                previewBitmap = blurProcessor.blur(originalBitmap);
                binding.backgroundImage.setImageBitmap(previewBitmap);
            }
        });
        // Must be created before showPanel runs below, because showPanel calls setEnabled on it.
        colorPickerView = new PixelTouchHelper(binding.image, new PixelTouchHelper.OnColorPickedListener() {
            @Override
            public void onColorPicked(int pickedColor) {
                binding.backgroundImage.setImageResource(0);
                binding.backgroundImage.setBackgroundColor(pickedColor);
            }
        });
        // Starts disabled so that touches on the image pick nothing until the picker tool is
        // chosen.
        colorPickerView.setEnabled(false);
        showPanel(126);
        // Decoded only after the listeners are set, so the blur seek bar's stop handler relies on
        // this bitmap being present by the time the user drags.
        originalBitmap = BitmapUtils.decodeFile(media.getPath());
        binding.image.setImageBitmap(originalBitmap);
        BlurProcessor blurProcessor = BlurProcessor.create(getActivity());
        // The first preview uses the processor without setRadius, so it gets the processor's own
        // default radius rather than the seek bar's value.
        previewBitmap = blurProcessor.blur(originalBitmap);
        binding.backgroundImage.setImageBitmap(previewBitmap);
    }

    @Override
    public void onCancel() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onImageSaved(String image) {
        // The loader hides whatever the result. A null result opens no screen, leaving the user on
        // the editor.
        loadingDialog.hideLoader();
        if (image == null) return;
        Intent i = new Intent(getActivity(), ResultActivity.class);
        // The saved path is passed to ResultActivity under the "output" key.
        i.putExtra("output", image);
        startActivity(i);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The "input" argument must hold the Media before onActivityCreated runs, as
        // onActivityCreated decodes media's path.
        media = getArguments().getParcelable("input");
        // Inflates the square layout into the AbstractBackgroundEditBinding type declared for
        // binding.
        binding = DataBindingUtil.inflate(inflater, R.layout.square_fragment, container, false);
        return binding.getRoot();
    }
}
