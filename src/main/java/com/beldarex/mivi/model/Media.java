/*
 * Carries one media file's metadata and a selection flag, and can be written to and rebuilt from a
 * Parcel. writeToParcel and the Parcel constructor walk the same twelve fields in the same order,
 * and CREATOR is the hook Android uses to rebuild instances and arrays.
 */
package com.beldarex.mivi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One media file (image, video or audio) as MediaActivity and the works list find it. It travels between
 * screens as the "input" and "data" extras.
 */
public class Media implements Parcelable {
    /**
     * id and albumId are boxed Longs that default to -1 when never set; writeToParcel unboxes them
     * with writeLong.
     */
    private Long id = -1L;
    private String name;
    private String title;
    private String path;
    private long duration;
    private String size;
    private Long albumId = -1L;
    private String artist;
    private String resolution;
    private String extension;
    private String folderPath;
    private boolean selected;

    public Media() {
    }

    /**
     * Reads must follow writeToParcel's order field by field. A new field has to be added to both
     * at the same position, or every later field is read from the wrong slot.
     */
    protected Media(Parcel in) {
        id = in.readLong();
        name = in.readString();
        title = in.readString();
        path = in.readString();
        duration = in.readLong();
        size = in.readString();
        albumId = in.readLong();
        artist = in.readString();
        resolution = in.readString();
        extension = in.readString();
        folderPath = in.readString();
        // selected travels as one byte, 1 or 0; any nonzero byte reads back as true.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(path);
        dest.writeLong(duration);
        dest.writeString(size);
        dest.writeLong(albumId);
        dest.writeString(artist);
        dest.writeString(resolution);
        dest.writeString(extension);
        dest.writeString(folderPath);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returning 0 declares no special contents, such as file descriptors, in the parcel.
        return 0;
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    public Long getId() {
        return id;
    }

    /**
     * Takes a primitive long, which is boxed into the Long field, so the setter can never store
     * null.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The title falls back to the file name when none was set. */
    public String getTitle() {
        // When title is null this returns name instead, which may itself be null.
        return title != null ? title : name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    /** Width and height as "W:H". */
    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    /** The extension without the dot; taken from the path when none was set. */
    public String getExtension() {
        // The path is used only when no extension was set and the path contains a dot. For
        // example, "clip.mp4" gives "mp4". A path without a dot returns null, and an explicitly
        // set extension always wins.
        if (extension == null && path != null && path.lastIndexOf('.') >= 0) {
            return path.substring(path.lastIndexOf('.') + 1);
        }
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
