/*
 * Runs a photo editor screen that decodes the input media into a bitmap and shows it in stacked
 * views: a source image, a filtered image, an overlay, doodle, draw and sticker layers. Tool pages
 * (EffectFragment instances in a pager) call back through EffectListener to change one layer at a
 * time. Three bitmaps are kept in step: bitmap is the decoded or cropped image, oldBitmap is
 * bitmap after the chosen overlay filter, and finalBitmap is oldBitmap after the adjustment chain.
 * Rotations and flips transform all three together. Saving renders the whole image container
 * through ImageSaveTask, then either opens ResultActivity or, in handle mode, returns the saved
 * media to the calling activity with result code 11.
 */
package com.beldarex.mivi.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;

import com.beldarex.mivi.R;
import com.beldarex.mivi.ResultActivity;
import com.beldarex.mivi.SecondActivity;
import com.beldarex.mivi.adapter.MenuAdapter;
import com.beldarex.mivi.adapter.TabPagerAdapter;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.BaseImageEditorBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.dialog.LoaderDialog;
import com.beldarex.mivi.model.Media;
import com.beldarex.mivi.model.PatternItem;
import com.beldarex.mivi.model.ToolItem;

import imaging.photo.filter.engine.ImageProcessor;
import imaging.photo.filter.engine.OverlayFilter;
import imaging.photo.filter.preset.FilterContext;
import imaging.photo.filter.preset.FilterFactory;
import app.ads.net.ImageSaveTask;

import flutter.android.filter.advanced.FilterChain;
import flutter.android.filter.advanced.Vignette;
import flutter.android.filter.advanced.adjust.WhiteBalance;
import flutter.android.filter.advanced.adjust.Brightness;
import flutter.android.filter.advanced.adjust.Contrast;
import flutter.android.filter.advanced.adjust.Exposure;
import flutter.android.filter.advanced.adjust.Fade;
import flutter.android.filter.advanced.adjust.Sharpen;
import flutter.android.filter.advanced.adjust.Saturation;
import flutter.android.utils.BitmapUtils;
import flutter.android.utils.FileUtils;
import flutter.android.utils.Logger;
import flutter.android.view.draw.DrawView;
import flutter.android.view.sticker.BitmapSticker;

import java.io.File;
import java.util.ArrayList;

public class PhotoEffectFragment extends BaseFragment implements FileNameDialog.FileNameListener, MenuAdapter.MenuListener, EffectFragment.EffectListener, ImageSaveTask.ImageSaveListener {
    /**
     * Assigned in onCreateView, and every view access goes through it, so the other methods only
     * work after that callback.
     */
    BaseImageEditorBinding binding;
    Media media;
    MenuAdapter menuAdapter;
    /**
     * Created in onActivityCreated and shared by the overlay step and the adjustment step; each
     * use calls reset() first so that no image or filter carries over.
     */
    ImageProcessor dpImageProcessor;
    OverlayFilter overlayFilter;
    FilterChain dpFilterChain;
    /**
     * The source image, replaced on crop and transformed on rotate or flip; overlay filters always
     * start from it.
     */
    Bitmap bitmap;
    Bitmap oldBitmap;
    Bitmap finalBitmap;
    /**
     * Asks for an output name; when confirmed, the save continues in onNameConfirmed.
     */
    FileNameDialog progressDialog;
    LoaderDialog loadingHelper;
    /**
     * Last chosen overlay style, kept so it can be reapplied after a crop replaces the bitmap.
     */
    PatternItem dpStyle;
    ArrayList<ToolItem> tabs = new ArrayList<>();
    /**
     * The starting values equal the neutral values checked in applyFilters, so the first call adds
     * no adjustment filter.
     */
    private int brightness = 50;
    private int contrast = 50;
    private int exposure = 50;
    private int highlight = 0;
    private int saturation = 100;
    private int sharpen = 50;
    private int temperature = 30;
    private int vignette = 0;
    /**
     * Bitmap counts per pen pattern: index i loads drawables "pen(i+1)_1" to "pen(i+1)_n" where n
     * is penCounts[i]. It has 22 entries, so valid indexes are 0 to 21.
     */
    int[] penCounts = {4, 5, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 5, 4, 4, 4, 4, 4, 4, 3, 4};

