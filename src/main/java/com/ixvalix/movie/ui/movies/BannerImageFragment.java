/*
 * Shows one drawable that fills the page: the resource id comes from the "pic" argument and goes
 * into an ImageView built in code that center-crops it, with no layout inflated.
 */
package com.ixvalix.movie.ui.movies;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class BannerImageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int pic = getArguments().getInt("pic");
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(pic);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

}
