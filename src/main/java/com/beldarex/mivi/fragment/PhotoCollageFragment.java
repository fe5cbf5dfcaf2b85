/*
 * Builds a photo collage from a list of media: a template grid picked by photo count, a
 * background, stickers and a doodle layer, then saves the composed layout as a PNG. onCreateView
 * reads the list and inflates the binding. onActivityCreated makes a square canvas of half the
 * screen height, fills the template slots and builds the frame view. It then creates one
 * CollageFragment page per tool, and each page reports back through the CollageCallback methods.
 * Cell quick actions launch pick or edit activities whose results replace the media entry at
 * selectedIndex. Saving goes from the menu to a name dialog, then to ImageSaveTask rendering
 * collageLayout, then to onImageSaved opening ResultActivity.
 */
package com.beldarex.mivi.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.MediaActivity;
import com.beldarex.mivi.R;
import com.beldarex.mivi.ResultActivity;
import com.beldarex.mivi.SecondActivity;
import com.beldarex.mivi.adapter.MenuAdapter;
import com.beldarex.mivi.adapter.TabPagerAdapter;
import com.beldarex.mivi.base.BaseApplication;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.PhotoCollageBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.dialog.LoaderDialog;
import com.beldarex.mivi.model.Media;
import com.beldarex.mivi.model.ToolItem;

import collage.core.photo.model.TemplateSlot;
import collage.core.photo.utils.DisplayUtils;
import collage.core.photo.utils.template.TemplateUtils;

import app.ads.net.ImageSaveTask;

import flutter.android.photocollage.frame.CollageFrameCell;
import flutter.android.photocollage.frame.CollageFrameView;
import flutter.android.photocollage.model.TemplateItem;
import flutter.android.utils.FileUtils;
import flutter.android.view.sticker.BitmapSticker;

import java.io.File;
import java.util.ArrayList;