    /**
     * Remembered mode for drawView, restored when a type 135 tool is selected; other tools set
     * drawView to FALSE.
     */
    DrawView.DrawMode drawMode = DrawView.DrawMode.PAINT;
    /**
     * Read from the "what" argument; when true, saving writes to the temp directory and returns a
     * result instead of asking for a name.
     */
    boolean handleMode = false;

    /**
     * Builds the eight tools, each tagged with a type code, and creates one pager page per type.
     * It then puts the doodle, sticker and draw layers in their inactive states; only
     * onToolSelected turns them on.
     */
    private void initTabs() {

        tabs.add(new ToolItem(stringOf(R.string.filter), R.drawable.ic_effect, 137));
        tabs.add(new ToolItem(stringOf(R.string.overlay), R.drawable.ic_overlay, 131));
        tabs.add(new ToolItem(stringOf(R.string.shine), R.drawable.ic_light, 135));
        tabs.add(new ToolItem(stringOf(R.string.rotate), R.drawable.ic_rotate, 116));
        tabs.add(new ToolItem(stringOf(R.string.doodle), R.drawable.ic_doodle, 134));
        tabs.add(new ToolItem(stringOf(R.string.sticker), R.drawable.ic_sticker, 132));
        tabs.add(new ToolItem(stringOf(R.string.adjust), R.drawable.ic_adjust, 136));
        tabs.add(new ToolItem(stringOf(R.string.crop), R.drawable.ic_crop, 122));


        TabPagerAdapter tabAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager());
        for (int i = 0; i < tabs.size(); i++) {
            tabAdapter.addFragment(createTabPage(tabs.get(i).getType()), tabs.get(i).getTitle());
        }

        binding.viewPager.setAdapter(tabAdapter);
        // Keeping every page offscreen means no page is destroyed and rebuilt while switching
        // tools, so each keeps its control state.
        binding.viewPager.setOffscreenPageLimit(tabAdapter.getCount());
        binding.viewPager.setCurrentItem(0);

        binding.doodleView.setStrokeWidth(50);
        binding.doodleView.setColor(Color.BLACK);
        binding.doodleView.setStrokeAlpha(255);
        binding.doodleView.setEraserStrokeWidth(50);
        // Doodling is off until a type 134 tool is selected, so touches on the image do not draw.
        binding.doodleView.setEnable(false);

        binding.stickerView.setBackgroundColor(Color.TRANSPARENT);
        binding.stickerView.setLocked(true);
        binding.stickerView.setConstrained(true);


