/*
 * Loads the input image, shows a horizontal strip of 18 mirror-preset icons, and saves the preset
 * currently shown in the preview. Setup in onActivityCreated decodes the source, builds a
 * MirrorProcessor and computes preset 0 eagerly. Later selections fill the bitmaps cache only when
 * needed. The action button opens a FileNameDialog; onNameConfirmed writes the selected bitmap
 * with an ImageSaveTask on the thread pool while a loader is shown, and onImageSaved hides the
 * loader and opens ResultActivity with the saved path. The fields selectedIndex and bitmaps are
 * shared between selection and saving, and a null processor marks failed setup.
 */
package com.beldarex.mivi.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ads.net.ImageSaveTask;
import app.ads.net.MirrorProcessor;

import com.beldarex.mivi.R;
import com.beldarex.mivi.ResultActivity;
import com.beldarex.mivi.adapter.IconGridAdapter;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.AbstractPreviewBinding;
import com.beldarex.mivi.dialog.FileNameDialog;
import com.beldarex.mivi.dialog.LoaderDialog;
import com.beldarex.mivi.model.Media;

import flutter.android.utils.BitmapUtils;
import flutter.android.utils.FileUtils;

import java.util.ArrayList;

public class MirrorFragment extends BaseFragment implements IconGridAdapter.OnIconSelectedListener, FileNameDialog.FileNameListener, ImageSaveTask.ImageSaveListener {

    AbstractPreviewBinding binding;
    IconGridAdapter adapter;
    /**
     * Drawable ids of the preset icons, filled in onActivityCreated; the bitmaps cache is sized
     * from this list, so a selected index must stay below its size.
     */
    ArrayList<Integer> indices = new ArrayList<>();
    /**
     * Cache with one slot per icon, null until that preset has been computed; onNameConfirmed
     * saves whichever slot selectedIndex points at.
     */
    Bitmap[] bitmaps;
    Media media;
    int selectedIndex = 0;
    Bitmap sourceBitmap;
    /**
     * Stays null until setup succeeds and is reset to null if setup throws, which makes
     * onIconSelected ignore taps.
     */
    MirrorProcessor processor;
    FileNameDialog dialog;
    String outputPath;
    LoaderDialog loader;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments must carry a Media under "input"; every later path and extension lookup
        // reads this object.
        media = getArguments().getParcelable("input");
        binding = DataBindingUtil.inflate(inflater, R.layout.mirror_fragment, container, false);
        loader = new LoaderDialog(getActivity());
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Multiplying before dividing keeps integer precision: a height of 1920 gives 7 * 1920 /
        // 1280 = 10 px, while 7 / 1280 alone would be 0.
        params1.bottomMargin = 7 * fontManager.height / 1280;
        params1.topMargin = 7 * fontManager.height / 1280;
        binding.recyclerView.setLayoutParams(params1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params.topMargin = 7 * fontManager.height / 1280;
        binding.imageFrame.setLayoutParams(params);
        int btnHeight = 100 * fontManager.height / 1280;
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, btnHeight);
        binding.actionButton.setLayoutParams(params2);
        int actionIconSize = 60 * fontManager.height / 1280;
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(actionIconSize, actionIconSize);
        params3.rightMargin = 10 * fontManager.width / 720;
        binding.actionIcon.setLayoutParams(params3);
        applyRipple(binding.actionButton);
        fontManager.setTextSize(binding.actionText, 37);
        binding.actionText.setText(stringOf(R.string.mirror_image));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        binding.recyclerView.setLayoutManager(manager);
        outputPath = FileUtils.generateFileName(fontManager.toolKey);
        dialog = new FileNameDialog(getActivity(), this);
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.show();
                    // A fresh default name is generated on every open, instead of reusing the one
                    // made during setup.
                    outputPath = FileUtils.generateFileName(fontManager.toolKey);
                    dialog.setFileName(outputPath);
                }
            }
        });
        indices = new ArrayList<>();
        for (int i = 0; i < 18; i++) {
            // Icons are looked up as mirror1 to mirror18, so list position 0 maps to resource
            // suffix 1.
            indices.add(drawableId("mirror" + (i + 1)));
        }
        // Allocated after the icon list is built, so the number of cache slots always equals the
        // number of icons.
        bitmaps = new Bitmap[indices.size()];
        adapter = new IconGridAdapter(getActivity(), indices, this);
        binding.recyclerView.setAdapter(adapter);
        try {
            sourceBitmap = BitmapUtils.decodeFile(media.getPath());
            // The source is shown first, so the preview still has the original if computing the
            // preset throws.
            binding.preview.setImageBitmap(sourceBitmap);
            processor = new MirrorProcessor(sourceBitmap);
            selectedIndex = 0;
            // Preset 0 is computed up front so that saving works even if the user never taps an
            // icon.
            bitmaps[selectedIndex] = processor.getMirror(selectedIndex);
            binding.preview.setImageBitmap(bitmaps[selectedIndex]);
        } catch (Exception ex) {
            processor = null;
            ex.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onNameConfirmed(String name) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // An empty slot, for example after failed setup, means there is nothing to save; the
        // dialog has already been dismissed.
        if (bitmaps[selectedIndex] == null) {
            return;
        }
        String mirroredPath = FileUtils.buildOutputPath(name, fontManager.toolName, media.getExtension());
        // The loader is shown before the task starts, and only onImageSaved hides it.
        loader.showLoader();
        new ImageSaveTask(getActivity(), null, bitmaps[selectedIndex], mirroredPath, false, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onImageSaved(String path) {
        loader.hideLoader();
        // A null path means the save did not produce a file, so the user stays on this screen with
        // the loader already hidden.
        if (path == null) return;
        Intent intent = new Intent(getActivity(), ResultActivity.class);
        intent.putExtra("output", path);
        startActivity(intent);
    }

    @Override
    public void onIconSelected(int index) {
        // Before setup, or after it failed, a tap is ignored and selectedIndex is left unchanged.
        if (processor == null) {
            return;
        }
        selectedIndex = index;
        // mirrored bitmaps are created on first selection and cached
        if (bitmaps[selectedIndex] == null) {
            bitmaps[selectedIndex] = processor.getMirror(selectedIndex);
        }
        binding.preview.setImageBitmap(bitmaps[selectedIndex]);
    }
}
