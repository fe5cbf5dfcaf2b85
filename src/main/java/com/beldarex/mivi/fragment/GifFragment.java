/*
 * Previews a list of images as an animated loop and lets the user pick a background, an aspect
 * ratio and a frame interval before handing a GIF job to ProcessActivity. The media list arrives
 * as the "input" argument in onCreateView. onActivityCreated decodes it into bitmaps and starts a
 * Timer that swaps the preview image. The interval seek bar, the ratio list and the edit screen's
 * result then restart or resize that preview. The three background fields hold one chosen source
 * at a time, set by the pattern and color callbacks, and a confirmed file name packs frames, size,
 * interval and background into a GIF stored on fontManager.pendingGif.
 */
package com.beldarex.mivi.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.beldarex.mivi.ProcessActivity;
import com.beldarex.mivi.R;
import com.beldarex.mivi.SecondActivity;
import com.beldarex.mivi.adapter.MenuAdapter;
import com.beldarex.mivi.adapter.PatternAdapter;
import com.beldarex.mivi.adapter.RatioAdapter;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.AbstractBackgroundBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.model.GIF;
import com.beldarex.mivi.model.Media;
import com.beldarex.mivi.model.PatternItem;
import com.beldarex.mivi.model.ToolItem;

import flutter.android.utils.BitmapUtils;
import flutter.android.utils.FileUtils;
import flutter.android.view.ColorSeekBar;

