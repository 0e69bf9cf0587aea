/*
 * Receives a banner click together with the clicked item, its subtype and its selection index.
 */
package com.ixvalix.movie.banner;

import com.ixvalix.movie.data.bean.MovieRecommendBannerInfo;

public interface MovieBannerCallback {
	void onBannerClicked(MovieRecommendBannerInfo mbi, int subtype, int subselecttionIndex);
}
