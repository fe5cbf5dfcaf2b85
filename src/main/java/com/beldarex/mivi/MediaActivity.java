/*
 * Builds a media picker from the MediaStore. loadMedia reads every image, video or audio row of
 * the chosen kind, newest first, into allMedia and collects the parent folders, with entry 0 as
 * the all-folders label. showFolder copies the matching files into shownMedia, which the main list
 * adapter draws, and FolderAdapter calls it when a folder row is tapped. A tap in the list reaches
 * onItemClick, which either delivers one file at once or toggles it in pickedMedia, shown in the
 * horizontal strip, until Done delivers the list. deliver then sets a result for a calling
 * activity, starts SecondActivity, or first sends the file through the trim dialog, and finishes.
 */
package com.beldarex.mivi;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldarex.mivi.adapter.MediaAdapter2;
import com.beldarex.mivi.adapter.MediaBrowserAdapter;
import com.beldarex.mivi.base.BaseActivity;
import com.beldarex.mivi.base.BaseRecyclerAdapter;
import com.beldarex.mivi.databinding.BaseCountItemBinding;
import com.beldarex.mivi.databinding.MediaPickerBinding;
import com.beldarex.mivi.dialog.AudioTrimDialog;
import com.beldarex.mivi.model.Media;

import app.ads.net.ConversionTask;
import app.ads.net.ResultCallback;

import flutter.android.helper.AdHelper;
import flutter.android.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the images, videos or audio files of the device by folder and hands the pick on: to SecondActivity
 * as "input" when a tool grid opened it, or back to the tool that asked for it.
 */