import androidx.databinding.DataBindingUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GifFragment extends BaseFragment implements FileNameDialog.FileNameListener, MenuAdapter.MenuListener, PatternAdapter.ImageListener, RatioAdapter.OnRatioClickListener {
    AbstractBackgroundBinding binding;
    ArrayList<Media> medias = new ArrayList<>();

    MenuAdapter effectAdapter;
    ArrayList<ToolItem> effectOptions = new ArrayList<>();
    ArrayList<PatternItem> patternItems = new ArrayList<>();

    String outputName;
    FileNameDialog gifDialog;
    ArrayList<String> ratios = new ArrayList<>();
    RatioAdapter ratioAdapter;

    /**
     * Output and preview size in pixels; starts as a square of half fontManager.height and is
     * recomputed by onRatioSelected.
     */
    int gifWidth, gifHeight;

    /**
     * Interval bounds in milliseconds; the seek bar gets (maxInterval - minInterval) /
     * intervalStep = 9 steps above zero, so it spans 500 to 5000 ms in 500 ms steps.
     */
    int intervalStep = 500;
    int minInterval = 500;
    int maxInterval = 5*1000;
    int frameInterval = 500;

    /**
     * Decoded bitmaps in the same order as medias; frameIndex points at the one on screen and
     * frameTimer advances it.
     */
    ArrayList<Bitmap> frames = new ArrayList<>();
    int frameIndex = 0;
    Timer frameTimer;

    /**
     * Background sources for the output: backgroundPath is checked first, then backgroundResId,
     * then backgroundColor, and the selection callbacks reset the other fields so normally only
     * one is set.
     */
    int backgroundColor = Color.TRANSPARENT;
    int backgroundResId = Color.TRANSPARENT;
    String backgroundPath = null;

    /**
     * Shows one of the three tool panels for a ToolItem type registered in onActivityCreated; any
     * other value leaves the panels as they were.
     */
    private void showPanel(int id){
        if(id == 141){
            binding.backgroundLinear.setVisibility(View.VISIBLE);
            binding.scaleLinear.setVisibility(View.GONE);
            binding.settingLinear.setVisibility(View.GONE);
        } else if(id == 142){
            binding.backgroundLinear.setVisibility(View.GONE);
            binding.scaleLinear.setVisibility(View.VISIBLE);
            binding.settingLinear.setVisibility(View.GONE);
        } else if(id == 136){
            binding.backgroundLinear.setVisibility(View.GONE);
            binding.scaleLinear.setVisibility(View.GONE);
            binding.settingLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Advances the preview one frame and wraps back to the first at the end, so the loop repeats
     * until the timer is cancelled.
     */
    private void nextFrame(){
        frameIndex = frameIndex + 1;
        if (frameIndex >= medias.size()) {
            frameIndex = 0;
        }
        binding.image.setImageBitmap(frames.get(frameIndex));
    }
    /**
     * Cancels any running timer first so only one ever drives the preview, then ticks every
     * frameInterval ms, with the first tick one interval after the start.
     */
    private void startFrameTimer(){
        if (frameTimer != null) {
            frameTimer.cancel();
            frameTimer = null;
        }
        // ---- Start Timer ----
        frameTimer = new Timer();
        frameTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the view update is posted to the UI
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nextFrame();
                    }
                });
            }
        }, frameInterval, frameInterval);
    }

    /**
     * Fits the ratio into the space: wide ratios take the full fontManager.width and are capped at
     * half fontManager.height, tall ratios take half the height and are capped at the width, and
     * squares use half the height on both sides. With width 720 and height 1280, "16:9" gives 720
     * x 405 (under the 640 cap), "9:16" gives 360 x 640 and "1:1" gives 640 x 640; integer
     * division truncates.
     */
    @Override
    public void onRatioSelected(int position) {
        String ratio = ratios.get(position);
        String[] ratioParts = ratio.split(":");
        int ratioWidth = Integer.parseInt(ratioParts[0]);
        int ratioHeight = Integer.parseInt(ratioParts[1]);

        if (ratioWidth > ratioHeight) {
            gifWidth = fontManager.width;
            gifHeight = gifWidth * ratioHeight / ratioWidth;
            int fitSize = fontManager.height/2;
            if (gifHeight > fitSize) {
                gifHeight = fitSize;
                gifWidth = gifHeight * ratioWidth / ratioHeight;
            }
        } else if (ratioWidth < ratioHeight) {
            gifHeight = fontManager.height/2;
            gifWidth = gifHeight * ratioWidth / ratioHeight;
            int fitSize = fontManager.width;
            if (gifWidth > fitSize) {
                gifWidth = fitSize;
                gifHeight = gifWidth * ratioHeight / ratioWidth;
            }
        } else { // 1:1 square
            gifWidth = fontManager.height/2;
            gifHeight = fontManager.height/2;
        }
        // Resizing the preview frame keeps the on-screen preview at the same size that is later
        // passed to the GIF.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                gifWidth, gifHeight, 1);
        binding.imageFrame.setLayoutParams(params);
    }

    /**
     * Builds the GIF job from the current state and passes it to ProcessActivity through
     * fontManager.pendingGif; the intent itself only carries the "special" flag.
     */
    @Override
    public void onNameConfirmed(String fileName) {
        if (gifDialog != null && gifDialog.isShowing()) {
            gifDialog.dismiss();
        }
        String destPath = FileUtils.buildOutputPath(fileName, fontManager.toolName, "gif");

        // Renders the chosen background at output size; when path, resource and color are all
        // unset the GIF gets a null background.
        Bitmap backgroundBitmap = null;
        if(backgroundPath != null) backgroundBitmap = FileUtils.bitmapFromFile(getActivity(), backgroundPath, gifWidth, gifHeight);
        else if(backgroundResId != Color.TRANSPARENT) backgroundBitmap = FileUtils.bitmapFromResource(getActivity(),
                backgroundResId, gifWidth, gifHeight);
        else if(backgroundColor != Color.TRANSPARENT) backgroundBitmap = FileUtils.bitmapFromColor(backgroundColor, gifWidth, gifHeight);

        GIF gif = new GIF();
        gif.setInterval(frameInterval);
        gif.setFrames(frames);

        gif.setWidth(gifWidth);
        gif.setHeight(gifHeight);

        gif.setBackground(backgroundBitmap);
        gif.setOutputPath(destPath);

        fontManager.pendingGif = gif;
        Intent nextScreen = new Intent(getActivity(), ProcessActivity.class);
        nextScreen.putExtra("special", true);
        startActivity(nextScreen);
    }

    @Override
    public void onToolSelected(int position) {
        showPanel(effectOptions.get(position).getType());
    }

    /**
     * Prefers the pattern's file when it exists on disk, loading it into the preview with Glide;
     * otherwise uses the bundled drawable as the view background and clears the image so it shows
     * through. In both branches a previously picked color is dropped.
     */
    @Override
    public void onPatternSelected(int position) {
        backgroundColor = Color.TRANSPARENT;
        if(patternItems.get(position).getFilePath() != null && (new File(patternItems.get(position).getFilePath()).exists())){
            backgroundResId = Color.TRANSPARENT;
            backgroundPath = patternItems.get(position).getFilePath();
            com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(getActivity()).load(new File(backgroundPath));
            request.placeholder(R.drawable.empty_photo);
            request.into(binding.backgroundImage);
        } else {
            backgroundPath = null;
            binding.backgroundImage.setImageResource(Color.TRANSPARENT);
            backgroundResId = patternItems.get(position).getResId();
            binding.backgroundImage.setBackgroundResource(backgroundResId);
        }
    }

    /**
     * Sizes the views, decodes the input frames, starts the preview loop and wires up the tool
     * menu, background pickers, ratio list, interval seek bar and edit button. It needs medias
     * from onCreateView to hold at least one item, since frames.get(0) is shown at once.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        gifWidth = fontManager.height/2;
        gifHeight = fontManager.height/2;
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                gifWidth, gifHeight, 1);
        binding.imageFrame.setLayoutParams(imageParams);

        // Sizes scale with fontManager.height against a 1280 base and fontManager.width against a
        // 720 base, so at a height of 1280 the action button is 100 px tall.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, fontManager.height*100/1280);
        binding.actionButton.setLayoutParams(param);
        param = new LinearLayout.LayoutParams(fontManager.height*60/1280, fontManager.height*60/1280);
        param.rightMargin = fontManager.width*10/720;
        binding.actionIcon.setLayoutParams(param);

        param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                fontManager.height*50/1280);
        param.gravity = Gravity.RIGHT;
        param.rightMargin = fontManager.height*15/1280;
        param.bottomMargin = fontManager.height*15/1280;
        binding.editButton.setLayoutParams(param);

        param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(fontManager.width*10/720, 0, fontManager.width*10/720,
                fontManager.height*5/720);
        binding.intervalLinear.setLayoutParams(param);

        applyRipple(binding.actionButton);
        fontManager.setTextSize(binding.editButton, 25);
        fontManager.setTextSize(binding.actionText, 37);
        fontManager.setTextSize(binding.intervalText, 30);
        fontManager.setTextSize(binding.patternRadioButton, 35);
        fontManager.setTextSize(binding.colorRadioButton, 35);

        binding.actionIcon.setImageResource(R.drawable.ic_gif);
        binding.actionText.setText(stringOf(R.string.create_gif));

        outputName = FileUtils.generateFileName(fontManager.toolKey);
        gifDialog = new FileNameDialog(getActivity(), this);

        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(gifDialog != null){
                    gifDialog.show();
                    // A fresh default name is generated each time the dialog opens, after show()
                    // has been called.
                    outputName = FileUtils.generateFileName(fontManager.toolKey);
                    gifDialog.setFileName(outputName);
                }
            }
        });

        // Every media path is decoded once up front; the timer then only swaps bitmaps already in
        // memory.
        for (int i = 0; i < medias.size(); i++){
            frames.add(BitmapUtils.decodeFile(medias.get(i).getPath()));
        }
        frameIndex = 0;
        binding.image.setImageBitmap(frames.get(frameIndex));
        startFrameTimer();

        effectOptions.add(new ToolItem(stringOf(R.string.background), R.drawable.ic_background, 141));
        effectOptions.add(new ToolItem(stringOf(R.string.scale), R.drawable.ic_scale, 142));
        effectOptions.add(new ToolItem(stringOf(R.string.adjust), R.drawable.ic_adjust, 136));
        effectAdapter = new MenuAdapter(getActivity(), effectOptions, GifFragment.this);
        binding.recyclerView.setAdapter(effectAdapter);

        // Starts in pattern mode, matching the radio listener's pattern branch.
        binding.colorSeekBar.setVisibility(View.GONE);
        binding.recyclerViewBack.setVisibility(View.VISIBLE);
        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.color){
                    binding.colorSeekBar.setVisibility(View.VISIBLE);
                    binding.recyclerViewBack.setVisibility(View.GONE);
                } else if(checkedId == R.id.pattern){
                    binding.colorSeekBar.setVisibility(View.GONE);
                    binding.recyclerViewBack.setVisibility(View.VISIBLE);
                }
            }
        });

        // Registers 81 patterns, cb0 to cb80, each with both a drawable id and a file path;
        // onPatternSelected picks the file when it exists and the drawable otherwise.
        for (int i = 0; i < 81; i++){
            PatternItem patternItem = new PatternItem();
            int resId = drawableId("cb"+i);
            patternItem.setResId(resId);
            patternItem.setFilePath(getFilePath("cb"+i+".png"));
            patternItems.add(patternItem);
        }
        PatternAdapter patternAdapter = new PatternAdapter(getActivity(), patternItems, GifFragment.this);
        binding.recyclerViewBack.setAdapter(patternAdapter);

        binding.colorSeekBar.setOnColorChangeListener(new ColorSeekBar.ColorChangeListener() {
            @Override
            public void onColorChanged(int color) {
                backgroundColor = color;
                backgroundResId = Color.TRANSPARENT;
                backgroundPath = null;
                binding.backgroundImage.setImageResource(Color.TRANSPARENT);
                binding.backgroundImage.setBackgroundColor(color);
            }

            @Override
            public void onColorSelected(int color) {

            }
        });

        // Each entry must be two integers separated by a colon, because onRatioSelected splits and
        // parses it.
        ratios = new ArrayList<>();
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

        ratioAdapter = new RatioAdapter(getActivity(), ratios, GifFragment.this);
        binding.recyclerViewScale.setAdapter(ratioAdapter);

        // The bar counts steps, not milliseconds; progress 3 maps to 500 + 3 * 500 = 2000 ms.
        binding.intervalSeekBar.setMax((maxInterval - minInterval) / intervalStep);
        binding.intervalSeekBar.setProgress(0);
        binding.intervalText.setText(stringOf(R.string.interval)+" : "+frameInterval+" ms");
        binding.intervalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // map progress to an interval between minInterval and maxInterval
                frameInterval = minInterval + (progress * intervalStep);
                binding.intervalText.setText(stringOf(R.string.interval)+" : "+frameInterval+" ms");
                // Restarting the timer applies the new interval at once instead of at the next
                // reschedule.
                startFrameTimer();
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // Initial state: background panel visible and the cb0 drawable as the background source.
        showPanel(141);
        backgroundColor = Color.TRANSPARENT;
        backgroundResId = R.drawable.cb0;
        backgroundPath = null;

        binding.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toolType is set before launching the editor and reset in onActivityResult on any
                // result.
                fontManager.toolType = 144;
                Intent nextScreen = new Intent(getActivity(), SecondActivity.class);
                nextScreen.putParcelableArrayListExtra("input", medias);
                startActivityForResult(nextScreen, 15);
            }
        });
    }

    /**
     * Only result code 11 for request 15 replaces the media list and frames; any other result
     * leaves the preview as it was, though toolType is reset first in every case.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fontManager.toolType = 112;
        if (resultCode == 11) {
            if (requestCode == 15) {
                // Rebuilds frames from the returned list and restarts the loop at the first frame.
                medias = data.getParcelableArrayListExtra("data");
                frames.clear();
                frames = new ArrayList<>();
                for (int i = 0; i < medias.size(); i++){
                    frames.add(BitmapFactory.decodeFile(medias.get(i).getPath()));
                }
                frameIndex = 0;
                binding.image.setImageBitmap(frames.get(frameIndex));
                startFrameTimer();
            }
        }
    }

    @Override
    public void onCancel() {
        if (gifDialog != null && gifDialog.isShowing()) {
            gifDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The media list is read here so that onActivityCreated can decode it.
        medias = getArguments().getParcelableArrayList("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.gif_fragment, container, false);
        return binding.getRoot();
    }

    /**
     * Cancelling the timer stops further ticks from posting frame changes after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (frameTimer != null) {
            frameTimer.cancel();
            frameTimer = null;
        }
    }
}
