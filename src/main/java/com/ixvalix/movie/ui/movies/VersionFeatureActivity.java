/*
 * Shows a swipeable sequence of three full-screen images followed by a login page, with a row of
 * dots tracking the current page. onCreate builds one dot per page and one fragment per page in
 * the same order, so pager position and dot index match. onPageSelected checks the matching dot
 * and hides the row on the last page, and FeaturePagerAdapter serves the prebuilt fragment list.
 */
package com.ixvalix.movie.ui.movies;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseFragmentActivity;
import com.ixvalix.movie.ui.login.OpenIdLoginFragment;
import com.ixvalix.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class VersionFeatureActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener {

	/**
	 * Both overrides return false, opting this screen out of the matching base-activity features.
	 */
	@Override
	protected boolean isPageTrackEnabled() {
		return false;
	}

	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}

	private ViewPager viewPager;
	private RadioGroup pageIndicator;
	/**
	 * Image pages in display order; the loops below size both the dot row and the fragment list
	 * from this length.
	 */
	private int[] pageImages = new int[] { R.drawable.p1_1080_1920,
			R.drawable.p2_1080_1920, R.drawable.p3_1080_1920 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version_feature);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pageIndicator = (RadioGroup) findViewById(R.id.radioGroup);

		// one indicator dot per image page plus one for the login page
		for (int i = 0; i < pageImages.length + 1; i++) {
			RadioButton childButton = new RadioButton(this);
			// Disabled dots ignore taps, so only onPageSelected changes the checked one; the empty
			// ColorDrawable replaces the stock radio mark, leaving point_radio as the look.
			childButton.setEnabled(false);
			childButton.setButtonDrawable(new ColorDrawable());
			childButton.setBackgroundResource(R.drawable.point_radio);
			// Each dot is 8 dp square with 6 dp on either side, converted to pixels for this
			// display.
			int count = DensityUtil.dip2px(this, 8.0F);
			RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(count,
					count);
			param.setMargins(DensityUtil.dip2px(this, 6.0F), 0,
					DensityUtil.dip2px(this, 6.0F), 0);
			childButton.setLayoutParams(param);
			pageIndicator.addView(childButton);
		}
		// The first dot starts checked because the pager opens at position 0 without calling
		// onPageSelected.
		if (pageIndicator.getChildCount() > 0) {
			((RadioButton) pageIndicator.getChildAt(0)).setChecked(true);
		}
		List<Fragment> fragments = new ArrayList<Fragment>();

		for (int i = 0; i < pageImages.length; i++) {
			BannerImageFragment fragment = new BannerImageFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("pic", pageImages[i]);
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		// The login page comes last, matching the extra dot, and gets quick set to false.
		OpenIdLoginFragment fragment = new OpenIdLoginFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("quick", false);
		fragment.setArguments(bundle);
		fragments.add(fragment);
		FeaturePagerAdapter adapter = new FeaturePagerAdapter(
				getSupportFragmentManager(), fragments);

		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(this);

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// With four dots, positions 0 to 2 satisfy 4 - 1 > position and check their dot; position
		// 3, the login page, hides the row.
		if (pageIndicator.getChildCount() - 1 > arg0) {
			pageIndicator.setVisibility(View.VISIBLE);
			((RadioButton) pageIndicator.getChildAt(arg0)).setChecked(true);
		} else {
			pageIndicator.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * FragmentPagerAdapter keeps created fragments in the fragment manager, so getItem is used
	 * only the first time a position is needed.
	 */
	private class FeaturePagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments;

		public FeaturePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int arg0) {
			return this.fragments.get(arg0);
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}

	}

}