public class PhotoCollageFragment extends BaseFragment
        implements CollageFrameView.CollageFrameListener, CollageFragment.CollageCallback, MenuAdapter.MenuListener,
        FileNameDialog.FileNameListener, ImageSaveTask.ImageSaveListener {
    /**
     * Created in onCreateView, so it is null until then; onActivityCreated and every callback that
     * uses it assume the view already exists.
     */
    PhotoCollageBinding binding;
    /**
     * Replaced in onCreateView by the "input" list. Slot i of the template shows entry i.
     */
    ArrayList<Media> media = new ArrayList<>();

    CollageFrameView frameView;

    /**
     * Pixel upper bounds, converted once at class load through the application context. setPadding
     * and setCornerRadius scale them by the slider value.
     */
    private static final float maxBorderWidthDp =
            DisplayUtils.dpToPx(BaseApplication.getAppContext(), 30);

    private static final float maxCornerRadiusDp =
            DisplayUtils.dpToPx(BaseApplication.getAppContext(), 60);

    private static final float defaultBorderWidthDp =
            DisplayUtils.dpToPx(BaseApplication.getAppContext(), 2);

    /**
     * Starts with a 2 dp border in pixels and square corners, and both are reapplied whenever the
     * frame is rebuilt.
     */
    private float borderWidth = defaultBorderWidthDp;
    private float cornerRadius = 0f;
    float scale = 1f;

    CollageFrameCell selectedCell;
    /**
     * Set when a cell's change or edit action starts, and read in onActivityResult to know which
     * entry to replace. It is -1 if the cell's slot is not in the current template.
     */
    int selectedIndex = 0;

    MenuAdapter menuAdapter;
    ArrayList<ToolItem> toolItems = new ArrayList<>();

    TemplateItem template;
    FileNameDialog progressDialog;

    int canvasWidth, canvasHeight;
    LoaderDialog exporter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The default canvas is a square half the screen height on each side, until applyRatio
        // changes it.
        canvasWidth = canvasHeight = fontManager.height / 2;

        initCanvas();
        setupTools();
    }

    private void initCanvas() {
        FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(canvasWidth,
                canvasHeight, Gravity.CENTER_HORIZONTAL);
        binding.collageLayout.setLayoutParams(frame);

        // The starting template is chosen by the number of photos passed in.
        template = TemplateUtils.getTemplate(media.size());
        refreshTemplate();
    }

    private void applyTemplateFrame(TemplateItem template) {
        // A new frame view is built on every refresh, carrying over the current border width and
        // corner radius.
        frameView = new CollageFrameView(getActivity(), template.getSlots());
        frameView.setQuickActionClickListener(this);

        scale = DisplayUtils.fitScale(canvasWidth, canvasHeight);
        frameView.build(canvasWidth, canvasHeight,
                scale, borderWidth, cornerRadius);

        // Clearing first keeps exactly one frame view in the container.
        binding.photoContainer.removeAllViews();
        binding.photoContainer.addView(frameView);
    }

    private void updateCanvasLayout() {
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(canvasWidth,
                canvasHeight, Gravity.CENTER_HORIZONTAL);
        binding.collageLayout.setLayoutParams(layout);
        refreshTemplate();
    }

    private void refreshTemplate() {
        // Only slots that have a matching photo are filled. With 3 slots and 2 photos, slot 2
        // keeps its old path, and with 4 photos and 3 slots the fourth is unused.
        int size = Math.min(template.getSlots().size(), media.size());
        for (int i = 0; i < size; i++) {
            TemplateSlot item = template.getSlots().get(i);
            item.path = media.get(i).getPath();
        }

        ArrayList<String> paths = new ArrayList<>();
        for (TemplateSlot item : template.getSlots()) {
            // Slots without a photo get an empty path instead of null before the frame is built.
            if (item.path == null)
                item.path = "";
            paths.add(item.path);
        }

        applyTemplateFrame(template);
    }

    private void setupTools() {
        // Each numeric type is passed to its CollageFragment as "what" and checked again in
        // onToolSelected.
        toolItems.add(new ToolItem(stringOf(R.string.template),
                R.drawable.ic_template, 143));
        toolItems.add(new ToolItem(stringOf(R.string.background),
                R.drawable.ic_background, 141));
        toolItems.add(new ToolItem(stringOf(R.string.scale),
                R.drawable.ic_scale, 142));
        toolItems.add(new ToolItem(stringOf(R.string.sticker),
                R.drawable.ic_sticker, 132));
        toolItems.add(new ToolItem(stringOf(R.string.doodle),
                R.drawable.ic_doodle, 134));

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager());
        for (int i = 0; i < toolItems.size(); i++) {
            pagerAdapter.addFragment(newEffectFragment(toolItems.get(i).getType()),
                    toolItems.get(i).getTitle());
        }
        binding.viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every tool page alive while paging.
        binding.viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        binding.viewPager.setCurrentItem(0);

        // Drawing starts disabled and stickers locked, and onToolSelected enables whichever one
        // the chosen tool needs.
        binding.drawingView.setStrokeWidth(50f);
        binding.drawingView.setColor(Color.BLACK);
        binding.drawingView.setStrokeAlpha(255);
        binding.drawingView.setEraserStrokeWidth(50f);
        binding.drawingView.setEnable(false);

        binding.stickerView.setBackgroundColor(Color.TRANSPARENT);
        binding.stickerView.setLocked(true);
        binding.stickerView.setConstrained(true);

        menuAdapter = new MenuAdapter(getActivity(), toolItems, this);
        binding.toolList.setAdapter(menuAdapter);
    }

    /**
     * Finds the media entry of a cell by its slot's place in the template, since slot i shows
     * media i. A path would match the first of two cells that show the same file.
     */
    private int indexOfMedia(TemplateSlot slot) {
        return template.getSlots().indexOf(slot);
    }

    @Override
    public void onChangePhoto(CollageFrameCell cell) {
        this.selectedCell = cell;
        // The tool type is set before launching and reset to 109 in onActivityResult.
        fontManager.toolType = 139;
        selectedIndex = indexOfMedia(cell.getPhotoItem());
        Intent intent = new Intent(getActivity(), MediaActivity.class);
        startActivityForResult(intent, 139);
    }

    @Override
    public void onEditPhoto(CollageFrameCell cell) {
        this.selectedCell = cell;
        fontManager.toolType = 138;
        selectedIndex = indexOfMedia(cell.getPhotoItem());
        Intent intent = new Intent(getActivity(), SecondActivity.class);
        // Passes the media item that the tapped cell shows.
        intent.putExtra("input", media.get(selectedIndex));
        startActivityForResult(intent, 138);
    }

    @Override
    public void applyBackground(int id, int color, String path) {
        // A color of 0 selects the image branch, which tries the file path first and then the
        // resource id. Any other value paints a solid color.
        if (color == 0) {
            if (path != null && new File(path).exists()) {
                com.bumptech.glide.DrawableTypeRequest builder = com.bumptech.glide.Glide.with(getActivity()).load(new File(path));
                builder.placeholder(R.drawable.empty_photo);
                builder.into(binding.backgroundImage);
            } else {
                // Clears a previously loaded image so the background resource is what shows.
                binding.backgroundImage.setImageResource(0);
                binding.backgroundImage.setBackgroundResource(id);
            }
        } else {
            binding.backgroundImage.setImageResource(0);
            binding.backgroundImage.setBackgroundColor(color);
        }
    }

    @Override
    public void applyTemplate(TemplateItem template) {
        this.template = template;
        refreshTemplate();
    }

    @Override
    public void applyRatio(String ratio) {
        // fit the canvas to the chosen "width:height" ratio
        String token[] = ratio.split(":");
        // A token that is not an integer throws NumberFormatException, and text without ':' leaves
        // token[1] out of bounds.
        int r1 = Integer.parseInt(token[0]);
        int r2 = Integer.parseInt(token[1]);

        // On a 1080x1920 screen, "16:9" gives 1080x607. "9:16" takes the next branch and gives
        // 540x960. Equal parts give 960x960.
        if (r1 > r2) {
            canvasWidth = fontManager.width;
            canvasHeight = canvasWidth * r2 / r1;
            if (canvasHeight > fontManager.height / 2) {
                canvasHeight = fontManager.height / 2;
                canvasWidth = canvasHeight * r1 / r2;
            }
        } else if (r1 < r2) {
            canvasHeight = fontManager.height / 2;
            canvasWidth = canvasHeight * r1 / r2;
            if (canvasWidth > fontManager.width) {
                canvasWidth = fontManager.width;
                canvasHeight = canvasWidth * r2 / r1;
            }
        } else {
            canvasWidth = fontManager.height / 2;
            canvasHeight = canvasWidth;
        }
        // Resizes the canvas and rebuilds the frame for the new size.
        updateCanvasLayout();
    }

    @Override
    public void setPadding(int padding) {
        // Scales linearly with the slider, for example 30 dp at density 3 is 90 px, so padding 150
        // gives 45 px.
        borderWidth = maxBorderWidthDp * padding / 300f;
        // Applied live when a frame exists. Otherwise the value is stored for the next build.
        if (frameView != null) {
            frameView.setSpacing(borderWidth, cornerRadius);
        }
    }

    @Override
    public void setCornerRadius(int radius) {
        // For example, radius 100 gives half of the maximum corner radius.
        cornerRadius = maxCornerRadiusDp * radius / 200f;
        if (frameView != null) {
            frameView.setSpacing(borderWidth, cornerRadius);
        }
    }

    @Override
    public void applySticker(int id, String path) {
        // A file on disk takes precedence, and otherwise the bundled resource id is decoded.
        // Decode failures are logged and no sticker is added.
        if (path != null && new File(path).exists()) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                BitmapDrawable drawable = new BitmapDrawable(bitmap);

                BitmapSticker sticker = new BitmapSticker(drawable);
                binding.stickerView.addSticker(sticker);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
                BitmapDrawable drawable = new BitmapDrawable(bitmap);

                BitmapSticker sticker = new BitmapSticker(drawable);
                binding.stickerView.addSticker(sticker);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void applyImage(Bitmap bitmap) {
        // Adds a bitmap handed over by a tool page as a movable sticker.
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        BitmapSticker sticker = new BitmapSticker(drawable);

        binding.stickerView.addSticker(sticker);
    }

    @Override
    public void onToolSelected(int position) {
        binding.viewPager.setCurrentItem(position);
        // Both layers are reset first, so only the chosen tool's layer accepts touches. Types 132
        // and 133 unlock stickers.
        binding.drawingView.setEnable(false);
        binding.stickerView.setLocked(true);
        if (toolItems.get(position).getType() == 134) {
            binding.drawingView.setEnable(true);
        } else if (toolItems.get(position).getType() == 132
                || toolItems.get(position).getType() == 133) {
            binding.stickerView.setLocked(false);
        }
    }

    @Override
    public void updateBrush(boolean isUndo, float size, float opacity, int color, float eraserSize) {
        // Undo clears the whole drawing rather than only the last stroke.
        if (isUndo) {
            binding.drawingView.clear();
        } else {
            binding.drawingView.setStrokeWidth(size);
            binding.drawingView.setColor(color);
            // Converts a 0 to 100 percent opacity to a 0 to 255 alpha, for example 50 gives 127.5.
            binding.drawingView.setStrokeAlpha(opacity / 100f * 255);
            binding.drawingView.setEraserStrokeWidth(eraserSize);
        }
    }

    private CollageFragment newEffectFragment(int id) {
        CollageFragment effectFragment = new CollageFragment();
        effectFragment.setListener(this);
        Bundle bundle = new Bundle();
        // "what" carries the tool type and "data" the photo count for the page.
        bundle.putInt("what", id);
        bundle.putInt("data", media.size());
        effectFragment.setArguments(bundle);
        return effectFragment;
    }

    private void saveCollage(){
        // The dialog is created on first save and reused after that.
        if(progressDialog == null){
            progressDialog = new FileNameDialog(getActivity(), this);
        }
        progressDialog.show();
        String name = FileUtils.generateFileName(fontManager.toolKey);
        progressDialog.setFileName(name);
    }

    @Override
    public void onNameConfirmed(String name) {
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        String outputPath = FileUtils.buildOutputPath(name, fontManager.toolName, "png");

        // Sticker controls stay hidden while the layout renders, and come back in onImageSaved or
        // onCancel.
        exporter.showLoader();
        binding.stickerView.setControlsVisible(false);
        ImageSaveTask task = new ImageSaveTask(getActivity(), binding.collageLayout, null, outputPath,
                    false, this);
        // The thread-pool executor runs the save alongside other AsyncTasks instead of waiting on
        // the serial default.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void setEraser(boolean isEraser) {
        binding.drawingView.setEraser(isEraser);
    }

    @Override
    public void onImageSaved(String path) {
        binding.stickerView.setControlsVisible(true);
        exporter.hideLoader();
        // The loader and sticker controls are restored even when no file path comes back. A null
        // path skips opening the result screen.
        if (path == null) return;

        Intent intent = new Intent(getActivity(), ResultActivity.class);
        intent.putExtra("output", path);
        startActivity(intent);
    }

    @Override
    public void onCancel() {
        binding.stickerView.setControlsVisible(true);
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tool type is reset whatever the result, undoing the value set before launch.
        fontManager.toolType = 109;

        // Both request codes handle result code 11 the same way: replace the media at
        // selectedIndex and show its path in the tapped cell.
        if (resultCode == 11) {
            if (requestCode == 138) {
                Media setting = data.getParcelableExtra("data");
                media.set(selectedIndex, setting);
                if(selectedCell != null){
                    selectedCell.setImagePath(setting.getPath());
                }
            } else if (requestCode == 139) {
                Media setting = data.getParcelableExtra("data");
                media.set(selectedIndex, setting);
                if(selectedCell != null){
                    selectedCell.setImagePath(setting.getPath());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces the default empty list with the Parcelable list passed under "input".
        media = getArguments().getParcelableArrayList("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.photo_collage_fragment, container,
                false);

        // Created here so onNameConfirmed and onImageSaved can show and hide it.
        exporter = new LoaderDialog(getActivity());

        // Without this, onCreateOptionsMenu is not called and the save item never appears.
        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.effect, menu);
        fontManager.applyMenuFont(menu.findItem(R.id.action_save));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            // Only opens the name dialog, and the export starts in onNameConfirmed.
            saveCollage();
        }
        return super.onOptionsItemSelected(item);
    }

}
