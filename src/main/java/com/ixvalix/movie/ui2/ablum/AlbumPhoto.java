/*
 * Holds one serializable record that is used both for a single photo, with path and file set, and
 * for an album, with type, cover, name and count set. It must be serializable because lists of it
 * are put into an intent extra as the picker's result.
 */
package com.ixvalix.movie.ui2.ablum;

import java.io.File;
import java.io.Serializable;

public class AlbumPhoto implements Serializable {
    /**
     * The picker sets 1 for its synthetic all-photos album.
     */
    private int type;
    /**
     * The adapters call endsWith on this, so it must be set for any record shown as an album.
     */
    private String coverPath;
    private File coverFile;
    private String albumName;
    private int photoCount;
    /**
     * Compared as a string to match selections, so two records with the same path count as the
     * same photo.
     */
    private String path;
    private File file;
    private String displayName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public File getCoverFile() {
        return coverFile;
    }

    public void setCoverFile(File coverFile) {
        this.coverFile = coverFile;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
