/*
 * Pages full screen through a list of image addresses. onCreate gets the list from loadImages(),
 * and the pager adapter makes one ImageView per page and fills it through loadImage(). Each page
 * change updates the index counter and the caption. Subclasses change where the list comes from
 * and how an entry is loaded by overriding those two methods. The list must not be null, because
 * the counter and the adapter both read its size.
 */
package com.ixvalix.movie.ui.movies;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseActivity;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the "images" extra, opened at "position". The optional "titles" extra
 * holds one caption per image. Tapping an image closes the gallery.
 */
public class MovieImagesGalleryActivity extends BaseActivity {

    private List<String> images;
    private ArrayList<String> titles;
    private TextView indexView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_images_gallery);

        images = loadImages();
        // Captions are optional and may be fewer than the images; showPosition checks for both
        // cases.
        titles = getIntent().getStringArrayListExtra("titles");
        indexView = (TextView) findViewById(R.id.index);
        titleView = (TextView) findViewById(R.id.title);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new GalleryAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        // showPosition is also called directly, so the counter is filled even when the start page
        // is 0 and no page change is reported.
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
        showPosition(position);
    }

    protected List<String> loadImages() {
        return getIntent().getStringArrayListExtra("images");
    }

    protected void loadImage(ImageView imageView, String image) {
        ImageLoadHelper.loadImage(this, imageView, image);
    }

    /**
     * Shows "3/10" for the third of ten images, and the image's caption when there is one.
     */
    private void showPosition(int position) {
        indexView.setText((position + 1) + "/" + images.size());
        // When this position has no caption, the title view is left unchanged.
        if (null != titles && position < titles.size()) {
            titleView.setText(titles.get(position));
        }
    }

    private class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object of each page is the ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(MovieImagesGalleryActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The pager creates pages on demand around the current one, and destroyItem removes
            // each page's view again when the pager lets it go.
            loadImage(imageView, images.get(position));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
