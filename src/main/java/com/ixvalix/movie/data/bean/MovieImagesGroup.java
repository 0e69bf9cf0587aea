/*
 * Holds images in two forms: imageList as plain strings and imageDataArray as MoviePhotoInfo
 * entries. Either list may be null.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class MovieImagesGroup extends BaseInfoGroup {
    private ArrayList<String> imageList;
    private ArrayList<MoviePhotoInfo> imageDataArray;

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public ArrayList<MoviePhotoInfo> getImageDataArray() {
        return imageDataArray;
    }
}
