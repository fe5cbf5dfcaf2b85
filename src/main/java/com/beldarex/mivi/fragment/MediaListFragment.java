/*
 * Lists the media found under the DCIM folder named by ScreenSize's appFolder, inside its
 * folderName subfolder, and shows it in one RecyclerView. onCreateView must run first: it inflates
 * the binding and copies folderName from fontManager.toolName. onActivityCreated then uses
 * fontManager.mediaType to pick one of four loaders. Each loader fills the shared mediaList and
 * attaches a MediaBrowserAdapter built with the same type code, or swaps the list for the
 * empty-state text. The adapter calls back into onItemClick, which opens ResultActivity with the
 * entry's path. It also calls onRemoveClick, which confirms, deletes from disk, then removes the
 * entry and refreshes.
 */
package com.beldarex.mivi.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.beldarex.mivi.R;
import com.beldarex.mivi.ResultActivity;
import com.beldarex.mivi.adapter.MediaBrowserAdapter;
import com.beldarex.mivi.base.BaseFragment;
import com.beldarex.mivi.databinding.BaseRecyclerBinding;
import com.beldarex.mivi.model.Media;

import flutter.android.utils.FileUtils;
import flutter.android.utils.Logger;
import flutter.android.utils.ScreenSize;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

/**
 * Acts as the adapter's listener, and both callbacks use the positions they receive as direct
 * indexes into mediaList.
 */
public class MediaListFragment extends BaseFragment implements MediaBrowserAdapter.RemovableMediaListener
{
    /**
     * Filled once by whichever loader runs, then given to the adapter. It is read by onItemClick
     * and the delete dialog, so it must stay in the same order as the rows on screen.
     */
    ArrayList<Media> mediaList = new ArrayList<>();
    /**
     * Stays null when a loader finds nothing; the delete dialog only calls it after removing an
     * entry, which requires a listed item.
     */
    MediaBrowserAdapter adapter;
    BaseRecyclerBinding binding;
    /**
     * Names the subfolder below the app folder; loadVideoFiles also uses it as the MediaStore
     * bucket name.
     */
    String folderName;

    /**
     * Deletes children depth-first before the entry itself, because File.delete fails on a
     * non-empty directory. The result only reports the top entry's delete, so false usually means
     * something inside could not be removed. A plain file takes a single delete.
     */
    private boolean deleteRecursively(File file)
    {
        if (file.isDirectory())
        {
            File[] files = file.listFiles();

            // deleting all the contents of the folder.
            for (File f : files)
            {
                // A child's own failure is not checked here; it shows up as the parent's delete
                // returning false.
                deleteRecursively(f);
            }
        }

        // deleting the folder itself.
        return file.delete();
    }