        menuAdapter = new MenuAdapter(getActivity(), tabs, this);
        binding.menuList.setAdapter(menuAdapter);
        binding.drawView.mode = DrawView.DrawMode.FALSE;
        // Starts with the first pen pattern: penCounts[0] is 4, so pen1_1 through pen1_4 are
        // loaded.
        loadPenBitmaps("pen1", penCounts[0]);
    }

    /**
     * Rebuilds the chain from scratch on every call, so only sliders away from their neutral value
     * add a filter; the neutral values are brightness, contrast, exposure and sharpen 50,
     * saturation 100, temperature 30, highlight and vignette 0. The input is always oldBitmap, never
     * finalBitmap, so adjustments do not stack.
     */
    private void applyFilters() {
        dpFilterChain = new FilterChain();

        if (brightness != 50) {

            // Maps 0 to 100 onto -0.5 to 0.5. For example, 75 gives 0.75 - 0.5 = 0.25.
            float brightnessValue = brightness / 100.0f;
            brightnessValue = brightnessValue - 0.5f;
            dpFilterChain.addFilter(new Brightness(brightnessValue));
        }

        if (contrast != 50) {

            // Contrast is a multiplier around 1.0: the neutral value 50 would give 1.0, and 80
            // gives 0.8 + 0.5 = 1.3.
            float contrastValue = contrast / 100.0f;
            contrastValue = contrastValue + 0.5f;
            dpFilterChain.addFilter(new Contrast(contrastValue));
        }

        if (exposure != 50) {
            // Same mapping as brightness: 20 gives 0.2 - 0.5 = -0.3.
            float exposureValue = exposure / 100.0f;
            exposureValue = exposureValue - 0.5f;
            dpFilterChain.addFilter(new Exposure(exposureValue));
        }

        if (saturation != 100) {
            // 100 gives a factor of 1.0, which is why it is skipped; 150 gives 1.5 and 0 gives
            // 0.0.
            float saturationValue = saturation / 100.0f;
            dpFilterChain.addFilter(new Saturation(saturationValue));
        }

        if (sharpen != 50) {
            // 50 maps to 0, 100 to 1.0 and 0 to -1.0.
            float sharpenValue = sharpen / 50.0f;
            sharpenValue = sharpenValue - 1;
            dpFilterChain.addFilter(new Sharpen(sharpenValue));
        }

        if (vignette != 0) {
            float[] vignetteColor = new float[]{0.0f, 0.0f, 0.0f};
            // vignette * 75 is integer math before the float division. 40 gives 0.75 - 3000 /
            // 10000 = 0.45, and 100 gives 0.0, so larger values move the vignette start toward the
            // centre.
            float vignetteValue = (0.75f - (vignette * 75) / 10000f);
            dpFilterChain.addFilter(new Vignette(new PointF(0.5f, 0.5f), vignetteColor, vignetteValue, 0.75f));
        }

        if (temperature != 30) {

            // Maps the slider to a temperature of 2000 plus 100 per step: the neutral value 30
            // would be 5000, and 50 gives 7000.
            float temperatureValue = 2000 + (temperature * 100.0f);
            dpFilterChain.addFilter(new WhiteBalance(temperatureValue, 0));
        }
        if (highlight != 0) {
            // 20 gives a fade value of 0.8, and 100 gives 0.0.
            float highlightValue = 1.0f - highlight / 100.0f;
            dpFilterChain.addFilter(new Fade(0, highlightValue));
        }
        // finalBitmap is reassigned only when the chain has filters. Rotate and flip use the same
        // filter-count test to choose which bitmap to show.
        if (dpFilterChain.getFilterCount() > 0) {
            dpImageProcessor.reset();
            dpImageProcessor.setImage(oldBitmap);
            dpImageProcessor.setFilter(dpFilterChain);
            finalBitmap = dpImageProcessor.getFilteredBitmap();
            binding.filterImage.setImageBitmap(finalBitmap);
        } else {
            binding.filterImage.setImageBitmap(oldBitmap);
        }

    }

    /**
     * The same transform is applied to bitmap and oldBitmap, and to finalBitmap when filters are
     * active, so later overlay or adjustment passes start from the flipped image. dpFilterChain is
     * null until applyFilters first runs, which the null check covers.
     */
    private void flip(boolean vertical) {

        if (vertical) {
            //Flip Vertical
            bitmap = transformBitmap(109, bitmap);
            binding.sourceImage.setImageBitmap(bitmap);

            oldBitmap = transformBitmap(109, oldBitmap);
            if (dpFilterChain != null && dpFilterChain.getFilterCount() > 0) {
                finalBitmap = transformBitmap(109, finalBitmap);
                binding.filterImage.setImageBitmap(finalBitmap);
            } else {
                binding.filterImage.setImageBitmap(oldBitmap);
            }
        } else {
            //Flip horizontal
            bitmap = transformBitmap(108, bitmap);
            binding.sourceImage.setImageBitmap(bitmap);
            oldBitmap = transformBitmap(108, oldBitmap);
            if (dpFilterChain != null && dpFilterChain.getFilterCount() > 0) {
                finalBitmap = transformBitmap(108, finalBitmap);
                binding.filterImage.setImageBitmap(finalBitmap);
            } else {
                binding.filterImage.setImageBitmap(oldBitmap);
            }
        }

    }

    /**
     * Bitmap.createBitmap returns a bitmap drawn through the matrix with filtering on. A ±90
     * rotation swaps the sides, so 400x300 becomes 300x400, and the scale -1 cases mirror the
     * image. Any other mode leaves the identity matrix, so the pixels are unchanged.
     */
    private Bitmap transformBitmap(int mode, Bitmap dBitmap) {
        Matrix matrix = new Matrix();
        //mode == 107 => Rotate Right
        //mode == 106 => Rotate Left
        //mode == 108 => Flip horizontal
        //mode == 109 => Flip vertical
        if (mode == 106) {
            matrix.postRotate(-90);
        } else if (mode == 107) {
            matrix.postRotate(90);
        } else if (mode == 108) {
            matrix.preScale(-1.0f, 1.0f);
        } else if (mode == 109) {
            matrix.preScale(1.0f, -1.0f);
        }

        return Bitmap.createBitmap(dBitmap, 0, 0, dBitmap.getWidth(), dBitmap.getHeight(), matrix, true);
    }

    /**
     * The argument is a tool type code, not a pager index; it is passed to the page under the
     * "what" key.
     */
    private EffectFragment createTabPage(int position) {
        EffectFragment fragment = new EffectFragment();
        fragment.setEffectListener(this);
        Bundle bundle = new Bundle();
        bundle.putInt("what", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void saveImage(String outputFile) {
        binding.stickerView.setControlsVisible(false);
        // Saves the composed container view instead of just the bitmap, so stickers and overlays
        // are included. The sticker controls are hidden first so they are left out of the output,
        // and onImageSaved or onCancel show them again.
        new ImageSaveTask(getActivity(), binding.imageContainer, bitmap, outputFile, false, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Rotates every bitmap layer by -90 with code 106. The filter-count check decides whether
     * filterImage shows the adjusted or the overlay-only bitmap.
     */
    private void rotateLeft() {
        bitmap = transformBitmap(106, bitmap);
        binding.sourceImage.setImageBitmap(bitmap);
        oldBitmap = transformBitmap(106, oldBitmap);
        if (dpFilterChain != null && dpFilterChain.getFilterCount() > 0) {
            finalBitmap = transformBitmap(106, finalBitmap);
            binding.filterImage.setImageBitmap(finalBitmap);
        } else {
            binding.filterImage.setImageBitmap(oldBitmap);
        }
    }


    /**
     * Same as rotateLeft with code 107, which rotates by +90.
     */
    private void rotateRight() {
        bitmap = transformBitmap(107, bitmap);
        binding.sourceImage.setImageBitmap(bitmap);
        oldBitmap = transformBitmap(107, oldBitmap);
        if (dpFilterChain != null && dpFilterChain.getFilterCount() > 0) {
            finalBitmap = transformBitmap(107, finalBitmap);
            binding.filterImage.setImageBitmap(finalBitmap);
        } else {
            binding.filterImage.setImageBitmap(oldBitmap);
        }
    }

    /**
     * Decodes each drawable, looked up by name through drawableId, and hands the whole list to
     * drawView, replacing the previous set.
     */
    private void loadPenBitmaps(String patternName, int count) {
        ArrayList<Bitmap> penBitmaps = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            int resId = drawableId(patternName + "_" + (i + 1));
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            penBitmaps.add(bitmap);
        }
        binding.drawView.setBitmap(penBitmaps);
    }

    /**
     * Fits the image container and sticker view into the full width and half the height of
     * fontManager's dimensions, keeping the aspect ratio. The same params object is given to both
     * views, so their bounds match. Gravity 1 is Gravity.CENTER_HORIZONTAL.
     */
    private void updateLayoutSize() {
        int screenWidth = fontManager.width;
        int screenHeight = fontManager.height / 2;
        int videoWidth = bitmap.getWidth();
        int videoHeight = bitmap.getHeight();
        Logger.log("VIDEO", "videoWidth: " + videoWidth + " , videoHeight: " + videoHeight);
        if (videoWidth > videoHeight) {
            //Landscape
            int calculatedVideoHeight = (int) (videoHeight * screenWidth / videoWidth);
            int calculatedVideoWidth = screenWidth;

            // Caps the height at half the screen and rescales the width. With width 1920 and
            // height 1080, a 4000x3000 image first gets 1440, which is capped to 540 with width
            // 4000*540/3000 = 720.
            if (calculatedVideoHeight > fontManager.height / 2) {
                calculatedVideoHeight = fontManager.height / 2;
                calculatedVideoWidth = (int) (videoWidth * calculatedVideoHeight / videoHeight);
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(calculatedVideoWidth, calculatedVideoHeight, 1);

            binding.imageContainer.setLayoutParams(params);

            binding.stickerView.setLayoutParams(params);

            Logger.log("landscape", "videoWidth: " + calculatedVideoWidth + " , videoHeight: " + calculatedVideoHeight);
        } else if (videoHeight > videoWidth) {
            //Portrait
            int calculatedVideoWidth = (int) (videoWidth * screenHeight / videoHeight);
            int calculatedVideoHeight = screenHeight;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(calculatedVideoWidth, calculatedVideoHeight, 1);

            binding.imageContainer.setLayoutParams(params);

            binding.stickerView.setLayoutParams(params);

            Logger.log("portarait", "videoWidth: " + calculatedVideoWidth + " , videoHeight: " + calculatedVideoHeight);

        } else {
            //Square
            if (screenWidth > screenHeight) {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenHeight, screenHeight, 1);

                binding.imageContainer.setLayoutParams(params);

                binding.stickerView.setLayoutParams(params);
            } else {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, screenWidth, 1);

                binding.imageContainer.setLayoutParams(params);

                binding.stickerView.setLayoutParams(params);
            }
        }
    }

    @Override
    public void applyPenChange(int requestCode) {
        if (requestCode == 106) {
            rotateLeft();
        } else if (requestCode == 107) {
            rotateRight();
        } else if (requestCode == 108) {
            flip(false);
        } else if (requestCode == 109) {
            flip(true);
        }
        updateLayoutSize();
    }

    @Override
    public void applyPen(boolean clear, int brushSize, float brushOpacity, int maskOpacity) {
        if (clear) {
            // Clear resets the draw layer without touching the brush settings.
            binding.drawView.resetBitmap();
        } else {
            binding.drawView.setAlpha(brushOpacity);
            binding.drawView.setPenBrushSize(brushSize);
            // maskOpacity is passed to setBrushSize, while brushSize goes to setPenBrushSize.
            binding.drawView.setBrushSize(maskOpacity);
        }
    }

    @Override
    public void onNameConfirmed(String outputName) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Builds the path from the chosen name, fontManager.toolName and the input media's
        // extension. The loader shown here is hidden in onImageSaved.
        String outputFile = FileUtils.buildOutputPath(outputName, fontManager.toolName, media.getExtension());
        loadingHelper.showLoader();
        saveImage(outputFile);
    }

    @Override
    public void applyAdjustments(int brightness, int contrast, int exposure, int highlight, int saturation, int sharpen, int temperature, int vignette) {
        this.brightness = brightness;
        this.contrast = contrast;
        this.exposure = exposure;
        this.highlight = highlight;
        this.saturation = saturation;
        this.sharpen = sharpen;
        this.temperature = temperature;
        this.vignette = vignette;
        applyFilters();
    }

    @Override
    public void applyOpacity(float opacity) {
        // Only the filtered view's alpha changes; the source view below it is left as is.
        binding.filterImage.setAlpha(opacity);
    }

    @Override
    public void onToolSelected(int position) {
        if (tabs.get(position).getType() == 122) {
            fontManager.toolType = 145;
            Intent cropIntent = new Intent(getActivity(), SecondActivity.class);
            cropIntent.putExtra("input", media);
            startActivityForResult(cropIntent, 15);
            return;
        } else {
            binding.viewPager.setCurrentItem(position);

        }
        binding.doodleView.setEnable(false);
        binding.stickerView.setLocked(true);
        binding.drawView.mode = DrawView.DrawMode.FALSE;
        // Type 134 enables doodling, types 132 or 133 unlock stickers, and type 135 restores the
        // saved draw mode.
        if (tabs.get(position).getType() == 134) {
            binding.doodleView.setEnable(true);
        } else if (tabs.get(position).getType() == 132 || tabs.get(position).getType() == 133) {
            binding.stickerView.setLocked(false);
        } else if (tabs.get(position).getType() == 135) {
            binding.drawView.mode = drawMode;
        }
    }

    @Override
    public void applyBrush(boolean clear, float brushSize, float brushOpacity, int brushColor, float eraserSize) {
        if (clear) {
            binding.doodleView.clear();
        } else {
            binding.doodleView.setStrokeWidth(brushSize);
            binding.doodleView.setColor(brushColor);
            // Converts a 0 to 100 percent opacity to the 0 to 255 alpha range: 50 gives 127.5.
            binding.doodleView.setStrokeAlpha((brushOpacity / 100) * 255);
            binding.doodleView.setEraserStrokeWidth(eraserSize);
        }
    }

    @Override
    public void applyBitmap(Bitmap sticker) {
        Drawable drawable = new BitmapDrawable(sticker);
        BitmapSticker bs = new BitmapSticker(drawable);
        binding.stickerView.addSticker(bs);
    }

    @Override
    public void applyStickerItem(PatternItem style) {
        dpStyle = style;
        overlayFilter = FilterFactory.create(style.getFilterName(), getActivity());
        dpImageProcessor.reset();
        dpImageProcessor.setImage(bitmap);
        dpImageProcessor.setFilter(overlayFilter);
        oldBitmap = dpImageProcessor.getFilteredBitmap();
        finalBitmap = oldBitmap;
        binding.filterImage.setImageBitmap(finalBitmap);
        applyFilters();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingHelper = new LoaderDialog(getActivity());
        progressDialog = new FileNameDialog(getActivity(), this);
        FilterContext.context = getActivity();
        dpImageProcessor = new ImageProcessor(getActivity());
        initTabs();

        try {
            bitmap = BitmapUtils.decodeFile(media.getPath());
            binding.sourceImage.setImageBitmap(bitmap);
            oldBitmap = bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateLayoutSize();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fontManager.toolType = 138;
        if (resultCode == 11 && requestCode == 15) {

            media = data.getParcelableExtra("data");
            try {
                bitmap = BitmapFactory.decodeFile(media.getPath());
                binding.sourceImage.setImageBitmap(bitmap);
                oldBitmap = bitmap;
                applyFilters();
                if (dpStyle != null) {
                    applyStickerItem(dpStyle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            updateLayoutSize();
        }
    }

    @Override
    public void setEraser(boolean erase) {
        binding.doodleView.setEraser(erase);
    }

    @Override
    public void applyTexture(int type, String path) {
        if (path == null || !new File(path).exists()) {
            try {
                Bitmap input = BitmapFactory.decodeResource(getResources(), type);
                Drawable drawable = new BitmapDrawable(input);
                BitmapSticker bs = new BitmapSticker(drawable);
                binding.stickerView.addSticker(bs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Bitmap input = BitmapFactory.decodeFile(path);
                Drawable drawable = new BitmapDrawable(input);
                BitmapSticker bs = new BitmapSticker(drawable);
                binding.stickerView.addSticker(bs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void applyTextureOpacity(float opacity) {
        // overlayImage is also the view applyFrame fills, so this sets the frame's alpha.
        binding.overlayImage.setAlpha(opacity);
    }

    @Override
    public void applyLayerIndex(int index) {
        loadPenBitmaps("pen" + (index + 1), penCounts[index]);
    }

    @Override
    public void onCancel() {
        // Shows the sticker controls again, since saveImage hides them before rendering.
        binding.stickerView.setControlsVisible(true);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void setPaintMode(DrawView.DrawMode drawMode) {
        this.drawMode = drawMode;
        binding.drawView.mode = drawMode;
    }

    @Override
    public void applyFrame(int type, String path) {
        if (path != null && new File(path).exists()) {
            Glide.with(getActivity()).load(new File(path)).into(binding.overlayImage);
        } else {
            if (type == R.drawable.thover0) {
                binding.overlayImage.setImageResource(0);
            } else {
                binding.overlayImage.setImageResource(type);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.effect, menu);
        MenuItem item = menu.findItem(R.id.action_save);
        // In handle mode the save action becomes "Done", since the image is returned rather than
        // saved under a chosen name.
        if (handleMode) {
            item.setTitle("Done");
            item.setIcon(R.drawable.action_done);
        }
        fontManager.applyMenuFont(item);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onImageSaved(String outputName) {
        loadingHelper.hideLoader();
        binding.stickerView.setControlsVisible(true);
        if (outputName == null) return;
        if (handleMode) {
            media.setPath(outputName);
            Intent intent = new Intent();
            intent.putExtra("data", media);
            getActivity().setResult(11, intent);
            getActivity().finish();
        } else {
            Intent intent = new Intent(getActivity(), ResultActivity.class);
            intent.putExtra("output", outputName);
            startActivity(intent);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the media to edit from "input" and handle mode from "what". Both must be set in
        // the arguments before the fragment is shown.
        media = getArguments().getParcelable("input");
        try {
            handleMode = getArguments().getBoolean("what", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.photo_effect_fragment, container, false);
        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // Handle mode saves straight to the temp directory under the media's own name and
            // extension. Otherwise the name dialog opens with a generated name, and the save
            // continues in onNameConfirmed.
            if (handleMode) {
                String outputFile = fontManager.tempDir + File.separator + media.getName() + "." + media.getExtension();
                loadingHelper.showLoader();
                saveImage(outputFile);
            } else {
                if (progressDialog != null) {

                    progressDialog.show();
                    String outputName = FileUtils.generateFileName(fontManager.toolKey);
                    progressDialog.setFileName(outputName);

                }
            }

        }
        return super.onOptionsItemSelected(item);
    }
}
