/*
 * Builds a still composition from an image and adds music to it. The layers are a movable image
 * inside a PhotoView, a background view, an overlay image, a paint layer and a sticker layer, all
 * inside previewFrame. Each tool tab is a CollageFragment3 that reports changes back through the
 * CollageListener methods. Music is chosen through MediaActivity and then played in a MediaPlayer.
 * Saving requires music. It asks for a file name, hands previewFrame to ViewScreenshotTask, and
 * after onScreenshotSaved passes a command built from the saved image and the music to
 * startProcess, using the music's duration. fontManager.toolType and mediaType are set before each
 * activity launch and reset in onActivityResult.
 */
package com.beldarex.mivi.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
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
import com.beldarex.mivi.SecondActivity;
import com.beldarex.mivi.adapter.MenuAdapter;
import com.beldarex.mivi.adapter.TabPagerAdapter;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.AbstractStickerPaintBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.dialog.LoaderDialog;
import com.beldarex.mivi.model.Media;
import com.beldarex.mivi.model.ToolItem;

import app.ads.net.ViewScreenshotTask;
import flutter.android.photocollage.multitouch.controller.ImageEntity;
import flutter.android.photocollage.multitouch.custom.PhotoView;
import flutter.android.utils.FileUtils;
import flutter.android.view.sticker.BitmapSticker;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class MediaOverlayFragment extends BaseFragment implements FileNameDialog.FileNameListener, CollageFragment3.CollageListener, MenuAdapter.MenuListener, ViewScreenshotTask.ScreenshotCallback {

    FileNameDialog musicDialog;
    MenuAdapter toolAdapter;
    ArrayList<ToolItem> toolItems = new ArrayList<>();

    /**
     * Created lazily by loadMusic and reused for every music choice.
     */
    MediaPlayer musicPlayer;
    Media music = null;
    Media media;
    /**
     * The single tab of type 150. Music playback and loading update this fragment's button, text
     * and info.
     */
    CollageFragment3 musicFragment;
    int previewWidth, previewHeight;
    LoaderDialog processor;

    AbstractStickerPaintBinding binding;
    PhotoView photoView;
    ImageEntity imageEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        media = getArguments().getParcelable("input");
        binding = (AbstractStickerPaintBinding) DataBindingUtil.inflate(inflater, R.layout.status_fragment, container, false);
        processor = new LoaderDialog(getActivity());
        // Without this call, onCreateOptionsMenu is not invoked and the save action never appears.
        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The preview starts as a square half the screen height on each side. It must be set
        // before setupPreview, which centers the image within these bounds.
        previewHeight = previewWidth = fontManager.height / 2;
        setupPreview();
        setupTools();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.effect, menu);
        fontManager.applyMenuFont(menu.findItem(R.id.action_save));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saving only starts the dialog flow, and the item is still passed on to super.
        if (item.getItemId() == R.id.action_save) {
            saveVideo();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Before any music is loaded musicPlayer is null, and stopMusic catches the resulting
        // exception.
        stopMusic();
    }

    // Fits the preview to the ratio, bounded by the screen width and half the screen height.
    @Override
    public void onRatioChanged(String ratio) {
        // For example, on a 720x1280 screen, 16:9 gives a width of 720 and a height of 720 * 9 /
        // 16 = 405, and 9:16 gives a height of 640 and a width of 640 * 9 / 16 = 360. Equal parts
        // always give 640x640.
        int hRatio, wRatio;
        String ratioValues[] = ratio.split(":");
        wRatio = Integer.parseInt(ratioValues[0]);
        hRatio = Integer.parseInt(ratioValues[1]);

        if (wRatio > hRatio) {
            previewWidth = fontManager.width;
            previewHeight = previewWidth * hRatio / wRatio;
            if(previewHeight > fontManager.height/2){
                previewHeight = fontManager.height/2;
                previewWidth = previewHeight * wRatio / hRatio;
            }
        } else if (wRatio < hRatio) {
            previewHeight = fontManager.height / 2;
            previewWidth = previewHeight * wRatio / hRatio;
            if(previewWidth > fontManager.width){
                previewWidth = fontManager.width;
                previewHeight = previewWidth * hRatio / wRatio;
            }
        } else {
            previewHeight = previewWidth = fontManager.height / 2;
        }

        applyPreviewSize();
    }

    private void applyPreviewSize() {
        // Uses the same sizing call as setupPreview, so both paths lay the frame out the same way.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(previewWidth, previewHeight, 1);
        binding.previewFrame.setLayoutParams(params);
    }

    private void setupTools() {
        // A tool's position in this list is both its ViewPager page and the toolId that
        // onToolSelected receives. Its type number is what onToolSelected and this loop test.
        toolItems.add(new ToolItem(stringOf(R.string.border), R.drawable.ic_border, 147));
        toolItems.add(new ToolItem(stringOf(R.string.background), R.drawable.ic_background, 141));
        toolItems.add(new ToolItem(stringOf(R.string.overlay), R.drawable.ic_overlay, 140));
        toolItems.add(new ToolItem(stringOf(R.string.scale), R.drawable.ic_scale, 142));
        toolItems.add(new ToolItem(stringOf(R.string.sticker), R.drawable.ic_sticker, 132));
        toolItems.add(new ToolItem(stringOf(R.string.doodle), R.drawable.ic_doodle, 134));
        toolItems.add(new ToolItem(stringOf(R.string.edit), R.drawable.ic_edit, 138));
        toolItems.add(new ToolItem(stringOf(R.string.music), R.drawable.ic_music, 150));
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager());

        // Every tool gets its own CollageFragment3 carrying its type. Only the type 150 instance
        // is kept in musicFragment.
        for (int i = 0; i < toolItems.size(); i++) {
            if (toolItems.get(i).getType() == 150) {
                musicFragment = createMusicFragment(toolItems.get(i).getType());
                pagerAdapter.addFragment(musicFragment, toolItems.get(i).getTitle());
            } else {
                pagerAdapter.addFragment(createMusicFragment(toolItems.get(i).getType()), toolItems.get(i).getTitle());
            }
        }

        binding.viewPager.setAdapter(pagerAdapter);
        // Keeps all tab pages alive, so musicFragment keeps its views while another tab is shown.
        binding.viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        binding.viewPager.setCurrentItem(0);

        binding.paintView.setStrokeWidth(50);
        binding.paintView.setColor(Color.BLACK);
        binding.paintView.setStrokeAlpha(0xFF);
        binding.paintView.setEraserStrokeWidth(50);
        // Drawing stays off and stickers stay locked until their tool is selected in
        // onToolSelected.
        binding.paintView.setEnable(false);

        binding.stickerView.setBackgroundColor(Color.TRANSPARENT);
        binding.stickerView.setLocked(true);
        binding.stickerView.setConstrained(true);

        toolAdapter = new MenuAdapter(getActivity(), toolItems, this);
        binding.toolList.setAdapter(toolAdapter);
    }


    private void placeImageOnPreview() {

        imageEntity = new ImageEntity(media.getPath(), getResources());
        imageEntity.setInitialScale(1.0d);
        imageEntity.setSticky(false);

        // Centers the image in the preview, for example (640 - 400) / 2 = 120. The offset goes
        // negative when the image is larger than the preview.
        int xOff = (previewWidth - imageEntity.getWidth()) / 2;
        int yOff = (previewHeight - imageEntity.getHeight()) / 2;

        imageEntity.load(getActivity(), xOff, yOff, 0F);
        photoView.addImageEntity(imageEntity);
    }

    private void setupPreview() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(previewWidth, previewHeight, 1);
        binding.previewFrame.setLayoutParams(params);
        photoView = new PhotoView(getActivity());
        binding.photoContainer.removeAllViews();
        binding.photoContainer.addView(photoView);

        placeImageOnPreview();
    }

    @Override
    public void onToolSelected(int toolId) {
        // Both interactive layers are turned off first, so at most one of them is active after a
        // switch.
        binding.viewPager.setCurrentItem(toolId);
        binding.paintView.setEnable(false);
        binding.stickerView.setLocked(true);

        if (toolItems.get(toolId).getType() == 134)
            binding.paintView.setEnable(true);
        else if (toolItems.get(toolId).getType() == 132 || toolItems.get(toolId).getType() == 133)
            binding.stickerView.setLocked(false);
    }

    @Override
    public void onSizeChanged(int sizeChanged) {
        // A size of 0 turns the border off instead of drawing a zero-width border.
        if (sizeChanged == 0) {
            imageEntity.setDrawImageBorder(false);
            photoView.invalidate();
        } else {
            imageEntity.setDrawImageBorder(true);
            imageEntity.setBorderSize(sizeChanged);
            photoView.invalidate();
        }
    }

    @Override
    public void onBitmapChanged(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        binding.stickerView.addSticker(new BitmapSticker(drawable));
    }

    @Override
    public void onStickerChosen(int resourceId, String sticker) {
        // A sticker file that exists takes priority. Otherwise resourceId is decoded, and a decode
        // failure is caught so no sticker is added.
        if (sticker != null && new File(sticker).exists()) {
            try {
                Bitmap bmp = BitmapFactory.decodeFile(sticker);
                BitmapDrawable drawable = new BitmapDrawable(bmp);
                binding.stickerView.addSticker(new BitmapSticker(drawable));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), resourceId);
                BitmapDrawable drawable = new BitmapDrawable(bmp);
                binding.stickerView.addSticker(new BitmapSticker(drawable));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPatternChosen(int color, int bgImage, String background) {
        // bgImage 0 means use the file if it exists, or else use color as a background resource.
        // Any nonzero bgImage is applied directly as a color value.
        if (bgImage == 0) {
            if (background != null && new File(background).exists()) {
                com.bumptech.glide.DrawableTypeRequest r = com.bumptech.glide.Glide.with(getActivity()).load(new File(background));
                r.placeholder(R.drawable.empty_photo);
                r.into(binding.backgroundView);
            } else {
                binding.backgroundView.setImageResource(0);
                binding.backgroundView.setBackgroundResource(color);
            }
        } else {
            binding.backgroundView.setImageResource(0);
            binding.backgroundView.setBackgroundColor(bgImage);
        }
    }

    @Override
    public void onTextureChosen(int color, String textureFile) {
        // thover0 clears the overlay image instead of being shown.
        if (textureFile != null && new File(textureFile).exists())
            com.bumptech.glide.Glide.with(getActivity()).load(new File(textureFile)).into(binding.overlayImage);
        else if (color == R.drawable.thover0) {
            binding.overlayImage.setImageResource(0);
        } else
            binding.overlayImage.setImageResource(color);
    }

    @Override
    public void onEraserToggled(boolean isEraser) {
        binding.paintView.setEraser(isEraser);
    }

    @Override
    public void onBrushChanged(boolean isEraser, float brushSize, float opacity, int brushColor, float eraserSize) {
        // When isEraser is true, the call clears the whole paint layer and leaves the brush
        // settings unchanged.
        if (isEraser) {
            binding.paintView.clear();
        } else {
            binding.paintView.setStrokeWidth(brushSize);
            binding.paintView.setColor(brushColor);
            // Converts a percentage to a 0-255 alpha, for example 50 gives 50 / 100 * 255 = 127.5.
            binding.paintView.setStrokeAlpha(opacity / 100 * 255);
            binding.paintView.setEraserStrokeWidth(eraserSize);
        }
    }

    @Override
    public void onOpacityChanged(float alpha) {
        binding.overlayImage.setAlpha(alpha);
    }

    @Override
    public void onColorChanged(int colorCode) {
        imageEntity.setBorderColor(colorCode);
        photoView.invalidate();
    }

    /**
     * Each tab fragment reads its tool type from the "what" argument and calls back into this
     * fragment.
     */
    private CollageFragment3 createMusicFragment(int selection) {
        CollageFragment3 f = new CollageFragment3();
        f.setListener(this);

        Bundle args = new Bundle();
        args.putInt("what", selection);
        f.setArguments(args);

        return f;
    }

    /**
     * The player is reset before setDataSource so it can be reused for a new file, and prepare
     * blocks until it is ready. The tab's text and info are updated even if preparing fails.
     */
    private void loadMusic() {

        try {
            if (musicPlayer == null)
                musicPlayer = new MediaPlayer();

            musicPlayer.reset();
            musicPlayer.setDataSource(music.getPath());
            musicPlayer.prepare();

            musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    musicFragment.setButtonIcon(R.drawable.ic_play);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        musicFragment.setActionButtonText(stringOf(R.string.change_music));
        musicFragment.setProgressVisibility(View.VISIBLE);

        Uri uri;
        Long musicId = music.getAlbumId();
        // A non-negative album id gives an album art URI. A negative one is parsed as a URI string
        // of the number itself.
        if (musicId >= 0) {
            uri = FileUtils.getAlbumArtUri(musicId);
        } else {
            uri = Uri.parse(musicId.toString());
        }

        musicFragment.setMusicInfo(uri, music.getName(), FileUtils.formatDuration(music.getDuration()));
    }

    @Override
    public void onMusicToggled() {

        // Does nothing until a player exists, and it flips between pause and play while keeping
        // the tab's icon in step.
        if (musicPlayer != null) {
            if (musicPlayer.isPlaying()) {
                musicPlayer.pause();
                musicFragment.setButtonIcon(R.drawable.ic_play);
            } else {
                musicPlayer.start();
                musicFragment.setButtonIcon(R.drawable.ic_pause);
            }
        }
    }

    @Override
    public void onSelectMusic() {
        // These pending values are reset in onActivityResult when any result comes back.
        fontManager.mediaType = 103;
        fontManager.toolType = 150;

        Intent data = new Intent(getActivity(), MediaActivity.class);
        // Request code 13 is matched in onActivityResult to load the returned music.
        data.putExtra("total_duration", 2000);
        startActivityForResult(data, 13);
    }

    private void saveVideo() {

        // The command needs a music file, so saving stops here without one.
        if (music == null) {
            showToast("Please choose music!");
            return;
        }

        if (musicDialog == null) {
            musicDialog = new FileNameDialog(getActivity(), this);
        }

        musicDialog.show();
        String recommendedName = FileUtils.generateFileName(fontManager.toolKey);
        musicDialog.setFileName(recommendedName);
    }

    @Override
    public void onNameConfirmed(String fileName) {

        if (musicDialog != null && musicDialog.isShowing())
            musicDialog.dismiss();

        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
            musicFragment.setButtonIcon(R.drawable.ic_play);
        }

        processor.showLoader();

        // Paths are handed to ViewScreenshotTask together, and both come back in
        // onScreenshotSaved.
        String inputFile = fontManager.tempDir + File.separator + media.getName() + "." + media.getExtension();
        String outputFile = FileUtils.buildOutputPath(fileName, fontManager.toolName, "mp4");

        // The sticker handles are hidden while the frame is drawn; onScreenshotSaved and onCancel
        // show them.
        binding.stickerView.setControlsVisible(false);
        new ViewScreenshotTask(getActivity(), binding.previewFrame, inputFile, outputFile, this).execute(new String[0]);
    }

    @Override
    public void onCancelPressed() {
        // Request code 138 is matched in onActivityResult, where the returned Media replaces the
        // preview image.
        fontManager.toolType = 138;
        Intent intent = new Intent(getActivity(), SecondActivity.class);
        intent.putExtra("input", media);
        startActivityForResult(intent, 138);
    }

    @Override
    public void onScreenshotSaved(String inputFile, String outputFile) {
        binding.stickerView.setControlsVisible(true);
        processor.hideLoader();
        // The sticker controls and loader are restored before this check, so they recover even
        // when no image was saved.
        if (inputFile == null) return;
        startProcess(outputFile, buildMixCommand(outputFile, inputFile), music.getDuration());
    }

    /**
     * The first two inputs are both the same image and the third is the music.
     */
    private String[] buildMixCommand(String outputFile, String inputFile) {
        // Passes the same image as the first two inputs and overlays one on the other with
        // shortest=1. The music is the third input, and the music's duration is given to
        // startProcess.
        String img = quote(inputFile);
        String filter = "overlay=shortest=1";

        return new String[]{"-i", img, "-i", img, "-i", quote(music.getPath()), "-filter_complex", filter,
                "-y", quote(outputFile)};
    }

    private void stopMusic() {
        try {
            musicPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
        binding.stickerView.setControlsVisible(true);
        if (musicDialog != null && musicDialog.isShowing())
            musicDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // These values are reset for every result, including cancelled ones, before resultCode is
        // checked.
        fontManager.toolType = 159;
        fontManager.mediaType = 101;

        // Only result code 11 carries a "data" Media, and any other code leaves the screen
        // unchanged.
        if (resultCode == 11) {
            if (requestCode == 138) {
                // This local shadows the field, so the field still holds the original input Media.
                Media media = data.getParcelableExtra("data");
                imageEntity.changeImage(getActivity(), media.getPath());
            } else if (requestCode == 13) {
                music = data.getParcelableExtra("data");
                // The duration is read from the file's metadata and not taken from the returned
                // Media, unless the metadata has no duration.
                String duration = readMediaDuration(new File(music.getPath()));
                if (duration != null)
                    music.setDuration(Long.parseLong(duration));
                loadMusic();
            }
        }
    }

    /**
     * Returns the metadata duration as a string, or null if the file has none, and
     * onActivityResult parses it with Long.parseLong.
     */
    private static String readMediaDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(file.getAbsolutePath());
        return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }


}