    /**
     * Asks MediaStore for music files under the folder and builds one Media per row that still
     * exists on disk. It then shows a vertical list with dividers, or the empty text. An exception
     * outside the per-row try stops loading at that point.
     */
    private void loadAudioFiles()
    {
        try
        {
            // Nothing is queried unless both DCIM/appFolder and its folderName subfolder exist;
            // otherwise mediaList stays empty and the empty-text branch below runs.
            File DCIM = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ScreenSize.getInstance().appFolder);
            Logger.log("UTILS", "getFiles FOLDER 1: " + DCIM.getPath());

            if (DCIM.exists())
            {
                DCIM = new File(DCIM, folderName);
                Logger.log("UTILS", "getFiles FOLDER 2: " + DCIM.getPath());

                if (DCIM.exists())
                {
                    // The LIKE argument is the folder's absolute path plus "/%", for example
                    // ".../Tool/%". Files in nested subfolders therefore match too, and rows the
                    // store does not mark as music are excluded.
                    String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0" + " AND " + MediaStore.Audio.Media.DATA + " LIKE ?";
                    Cursor cur = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA},
                            selection, new String[]{DCIM.getAbsolutePath() + "/%"}, null);

                    Logger.log("UTILS", "getFiles getCount: " + cur.getCount());

                    if (null != cur && cur.getCount() > 0)
                    {
                        if (cur.moveToFirst())
                        {
                            do
                            {
                                try
                                {
                                    // Column indexes follow the projection: 0 is _ID, 2 DURATION,
                                    // 3 ALBUM_ID, 4 DATA. TITLE at index 1 is fetched but the
                                    // display name comes from the file name instead.
                                    String path = cur.getString(4);
                                    File imgFile = new File(path);

                                    Logger.log("UTILS", "getFiles audioPath: " + path);

                                    // The exists() check means only files present on disk now are
                                    // listed, even if the store still has a row for a removed
                                    // file.
                                    if (imgFile.exists() && path.contains(DCIM.getAbsolutePath()))
                                    {
                                        // Example: ".../song.final.mp3" gives "song.final.mp3" and
                                        // then "song.final", since only the last dot is cut. The
                                        // indexOf > 0 test keeps a name like ".hidden" whole.
                                        String name = path.substring(path.lastIndexOf("/") + 1);

                                        if (name.indexOf(".") > 0)
                                        {
                                            // strip the last .
                                            name = name.substring(0, name.lastIndexOf("."));
                                        }

                                        Media media = new Media();
                                        media.setId(cur.getLong(0));
                                        media.setName(name);
                                        media.setDuration(cur.getLong(2));
                                        media.setAlbumId(cur.getLong(3));
                                        media.setPath(path);
                                        media.setSize(FileUtils.formatFileSize(imgFile.length()));
                                        // The artist field is given the extension from
                                        // FileUtils.getExtension, and size is stored as a
                                        // formatted string rather than a byte count.
                                        media.setArtist(FileUtils.getExtension(path));
                                        media.setFolderPath(imgFile.getParentFile().getAbsolutePath());
                                        mediaList.add(media);
                                    }
                                }
                                catch (Exception e)
                                {
                                    // A failing row is logged and skipped, so the remaining rows
                                    // still load.
                                    e.printStackTrace();
                                }

                            } while (cur.moveToNext());
                        }

                        cur.close();
                    }
                }
            }

            // Reached even when the folders are missing, so a missing folder shows the same empty
            // text as an empty one.
            if (mediaList.size() > 0)
            {
                LinearLayoutManager linearLayoutManager= new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                binding.recyclerView.setLayoutManager(linearLayoutManager);
                binding.recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                // The 103 passed here is the same value onActivityCreated switches on to call this
                // method. The adapter receives the list itself, so later removals from mediaList
                // show after adapter.notifyDataSetChanged().
                adapter = new MediaBrowserAdapter(getActivity(), mediaList, 103, true, this);
                binding.recyclerView.setAdapter(adapter);
            }
            else
            {
                binding.recyclerView.setVisibility(View.GONE);
                binding.text.setVisibility(View.VISIBLE);
                // Scales a size of 35 against a 720-pixel reference width, multiplying before the
                // integer division. At width 1080: 35*1080 = 37800, and 37800/720 = 52.
                fontManager.setTextSize(binding.text, 35 * fontManager.width / 720);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Lists the direct subdirectories of the folder and keeps only those holding at least one .jpg
     * file at their top level.
     */
    private void loadSubfolders()
    {
        try
        {
            File DCIM = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ScreenSize.getInstance().appFolder);
            Logger.log("UTILS", "getFiles FOLDER 1: " + DCIM.getPath());

            if (DCIM.exists())
            {
                DCIM = new File(DCIM, folderName);
                Logger.log("UTILS", "getFiles FOLDER 2: " + DCIM.getPath());

                if (DCIM.exists())
                {
                    // The filter keeps only directories; list() returns bare names, so the full
                    // path is rebuilt below.
                    String[] directories = DCIM.list(new FilenameFilter()
                    {
                        @Override
                        public boolean accept(File current, String name)
                        {
                            return new File(current, name).isDirectory();
                        }
                    });

                    for (int i=0; i< directories.length; i++)
                    {
                        String folder = directories[i];
                        String path = DCIM.getAbsolutePath() + File.separator + folder;
                        // Only files directly inside are counted, so a folder whose images all sit
                        // one level deeper is left out.
                        int cnt = countJpegFiles(path);
                        if(cnt > 0)
                        {
                            Logger.log("UTILS", "path: " +path);
                            Media media = new Media();
                            media.setName(folder);
                            media.setPath(path);
                            mediaList.add(media);
                        }
                    }
                }
            }

            if (mediaList.size() > 0)
            {
                LinearLayoutManager linearLayoutManager= new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                binding.recyclerView.setLayoutManager(linearLayoutManager);
                binding.recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                // The 111 passed here matches the case in onActivityCreated that calls this method.
                // These entries carry only name and path, with no id, size or duration.
                adapter = new MediaBrowserAdapter(getActivity(), mediaList, 111, true, this);
                binding.recyclerView.setAdapter(adapter);
            }
            else
            {
                binding.recyclerView.setVisibility(View.GONE);
                binding.text.setVisibility(View.VISIBLE);
                fontManager.setTextSize(binding.text, 35 * fontManager.width / 720);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Counts regular files whose name ends in ".jpg" exactly, case-sensitively and without
     * recursion. Example: a.jpg, b.JPG, c.jpeg, d.png and a subfolder give 1.
     */
    private int countJpegFiles(String directoryName)
    {
        int count =0;
        File directory = new File(directoryName);

        // get all the files from a directory
        File[] fList = directory.listFiles();

        for (int i=0; i < fList.length; i++)
        {
            File file = fList[i];

            if (file.isFile() && file.getName().endsWith(".jpg"))
            {
                count++;
            }
        }
        return count;
    }

    /**
     * Reads the folder listing directly instead of MediaStore, without recursion, and keeps the
     * entries FileUtils.isImage accepts. The results show as a three-column grid. This loader has
     * no try/catch, so an exception here reaches onActivityCreated.
     */
    private void loadImageFiles()
    {
        File DCIM = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ScreenSize.getInstance().appFolder);
        Logger.log("UTILS", "getFiles FOLDER 1: " + DCIM.getPath());

        if (DCIM.exists())
        {
            DCIM = new File(DCIM, folderName);
            Logger.log("UTILS", "getFiles FOLDER 2: " + DCIM.getPath());

            if (DCIM.exists())
            {
                // File.listFiles gives no guaranteed order, so grid order can differ between
                // devices.
                File[] files = DCIM.listFiles();
                for (int i = 0; i < files.length; i++)
                {
                    if (FileUtils.isImage(files[i].getAbsolutePath()))
                    {
                        String path = files[i].getAbsolutePath();
                        String name = path.substring(path.lastIndexOf("/") + 1);
                        if (name.indexOf(".") > 0)
                        {
                            // strip the last .
                            name = name.substring(0, name.lastIndexOf("."));
                        }

                        // Used only for its parent folder, which here is always the folderName
                        // directory itself.
                        File imgFile = new File(path);

                        Media media = new Media();
                        media.setPath(path);
                        media.setName(name);
                        media.setExtension(FileUtils.getExtension(path));
                        media.setFolderPath(imgFile.getParentFile().getAbsolutePath());
                        mediaList.add(media);
                    }

                    Logger.log("UTILS", "getFiles PATH: " +files[i].getAbsolutePath());
                }
            }
        }

        if (mediaList.size() > 0)
        {
            // Three fixed columns, and unlike the list loaders no divider decoration is added.
            GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
            binding.recyclerView.setLayoutManager(mLayoutManager);
            // The 101 passed here matches the case in onActivityCreated that calls this method.
            adapter = new MediaBrowserAdapter(getActivity(), mediaList, 101, true, this);
            binding.recyclerView.setAdapter(adapter);
        }
        else
        {
            binding.recyclerView.setVisibility(View.GONE);
            binding.text.setVisibility(View.VISIBLE);
            fontManager.setTextSize(binding.text, 35 * fontManager.width / 720);
        }
    }

    /**
     * Queries MediaStore videos by bucket name, newest DATE_TAKEN first, and keeps rows whose file
     * exists inside the folder. Each entry also carries duration, size and resolution.
     */
    private void loadVideoFiles()
    {
        try
        {
            File DCIM = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ScreenSize.getInstance().appFolder);
            Logger.log("UTILS", "getFiles FOLDER 1: " + DCIM.getPath());

            if (DCIM.exists())
            {
                DCIM = new File(DCIM, folderName);
                Logger.log("UTILS", "getFiles FOLDER 2: " + DCIM.getPath());

                if (DCIM.exists())
                {
                    // A bucket name only matches the last folder name, so any folder called
                    // folderName anywhere on storage matches; the path check further down narrows
                    // it.
                    String selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
                    Cursor cur = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT},
                            selection,
                            new String[]{folderName},
                            MediaStore.Video.Media.DATE_TAKEN + " DESC");

                    if (null != cur && cur.getCount() > 0)
                    {
                        if (cur.moveToFirst())
                        {
                            do
                            {
                                try
                                {
                                    // retrieve the VIDEO path from the cursor
                                    String path = cur.getString(3);
                                    File videoFile = new File(path);

                                    if (videoFile.exists())
                                    {
                                        // Example: a "Tool" folder under Movies has the same
                                        // bucket name, but its path does not contain the DCIM
                                        // folder path, so it is skipped.
                                        if (path.contains(DCIM.getAbsolutePath()))
                                        {
                                            String name = path.substring(path.lastIndexOf("/") + 1);
                                            if (name.indexOf(".") > 0)
                                            {
                                                // strip the last .
                                                name = name.substring(0, name.lastIndexOf("."));
                                            }

                                            Media video = new Media();
                                            video.setId(cur.getLong(0));
                                            video.setName(name);
                                            video.setDuration(cur.getLong(2));
                                            video.setPath(path);
                                            video.setSize(FileUtils.formatFileSize(videoFile.length()));
                                            video.setArtist(FileUtils.getExtension(path));
                                            video.setFolderPath(videoFile.getParentFile().getAbsolutePath());
                                            // Built from columns 4 and 5 as "width:height"; width
                                            // 1920 and height 1080 give "1920:1080".
                                            video.setResolution(cur.getString(4) + ":" + cur.getString(5));
                                            mediaList.add(video);
                                        }
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            } while (cur.moveToNext());
                        }

                        cur.close();
                    }
                }
            }

            if (mediaList.size() > 0)
            {
                LinearLayoutManager linearLayoutManager= new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                binding.recyclerView.setLayoutManager(linearLayoutManager);
                binding.recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                // The 102 passed here matches the case in onActivityCreated that calls this method.
                adapter = new MediaBrowserAdapter(getActivity(), mediaList, 102, true, this);
                binding.recyclerView.setAdapter(adapter);
            }
            else
            {
                binding.recyclerView.setVisibility(View.GONE);
                binding.text.setVisibility(View.VISIBLE);
                fontManager.setTextSize(binding.text, 35 * fontManager.width / 720);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation and, on YES, deletes the file or whole folder tree at that position.
     * The list entry is removed only if the top-level delete reports success. The view then
     * switches between the list and the empty text.
     */
    private void showDeleteDialog(final int position)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setMessage("Are you sure you want to delete this?");
        builder.setPositiveButton("YES",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        try
                        {
                            // position is captured when the dialog opens and read again on YES;
                            // the list is only changed by this handler.
                            File file = new File(mediaList.get(position).getPath());
                            if(file.exists())
                            {
                                if(deleteRecursively(file))
                                {
                                    mediaList.remove(position);
                                    if(mediaList.size() > 0)
                                    {
                                        // A full refresh; the entries after the removed one each
                                        // move down one position, so later callbacks index the new
                                        // list.
                                        adapter.notifyDataSetChanged();
                                        binding.recyclerView.setVisibility(View.VISIBLE);
                                        binding.text.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        binding.recyclerView.setVisibility(View.GONE);
                                        binding.text.setVisibility(View.VISIBLE);
                                        fontManager.setTextSize(binding.text, 35 * fontManager.width / 720);
                                    }
                                }
                            }

                            // Called whether or not the delete succeeded, always with the path
                            // that was targeted.
                            FileUtils.scanFile(getActivity(), file.getAbsolutePath());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });

        builder.setNegativeButton("NO",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                });

        AlertDialog alert = builder.create();

        // The message view and buttons are looked up only after show(), so their typefaces are set
        // once the dialog's views are in place.
        alert.show();

        TextView textView = alert.findViewById(android.R.id.message);
        textView.setTypeface(fontManager.typeface);
        Button b = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        b.setTypeface(fontManager.typeface);
        Button b2 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        b2.setTypeface(fontManager.typeface);
    }

    /**
     * Adapter callback; nothing is deleted until the dialog's YES button is pressed.
     */
    @Override
    public void onRemoveClick(int position)
    {
        showDeleteDialog(position);
    }

    /**
     * Runs after onCreateView, so binding and folderName are set before any loader reads them. A
     * mediaType matching none of the four cases loads nothing and leaves the layout as inflated.
     */
    @Override
    public void onActivityCreated(Bundle arg0)
    {
        super.onActivityCreated(arg0);

        // the media type selected for this screen decides what gets listed
        switch (fontManager.mediaType)
        {
            case 101:
                loadImageFiles();
                break;

            case 102:
                loadVideoFiles();
                break;

            case 103:
                loadAudioFiles();
                break;

            case 111:
                loadSubfolders();
                break;
        }
    }

    /**
     * Passes the entry's path under the "output" extra. For type 111 this is a folder path; for
     * the other types it is a file path.
     */
    @Override
    public void onItemClick(int position)
    {
        Intent intent = new Intent(getActivity(), ResultActivity.class);
        intent.putExtra("output", mediaList.get(position).getPath());
        startActivity(intent);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false, because the fragment returns the root view and does
        // not add it to the container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.recycle_fragment, container, false);
        // Read here so every loader, which runs later in onActivityCreated, sees the folder name.
        folderName = fontManager.toolName;
        return binding.getRoot();
    }
}
