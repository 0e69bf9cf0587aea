package com.ixvalix.movie.ui.movies;

import android.widget.ImageView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.util.ListCacheReader;

import java.io.File;
import java.util.List;

/**
 * The gallery for local photos: the paths are read from the list file named by the "fileName"
 * extra, which the album screens write with ListCacheWriter.
 */
public class MovieImagesGalleryActivity2 extends MovieImagesGalleryActivity {

    @Override
    protected List<String> loadImages() {
        return new ListCacheReader<String>().readList(getIntent().getStringExtra("fileName"));
    }

    @Override
    protected void loadImage(ImageView imageView, String image) {
        // Each entry is a local file path, so it is loaded from disk rather than as a URL, with
        // the square poster as placeholder.
        ImageLoadHelper.loadImageFromFile(this, imageView, R.drawable.default_movie_poster_1_1, new File(image));
    }
}