public class MediaActivity extends BaseActivity implements MediaBrowserAdapter.RemovableMediaListener,
        MediaAdapter2.OnMediaActionListener {

    MediaPickerBinding binding;
    /** 101 images, 102 videos, 103 audio. */
    int kind;
    /**
     * True when the activity was started for a result; the pick then goes back through setResult
     * instead of opening SecondActivity.
     */
    boolean forResult;
    /**
     * Set once in onCreate by isMultiplePick; it decides whether taps toggle a selection and
     * whether the picked strip and the Done button are shown.
     */
    boolean multiple;
    /**
     * Every row read by loadMedia, in DATE_ADDED descending order; this list is never filtered.
     */
    ArrayList<Media> allMedia = new ArrayList<>();
    /**
     * The current folder's subset of allMedia; mediaAdapter holds this same list object, so
     * showFolder clears and refills it in place rather than replacing it.
     */
    ArrayList<Media> shownMedia = new ArrayList<>();
    /**
     * Files picked in a multiple pick, in tap order; Done passes the first one as the single media
     * along with the whole list.
     */
    ArrayList<Media> pickedMedia = new ArrayList<>();
    /**
     * Index 0 is the localized "all" label and the rest are distinct parent paths in order of
     * first appearance; FolderAdapter positions index this list directly.
     */
    ArrayList<String> folders = new ArrayList<>();
    MediaBrowserAdapter mediaAdapter;
    MediaAdapter2 pickedAdapter;
    /**
     * Kept in a field so the conversion callback can dismiss the dialog once the cut is done.
     */
    AudioTrimDialog trimDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_media);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(fontManager.toolName);
        fontManager.applyToolbarFont(binding.toolbar);

        // getCallingActivity is non-null only when the activity was started with
        // startActivityForResult, so this separates a tool's request from a launch out of a tool
        // grid.
        forResult = getCallingActivity() != null;
        // For a result the kind comes from mediaType, otherwise from the section.
        kind = forResult ? fontManager.mediaType : fontManager.section;
        // isMultiplePick reads forResult, so it must run after the line above.
        multiple = isMultiplePick();

        // Must run before the folder and media adapters are built and before showFolder(0),
        // because they read folders and allMedia.
        loadMedia();
        fontManager.setTextSize(binding.name, 32);
        fontManager.setTextSize(binding.text, 30);
        fontManager.setTextSize(binding.done, 30);
        binding.recyclerViewFolder.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerViewFolder.setAdapter(new FolderAdapter());
        binding.recyclerViewFolder.setVisibility(View.GONE);
        binding.folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the folder list: it opens when not visible, and the arrow turns half a
                // turn while it is open.
                boolean open = binding.recyclerViewFolder.getVisibility() != View.VISIBLE;
                binding.recyclerViewFolder.setVisibility(open ? View.VISIBLE : View.GONE);
                binding.arrow.setRotation(open ? 180 : 0);
            }
        });

        // Images (101) get a three-column grid; videos and audio get a single-column list.
        binding.recyclerViewMedia.setLayoutManager(kind == 101 ? new GridLayoutManager(this, 3) : new LinearLayoutManager(this));
        mediaAdapter = new MediaBrowserAdapter(this, shownMedia, kind, false, this);
        binding.recyclerViewMedia.setAdapter(mediaAdapter);
        // Starts on entry 0, so every file is listed at first.
        showFolder(0);

        binding.bottomLinear.setVisibility(multiple ? View.VISIBLE : View.GONE);
        pickedAdapter = new MediaAdapter2(this, pickedMedia, this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView.setAdapter(pickedAdapter);
        // Shows "0 selected" before any tap.
        updateCount();
        binding.done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done does nothing while nothing is picked.
                if (pickedMedia.size() > 0) {
                    deliver(pickedMedia.get(0), pickedMedia);
                }
            }
        });
        AdHelper.getInstance().showPromoBanner(this, binding.bannerAd);
    }

    /** Collage, scrap, slideshow and GIF take several images, the mixer two audio files, Join several files from a tool. */
    private boolean isMultiplePick() {
        // For a calling tool only its type decides, whatever the media kind: type 101 gets a
        // multiple pick, every other type a single one.
        if (forResult) {
            return fontManager.toolType == 101;
        }
        int type = fontManager.toolType;
        if (fontManager.section == 103) {
            // The Audio Mixer takes two files.
            return type == 129;
        }
        // Outside the audio case, only image-section tools 109, 146, 130 and 112 pick several
        // files; every other case picks one.
        return fontManager.section == 101 && (type == 109 || type == 146 || type == 130 || type == 112);
    }

    private void loadMedia() {
        // Kind 101 queries images, 102 videos, and any other value audio.
        Uri uri = kind == 101 ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : kind == 102 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Added before the query so the "all" entry always keeps index 0 for showFolder and
        // FolderAdapter.
        folders.add(stringOf(R.string.all));
        // A null projection returns every column, and try-with-resources closes the cursor even if
        // a row throws; a null cursor simply skips the loop.
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                Media media = new Media();
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                media.setId(cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID)));
                media.setPath(path);
                // Name, size and folder all come from the DATA path on disk; the size is the
                // file's length formatted by FileUtils.
                media.setName(new File(path).getName());
                media.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE)));
                media.setSize(FileUtils.formatFileSize(new File(path).length()));
                media.setFolderPath(new File(path).getParent());
                // getColumnIndex returns -1 when the table lacks the column, so a duration is set
                // only when the query has one.
                int column = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                if (column >= 0) {
                    media.setDuration(cursor.getLong(column));
                }
                column = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH);
                // Resolution is stored as "width:height", e.g. "1920:1080"; audio rows are skipped
                // even if the column exists.
                if (column >= 0 && kind != 103) {
                    media.setResolution(cursor.getInt(column) + ":" + cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)));
                }
                if (kind == 103) {
                    media.setAlbumId(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));
                    media.setArtist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                } else if (kind == 102) {
                    // For videos the artist field holds the file extension instead of an artist.
                    media.setArtist(FileUtils.getExtension(path));
                }
                allMedia.add(media);
                // A linear contains check keeps folders unique, so a folder path seen again is not
                // added twice.
                if (!folders.contains(media.getFolderPath())) {
                    folders.add(media.getFolderPath());
                }
            }
        }
    }

    /** Folder 0 is every folder. */
    private void showFolder(int index) {
        shownMedia.clear();
        for (Media media : allMedia) {
            // Exact string match on the parent path, and index 0 lets every file through; e.g.
            // with folders ["All", "/sdcard/DCIM"], index 1 keeps only files whose parent is
            // /sdcard/DCIM.
            if (index == 0 || folders.get(index).equals(media.getFolderPath())) {
                shownMedia.add(media);
            }
        }
        // The header shows the label for entry 0, otherwise only the folder's last path segment.
        binding.name.setText(index == 0 ? folders.get(0) : new File(folders.get(index)).getName());
        // Choosing a folder also closes the folder list and resets the arrow.
        binding.recyclerViewFolder.setVisibility(View.GONE);
        binding.arrow.setRotation(0);
        mediaAdapter.notifyDataSetChanged();
    }

    private void updateCount() {
        binding.text.setText(pickedMedia.size() + " " + stringOf(R.string.selected));
    }

    /** A single pick goes on at once; in a multiple pick a tap adds or removes the file. */
    @Override
    public void onItemClick(int position) {
        // position indexes shownMedia, the list bound to mediaAdapter, not allMedia.
        Media media = shownMedia.get(position);
        if (!multiple) {
            // A single pick still passes a one-element list, so deliver serves both modes.
            ArrayList<Media> list = new ArrayList<>();
            list.add(media);
            deliver(media, list);
            return;
        }
        // contains and remove use Media.equals; allMedia, shownMedia and pickedMedia share the
        // same Media objects.
        if (pickedMedia.contains(media)) {
            pickedMedia.remove(media);
        } else {
            pickedMedia.add(media);
        }
        // The selected flag mirrors membership, so the grid can mark picked tiles after
        // notifyItemChanged.
        media.setSelected(pickedMedia.contains(media));
        mediaAdapter.notifyItemChanged(position);
        pickedAdapter.notifyDataSetChanged();
        updateCount();
    }

    @Override
    public void onRemoveClick(int position) {
    }

    @Override
    public void onMediaSelected(int position) {
    }

    @Override
    public void onMediaRemoved(int position) {
        // position indexes pickedMedia from the strip adapter; the whole main list is refreshed
        // because the file's row in shownMedia is not known here.
        Media media = pickedMedia.remove(position);
        media.setSelected(false);
        mediaAdapter.notifyDataSetChanged();
        pickedAdapter.notifyDataSetChanged();
        updateCount();
    }

    private void deliver(Media media, ArrayList<Media> list) {
        // Type 150 leaves through trimMusic, which sets its own result after the cut.
        if (forResult && fontManager.toolType == 150) {
            trimMusic(media);
            return;
        }
        if (forResult) {
            Intent data = new Intent();
            // A multiple pick returns the whole list under "data"; a single pick returns the Media
            // object itself, except in the path-only case below.
            if (multiple) {
                data.putParcelableArrayListExtra("data", list);
            } else if (fontManager.toolType == 125 && kind == 101) {
                // Watermark takes the picked image's path.
                data.putExtra("data", media.getPath());
            } else {
                data.putExtra("data", media);
            }
            // Replace Audio and the Mixer tell a picked video (12) from an audio (13).
            setResult(fontManager.toolType == 105 || fontManager.toolType == 123 ? (kind == 102 ? 12 : 13) : 11, data);
        } else {
            // Without a caller the pick opens the tool screen, and SecondActivity copies these
            // extras into its fragment's arguments.
            Intent intent = new Intent(this, SecondActivity.class);
            if (multiple) {
                intent.putParcelableArrayListExtra("input", list);
            } else {
                intent.putExtra("input", media);
            }
            startActivity(intent);
        }
        // Both branches finish, so the picker leaves the back stack.
        finish();
    }

    /** Music for a tool (150) is cut to the tool's "total_duration" in the trim dialog; the cut file goes back. */
    private void trimMusic(final Media media) {
        trimDialog = new AudioTrimDialog(this, new AudioTrimDialog.TrimCallback() {
            @Override
            public void onTrimComplete(final String outputPath, String[] trimArgs) {
                // The dialog supplies the output path and the command arguments; ConversionTask
                // runs them, and the result is sent only from onComplete.
                new ConversionTask(MediaActivity.this, trimArgs, new ResultCallback() {
                    @Override
                    public void onComplete() {
                        trimDialog.dismiss();
                        // The same Media object is returned, with its path switched to the trimmed
                        // file.
                        media.setPath(outputPath);
                        setResult(11, new Intent().putExtra("data", media));
                        finish();
                    }

                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                }).execute();
            }
        });
        trimDialog.show();
        // total_duration is read from this activity's own intent and is 0 when the caller did not
        // set it.
        trimDialog.loadAudio(media, getIntent().getIntExtra("total_duration", 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The folders of the listed files, the first entry standing for all of them. */
    class FolderAdapter extends BaseRecyclerAdapter {

        @Override
        public int getItemCount() {
            return folders.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseCountItemBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(MediaActivity.this), R.layout.folder_item, parent, false);
            fontManager.setTextSize(itemBinding.name, 30);
            fontManager.setTextSize(itemBinding.count, 26);
            return new RecyclerView.ViewHolder(itemBinding.getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            BaseCountItemBinding itemBinding = DataBindingUtil.getBinding(holder.itemView);
            // The count is recomputed by scanning allMedia on every bind, and entry 0 counts every
            // file.
            int count = 0;
            for (Media media : allMedia) {
                if (position == 0 || folders.get(position).equals(media.getFolderPath())) {
                    count++;
                }
            }
            itemBinding.name.setText(position == 0 ? folders.get(0) : new File(folders.get(position)).getName());
            itemBinding.count.setText(String.valueOf(count));
            itemBinding.image.setImageResource(R.drawable.ic_folder_image);
            itemBinding.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // showFolder also hides this list after switching.
                    showFolder(position);
                }
            });
        }
    }
}
