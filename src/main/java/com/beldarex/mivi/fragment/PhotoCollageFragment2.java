/*
 * Lets the user place several images as free-floating pieces on a canvas, decorate the canvas with
 * borders, backgrounds, overlays, stickers and freehand drawing, and export the result as a PNG.
 * onActivityCreated sizes the canvas, builds the PhotoView with one ImageEntity per input Media,
 * and creates one CollageFragment2 page per tool. Each page calls back through the CollageListener
 * methods here, such as setAspectRatio, setBorderWidth and setSticker, which change the shared
 * binding views. Touching an entity stores it in selectedEntity and selectedIndex and opens a
 * quick-action menu; its edit option starts SecondActivity, and onActivityResult swaps the picture
 * in that same slot. Saving runs from the options menu to the file-name dialog, then a background
 * ImageSaveTask, then ResultActivity.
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

import com.beldarex.mivi.R;
import com.beldarex.mivi.ResultActivity;
import com.beldarex.mivi.SecondActivity;
import com.beldarex.mivi.adapter.MenuAdapter;
import com.beldarex.mivi.adapter.TabPagerAdapter;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.PhotoCollageBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.dialog.LoaderDialog;
import com.beldarex.mivi.dialog.QuickActionDialog;
import com.beldarex.mivi.model.Media;
import com.beldarex.mivi.model.ToolItem;

import app.ads.net.ImageSaveTask;

import flutter.android.photocollage.frame.CollageFrameCell;
import flutter.android.photocollage.multitouch.controller.ImageEntity;
import flutter.android.photocollage.multitouch.controller.MultiTouchEntity;
import flutter.android.photocollage.multitouch.custom.PhotoView;
import flutter.android.photocollage.multitouch.custom.PhotoViewListener;
import flutter.android.utils.FileUtils;
import flutter.android.view.sticker.BitmapSticker;

import java.io.File;
import java.util.ArrayList;

public class PhotoCollageFragment2
        extends BaseFragment
        implements FileNameDialog.FileNameListener,
        ImageSaveTask.ImageSaveListener,
        PhotoViewListener,
        CollageFragment2.CollageListener,
        MenuAdapter.MenuListener {
    /**
     * Replaced by the "input" argument in onCreateView; findSelectedIndex matches entries to
     * touched entities by image path.
     */
    ArrayList<Media> mediaList = new ArrayList<>();
    PhotoCollageBinding binding;
    PhotoView photoView;
    ArrayList<ToolItem> toolItems = new ArrayList<>();
    MenuAdapter toolAdapter;
    QuickActionDialog effectMenu;
    /**
     * Filled by createEntities; the border setters loop over the whole array.
     */
    ImageEntity[] entities;
    ImageEntity selectedEntity = null;
    /**
     * Position in mediaList of the last touched entity; the edit option and onActivityResult use
     * it to know which slot to change.
     */
    int selectedIndex = 0;
    /**
     * Canvas size in pixels, first a square of half the screen height and later recomputed by
     * setAspectRatio.
     */
    int canvasWidth;
    int canvasHeight;
    FileNameDialog saveDialog;
    LoaderDialog exporter;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // The caller must put a parcelable ArrayList under "input"; with no arguments bundle,
        // getArguments() returns null and this line throws.
        mediaList = getArguments().getParcelableArrayList("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.photo_collage_fragment, container, false);
        exporter = new LoaderDialog(getActivity());
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    private void createEntities() {
        // Each image is centred on the canvas and tilted by i·π/20 radians, so with three images
        // the tilts are 0°, 9° and 18°.
        entities = new ImageEntity[mediaList.size()];
        for (int i = 0; i < mediaList.size(); i++) {
            entities[i] = new ImageEntity(
                    mediaList.get(i).getPath(), getResources());
            entities[i].setInitialScale(0.5);
            entities[i].setSticky(false);
            entities[i].load(getActivity(),
                    (canvasWidth - entities[i].getWidth()) / 2,
                    (canvasHeight - entities[i].getHeight()) / 2,
                    (float) (i * Math.PI / 20.0));
            photoView.addImageEntity(entities[i]);
        }
        // The effect menu is built after the entities exist, so it is ready before any entity can
        // be touched.
        setupEffectMenu();
    }

    /**
     * Resizes the collage frame to the current canvasWidth and canvasHeight, centred horizontally;
     * setAspectRatio calls it after recomputing them.
     */
    private void applyCanvasSize() {
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                canvasWidth, canvasHeight, Gravity.CENTER_HORIZONTAL);
        binding.collageLayout.setLayoutParams(params1);
    }

    private void setupTools() {
        // Each tool's type code is passed to its CollageFragment2 page as the "what" argument and
        // checked again in onToolSelected.
        toolItems.add(new ToolItem(stringOf(R.string.border), R.drawable.ic_border, 147));
        toolItems.add(new ToolItem(stringOf(R.string.background), R.drawable.ic_background, 141));
        toolItems.add(new ToolItem(stringOf(R.string.overlay), R.drawable.ic_overlay, 140));
        toolItems.add(new ToolItem(stringOf(R.string.scale), R.drawable.ic_scale, 142));
        toolItems.add(new ToolItem(stringOf(R.string.sticker), R.drawable.ic_sticker, 132));
        toolItems.add(new ToolItem(stringOf(R.string.doodle), R.drawable.ic_doodle, 134));
        TabPagerAdapter adapter = new TabPagerAdapter(getActivity().getSupportFragmentManager());
        for (int i = 0; i < toolItems.size(); i++) {
            adapter.addFragment(createToolPage(toolItems.get(i).getType()),
                    toolItems.get(i).getTitle());
        }
        binding.viewPager.setAdapter(adapter);
        // Keeps every tool page alive, so switching tabs does not recreate pages and lose their
        // state.
        binding.viewPager.setOffscreenPageLimit(adapter.getCount());
        binding.viewPager.setCurrentItem(0);
        // Drawing starts disabled with an opaque black 50px brush; onToolSelected enables it only
        // for the doodle tool (134).
        binding.drawingView.setStrokeWidth(50);
        binding.drawingView.setColor(Color.BLACK);
        binding.drawingView.setStrokeAlpha(255);
        binding.drawingView.setEraserStrokeWidth(50);
        binding.drawingView.setEnable(false);
        binding.stickerView.setBackgroundColor(Color.TRANSPARENT);
        // Stickers stay locked until a sticker tool is chosen.
        binding.stickerView.setLocked(true);
        binding.stickerView.setConstrained(true);
        toolAdapter = new MenuAdapter(getActivity(), toolItems, this);
        binding.toolList.setAdapter(toolAdapter);
    }

    private void setupEffectMenu() {
        // In the menu shown on entity touch, the first option does nothing, the second edits the
        // selected image in SecondActivity and the third removes it.
        effectMenu = new QuickActionDialog(getContext(), 146, new QuickActionDialog.QuickActionListener() {
            @Override
            public void onFirstOption(CollageFrameCell view) {
            }

            @Override
            public void onSecondOption(CollageFrameCell view) {
                // currentAction is set before the activity starts; onActivityResult resets it to
                // 146 when the result comes back.
                fontManager.toolType = 138;
                Intent intent = new Intent(getActivity(), SecondActivity.class);
                intent.putExtra("input", mediaList.get(selectedIndex));
                // Request code 138 is matched in onActivityResult to replace the photo at
                // selectedIndex.
                startActivityForResult(intent, 138);
            }

            @Override
            public void onThirdOption(CollageFrameCell view) {
                // Removes the touched entity from the canvas and its Media from the list, using
                // the index found in onEntityTouched.
                photoView.removeImageEntity(selectedEntity);
                mediaList.remove(selectedIndex);
            }
        });
    }

    /**
     * canvasWidth and canvasHeight must already be set, because both the frame size and the
     * centring of each entity use them.
     */
    private void setupPhotoView() {
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                canvasWidth, canvasHeight, Gravity.CENTER_HORIZONTAL);
        binding.collageLayout.setLayoutParams(params1);
        photoView = new PhotoView(getActivity());
        photoView.setOnDoubleClickListener(this);
        // Clears earlier children so that only the new PhotoView is in the container.
        binding.photoContainer.removeAllViews();
        binding.photoContainer.addView(photoView);
        createEntities();
    }

    /**
     * Linear search by path; when nothing matches it returns 0, so the first photo becomes the
     * edit target, and with duplicate paths the first match wins.
     */
    private int findSelectedIndex() {
        for (int i = 0; i < mediaList.size(); i++)
            if (mediaList.get(i).getPath().equals(selectedEntity.getImagePath()))
                return i;
        return 0;
    }

    /**
     * Each page gets its tool code under "what" and reports back through this fragment's listener
     * methods.
     */
    private CollageFragment2 createToolPage(int id) {
        CollageFragment2 fragment = new CollageFragment2();
        fragment.setListener(this);
        Bundle bundle = new Bundle();
        bundle.putInt("what", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showSaveDialog() {
        if (saveDialog == null)
            saveDialog = new FileNameDialog(getActivity(), this);
        saveDialog.show();
        // The suggested name is generated from fontManager.toolKey each time the dialog opens.
        String name = FileUtils.generateFileName(fontManager.toolKey);
        saveDialog.setFileName(name);
    }

    @Override
    public void onNameConfirmed(String fileName) {
        if (saveDialog != null && saveDialog.isShowing())
            saveDialog.dismiss();
        // The output path is built from the typed name, fontManager.toolName and the png
        // extension.
        String outFile = FileUtils.buildOutputPath(fileName,
                fontManager.toolName, "png");
        exporter.showLoader();
        // The sticker handles are hidden while the view is drawn; onImageSaved and onCancel show
        // them.
        binding.stickerView.setControlsVisible(false);
        // Renders collageLayout to outFile off the main thread.
        new ImageSaveTask(
                getActivity(),
                binding.collageLayout,
                null,
                outFile,
                false,
                this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onToolSelected(int position) {
        // Both modes are reset first so only the chosen tool's mode is active: doodle (134)
        // enables drawing, types 132 or 133 unlock stickers, and any other type leaves both off.
        binding.viewPager.setCurrentItem(position);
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
    public void updateBrush(boolean clearDrawing, float strokeWidth,
                            float strokeOpacity, int color, float eraserStrokeWidth) {
        // When clearDrawing is set, strokes are wiped and the other arguments are ignored.
        if (clearDrawing) {
            binding.drawingView.clear();
        } else {
            binding.drawingView.setStrokeWidth(strokeWidth);
            binding.drawingView.setColor(color);
            // Opacity arrives as a percentage and is mapped to 0–255 alpha, e.g. 40 becomes 102.
            binding.drawingView.setStrokeAlpha(strokeOpacity / 100.0f * 255);
            binding.drawingView.setEraserStrokeWidth(eraserStrokeWidth);
        }
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        // Each bitmap is added as a new sticker; earlier stickers are kept.
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        binding.stickerView.addSticker(new BitmapSticker(drawable));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts with a square of half the screen height, e.g. 640×640 on a 1280-high screen; it
        // must run before setupPhotoView, which sizes and centres everything from it.
        canvasWidth = canvasHeight = fontManager.height / 2;
        setupPhotoView();
        setupTools();
    }

    @Override
    public void setAspectRatio(String aspectRatio) {
        // Expects "w:h" with integer parts.
        String[] parts = aspectRatio.split(":");
        int width = Integer.parseInt(parts[0]);
        int height = Integer.parseInt(parts[1]);
        // Fit the ratio within the screen width and half the screen height
        if (width > height) {
            // Landscape ratios take the full width and shrink only if taller than half the height:
            // on a 720×1280 screen 4:3 gives 720×540, and 540 ≤ 640 keeps it.
            canvasWidth = fontManager.width;
            canvasHeight = canvasWidth * height / width;
            if (canvasHeight > fontManager.height / 2) {
                canvasHeight = fontManager.height / 2;
                canvasWidth = canvasHeight * width / height;
            }
        } else if (width < height) {
            // Portrait ratios start from half the height: 9:16 on a 720×1280 screen gives 360×640,
            // and the width cap applies only when the screen is narrower than that.
            canvasHeight = fontManager.height / 2;
            canvasWidth = canvasHeight * width / height;
            if (canvasWidth > fontManager.width) {
                canvasWidth = fontManager.width;
                canvasHeight = canvasWidth * height / width;
            }
        } else {
            // Equal parts give a square of half the screen height.
            canvasWidth = canvasHeight = fontManager.height / 2;
        }
        // Only the frame is resized; the entities keep their positions.
        applyCanvasSize();
    }

    @Override
    public void onActivityResult(int requestCode, int rc, Intent data) {
        super.onActivityResult(requestCode, rc, data);
        // The tool type is reset on every result, including cancelled ones.
        fontManager.toolType = 146;
        // Result code 11 marks an edited image; any other code leaves the collage unchanged.
        if (rc == 11) {
            if (requestCode == 138) {
                // Both request codes 138 and 139 replace the Media at selectedIndex and reload the
                // same entity in place, so it keeps its position.
                Media media = data.getParcelableExtra("data");
                mediaList.set(selectedIndex, media);
                selectedEntity.changeImage(getActivity(), media.getPath());
            } else if (requestCode == 139) {
                Media media = data.getParcelableExtra("data");
                mediaList.set(selectedIndex, media);
                selectedEntity.changeImage(getActivity(), media.getPath());
            }
        }
    }

    @Override
    public void setEraser(boolean eraser) {
        binding.drawingView.setEraser(eraser);
    }


    @Override
    public void setSticker(int resId, String path) {
        // A file that exists wins over resId; decoding errors are printed and no sticker is added.
        if (path != null && new File(path).exists()) {
            try {
                Bitmap b = BitmapFactory.decodeFile(path);
                BitmapDrawable drawable = new BitmapDrawable(b);
                binding.stickerView.addSticker(new BitmapSticker(drawable));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Bitmap b = BitmapFactory.decodeResource(getResources(), resId);
                BitmapDrawable drawable = new BitmapDrawable(b);
                binding.stickerView.addSticker(new BitmapSticker(drawable));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setOpacity(float opacity) {
        binding.overlayView.setAlpha(opacity);
    }

    @Override
    public void onCancel() {
        binding.stickerView.setControlsVisible(true);
        if (saveDialog != null && saveDialog.isShowing())
            saveDialog.dismiss();
    }

    @Override
    public void setOverlay(int resId, String path) {
        // Glide loads an existing file into the overlay; otherwise thover0 acts as "no overlay"
        // and clears the image.
        if (path != null && new File(path).exists()) {
            com.bumptech.glide.Glide.with(getActivity())
                    .load(new File(path))
                    .into(binding.overlayView);
        } else {
            if (resId == R.drawable.thover0) {
                binding.overlayView.setImageResource(0);
            } else {
                binding.overlayView.setImageResource(resId);
            }
        }
    }

    @Override
    public void setBackground(int resId, int color, String path) {
        // A colour of 0, the value of Color.TRANSPARENT, selects image mode, which loads an
        // existing file through Glide with a placeholder or else sets resId as the background. Any
        // other colour paints a solid fill and drops the image.
        if (color == 0) {
            if (path != null && new File(path).exists()) {
                com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(getActivity())
                        .load(new File(path));
                request.placeholder(R.drawable.empty_photo);
                request.into(binding.backgroundImage);
            } else {
                binding.backgroundImage.setImageResource(0);
                binding.backgroundImage.setBackgroundResource(resId);
            }
        } else {
            binding.backgroundImage.setImageResource(0);
            binding.backgroundImage.setBackgroundColor(color);
        }
    }

    @Override
    public void setBorderColor(int color) {
        // invalidate repaints the PhotoView so the new colour shows at once.
        for (int i = 0; i < entities.length; i++)
            entities[i].setBorderColor(color);
        photoView.invalidate();
    }

    @Override
    public void onBackgroundTouched() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Adds the menu that holds action_save and applies the app font to that item.
        getActivity().getMenuInflater().inflate(R.menu.effect, menu);
        fontManager.applyMenuFont(menu.findItem(R.id.action_save));
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onImageSaved(String path) {
        // The sticker handles return and the loader closes whether or not the save worked; a null
        // path opens no result screen.
        binding.stickerView.setControlsVisible(true);
        exporter.hideLoader();
        if (path == null) return;
        Intent intent = new Intent(getActivity(), ResultActivity.class);
        intent.putExtra("output", path);
        startActivity(intent);
    }

    @Override
    public void setBorderWidth(int width) {
        // A width of 0 turns borders off for every entity; any other value turns them on at that
        // size.
        if (width == 0) {
            for (int i = 0; i < entities.length; i++)
                entities[i].setDrawImageBorder(false);
            photoView.invalidate();
        } else {
            for (int i = 0; i < entities.length; i++) {
                entities[i].setDrawImageBorder(true);
                entities[i].setBorderSize(width);
            }
            photoView.invalidate();
        }
    }

    @Override
    public void onEntityTouched(PhotoView view, MultiTouchEntity entity) {
        // The touched entity becomes the target of the quick-action menu, and its list index is
        // looked up by path.
        selectedEntity = ((ImageEntity) entity);
        selectedIndex = findSelectedIndex();
        effectMenu.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only save is handled here; every item still goes on to super.
        if (item.getItemId() == R.id.action_save)
            showSaveDialog();
        return super.onOptionsItemSelected(item);
    }

}
