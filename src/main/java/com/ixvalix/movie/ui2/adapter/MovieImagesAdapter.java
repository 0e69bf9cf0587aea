/*
 * Feeds an adapter view with rounded thumbnails for at most the first four MovieIntroInfo entries.
 * setImages replaces the kept copy and refreshes. getView loads each entry's image URL, with a
 * suffix added, into a reused ImageView.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieIntroInfo;

import java.util.ArrayList;

public class MovieImagesAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MovieIntroInfo> images = new ArrayList<MovieIntroInfo>();
	
	public MovieImagesAdapter(Context context) { 
		this.context = context;
	}
	
	/**
	 * The list is cleared first, so a null or empty argument leaves zero items. For a list of six
	 * entries, only indexes 0 to 3 are kept.
	 */
	public void setImages(ArrayList<MovieIntroInfo> images){
		this.images.clear();
		if (null != images && images.size() > 0) {
			int cnt = images.size();
			for (int i = 0; i < cnt; i++) {
				if (i<4) {
					this.images.add(images.get(i));
				}
			}	
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.activity_movie_images_item, null);
		}
		MovieIntroInfo img = images.get(position);
		// The row is cast directly, so the inflated layout's root view must itself be an
		// ImageView.
		ImageView imgView = (ImageView) convertView;
		if(img != null) {
			if(!TextUtils.isEmpty(img.getImg())) {
				ImageLoadHelper.loadRoundedImage(context, imgView, R.drawable.default_cover_1_1, img.getImg() + "-wh100", 2);
			}
		}
		return convertView;
	}

}
