package com.ixvalix.common.component.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;
import android.widget.TabWidget;

import com.ixvalix.common.AppResources;

/**
 * FrameLayout holding a horizontal scroll view that wraps the tab widget. It acts as the
 * page-change listener of its ViewPager and the click listener of every tab.
 */
public class TabsView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Called from onPageSelected with the new index, before TabChangeListener.
	 */
	public interface TabSelectedListener {
		void onTabSelected(int index);
	}

	public interface TabChangeListener {
		void onTabChange(int index);
	}

	/**
	 * Called from onClick after the ViewPager, if any, has been asked to move. It fires only for a
	 * view whose tag matches its own child index.
	 */
	public interface OnTabClickListener {
		void onTabClick(int index);
	}

	private TabChangeListener tabChangeListener;
	private TabSelectedListener tabSelectedListener;
	private OnTabClickListener tabClickListener;

	private ViewPager viewPager;

	private HorizontalScrollView scrollView;
	private TabWidget tabWidget;
	private Drawable underlineDrawable;
	private int underlineHeight;
	private int underlinePadding;
	private int underlineMargin;
	/**
	 * tabLeft and tabWidth give the underline's horizontal span in tab-widget coordinates.
	 * onLayout, onPageScrolled and onPageScrollStateChanged write them, and dispatchDraw reads
	 * them.
	 */
	private int tabLeft;
	private int tabWidth;
	/**
	 * -1 means there are no tabs. updateTabs sets 0 when the first tabs are created, and
	 * onPageSelected sets the value after that.
	 */
	private int selectedPosition = -1;
	/**
	 * Cleared on the first layout pass. Nothing shown sets it again, so onLayout positions the
	 * underline only once.
	 */
	private boolean needsLayout = true;
	private ListAdapter adapter;
	private DataSetObserver adapterObserver;
	private boolean aequilate = false;
	private boolean lineSame = false;
	private int underlineSameWidth;

	public TabsView(Context context) {
		super(context);
		init();
	}

	public TabsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

		underlineHeight = getResources().getDimensionPixelSize(AppResources.Dimen.tabs_underline_height);
		underlinePadding = getResources().getDimensionPixelSize(AppResources.Dimen.tabs_underline_padding);
		underlineMargin = getResources().getDimensionPixelSize(AppResources.Dimen.tab_text_margin);

		// Any data change or invalidation in the adapter rebuilds the tabs through updateTabs.
		adapterObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				updateTabs();
			}

			@Override
			public void onInvalidated() {
				updateTabs();
			}
		};

		scrollView = new HorizontalScrollView(getContext());
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);

		tabWidget = new MyTabWidget(getContext()) {
			@Override
			public void dispatchDraw(Canvas canvas) {
				if (canvas == null) {
					return;
				}
				super.dispatchDraw(canvas);

				if (underlineDrawable != null) {
					// Canvas state is saved so that the clip below applies only to the underline
					// and is undone by restore.
					canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
							| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
					// In same-width mode the underline is centered on the tab at a fixed width.
					// For example, tabLeft 100, tabWidth 200 and underlineSameWidth 40 give a
					// center of 200 and a span of 180 to 220.
					if (lineSame) {
						int center = tabLeft + tabWidth / 2;
						// Vertically the line ends underlinePadding above the bottom. With a
						// height of 100, underlineHeight 4 and padding 2, it covers rows 94 to 98.
						canvas.clipRect(center - underlineSameWidth / 2, getHeight() - underlineHeight - underlinePadding, center
								+ underlineSameWidth / 2, getHeight() - underlinePadding);
						underlineDrawable.setBounds(center - underlineSameWidth / 2, getHeight() - underlineHeight - underlinePadding, center
								+ underlineSameWidth / 2, getHeight() - underlinePadding);
					} else {
						// Otherwise the line spans the tab width inset by underlineMargin on each
						// side.
						canvas.clipRect(tabLeft + underlineMargin, getHeight() - underlineHeight - underlinePadding, tabLeft + tabWidth
								- underlineMargin, getHeight() - underlinePadding);
						underlineDrawable.setBounds(tabLeft + underlineMargin, getHeight() - underlineHeight - underlinePadding, tabLeft
								+ tabWidth - underlineMargin, getHeight() - underlinePadding);
					}
					underlineDrawable.draw(canvas);
					canvas.restore();
				}
			}
		};
		// The built-in strip is turned off because dispatchDraw above draws the indicator itself.
		tabWidget.setStripEnabled(false);
		scrollView.addView(tabWidget, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(scrollView);

		TypedArray a = getContext().getTheme().obtainStyledAttributes(new int[] { AppResources.Attr.color_activity_tab_underline });
		int underLineColor = a.getColor(0, getResources().getColor(AppResources.ColorRes.color_white_activity_tab_underline));
		a.recycle();
		setUnderLineColor(underLineColor);
	}

	/**
	 * These setters only store values and do not invalidate. A change appears on the next redraw
	 * of the tab widget.
	 */
	public void setLineSame(boolean lineSame) {
		this.lineSame = lineSame;
	}

	public void setUnderLineSameWidth(int srcW) {
		this.underlineSameWidth = srcW;
	}

	public void setUnderLineHeight(int srcH) {
		this.underlineHeight = srcH;
	}

	public void setUnderLinePadding(int srcP) {
		this.underlinePadding = srcP;
	}

	public void setUnderLineMargin(int srcM) {
		this.underlineMargin = srcM;
	}

	public void setUnderLineDrawable(Drawable underlineDrawable) {
		this.underlineDrawable = underlineDrawable;
	}

	public void setUnderLineColor(int color) {
		Drawable underlineDrawable = new ColorDrawable(color);
		setUnderLineDrawable(underlineDrawable);
	}

	/**
	 * This installs the single listener slot of ViewPager, replacing any earlier page-change
	 * listener.
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		if (this.viewPager != null) {
			this.viewPager.setOnPageChangeListener(this);
		}
	}

	public void setOnTabSelectedListener(TabSelectedListener tabSelectedListener) {
		this.tabSelectedListener = tabSelectedListener;
	}

	public void setTabChangeListener(TabChangeListener tabChangeListener) {
		this.tabChangeListener = tabChangeListener;
	}

	public void setTabClickListener(OnTabClickListener tabClickListener) {
		this.tabClickListener = tabClickListener;
	}

	public void setAdapter(ListAdapter adapter) {
		// Setting the same adapter again does nothing. Otherwise the old observer is removed
		// first, so the previous adapter can no longer trigger updateTabs.
		if (adapter != this.adapter) {
			if (this.adapter != null) {
				this.adapter.unregisterDataSetObserver(adapterObserver);
			}
			this.adapter = adapter;
			updateTabs();
			if (this.adapter != null) {
				this.adapter.registerDataSetObserver(this.adapterObserver);
			}
		}
	}

	public ListAdapter getAdapter() {
		return this.adapter;
	}

	public void setSelectedColor(int selectedColor) {
		// Both color setters assume the adapter is a TabsAdapter and forward the color to it.
		TabsAdapter adapter = (TabsAdapter) this.adapter;
		adapter.setSelectedColor(selectedColor);
	}

	public void setUnSelectedColor(int unselectedColor) {
		TabsAdapter adapter = (TabsAdapter) this.adapter;
		adapter.setUnSelectedColor(unselectedColor);
	}

	/**
	 * Syncs the child views with the adapter. Existing children are reused as convertView, and
	 * missing ones are created and tagged with their index. Extra children are hidden rather than
	 * removed, and widths are reapplied at the end.
	 */
	private void updateTabs() {
		if (adapter == null || adapter.getCount() == 0) {
			tabWidget.removeAllViews();
			selectedPosition = -1;
		} else {
			// The selection resets to 0 only when building from no children. A refresh keeps the
			// current selection.
			if (tabWidget.getChildCount() == 0) {
				selectedPosition = 0;
			}
			int i = 0;
			View view = null;
			while (i < adapter.getCount()) {
				if (i < tabWidget.getChildCount()) {
					// A reused child is made VISIBLE again because an earlier shrink may have set
					// it to GONE.
					view = adapter.getView(i, tabWidget.getChildTabViewAt(i), tabWidget);
					view.setVisibility(View.VISIBLE);
				} else {
					view = adapter.getView(i, null, tabWidget);
					// The index tag is what onClick later parses to find which tab was clicked.
					view.setTag(String.valueOf(i));
					tabWidget.addView(view);
					view.setOnClickListener(this);
				}
				i++;
			}
			int lastIndex = i - 1;
			// hide tabs left over from a larger previous data set
			if (i < tabWidget.getChildCount()) {
				while (i < tabWidget.getChildCount()) {
					tabWidget.getChildTabViewAt(i).setVisibility(View.GONE);
					i++;
				}
				tabWidget.setCurrentTab(lastIndex);
			}
		}
		if (aequilate) {
			setTabsEqualWidth();
		} else {
			setTabsWrapContent();
		}
	}

	/**
	 * Each child gets the display width divided by the child count, including children set to
	 * GONE. For example, 1080 / 4 gives 270 each, while integer division of 1080 / 7 gives 154,
	 * leaving 2px unused.
	 */
	private void setTabsEqualWidth() {
		int scrrenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int count = tabWidget.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = tabWidget.getChildAt(i);
			ViewGroup.LayoutParams linearLayout = (ViewGroup.LayoutParams) view.getLayoutParams();
			linearLayout.width = scrrenWidth / count;
			view.setLayoutParams(linearLayout);
		}
	}

	private void setTabsWrapContent() {
		int scrrenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int count = tabWidget.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = tabWidget.getChildAt(i);
			ViewGroup.LayoutParams linearLayout = (ViewGroup.LayoutParams) view.getLayoutParams();
			linearLayout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			view.setLayoutParams(linearLayout);
		}
	}

	/**
	 * Turning this off leaves the equal widths in place until the next updateTabs applies
	 * wrap_content.
	 */
	public void setAequilate(boolean aequilate) {
		this.aequilate = aequilate;
		if (this.aequilate) {
			setTabsEqualWidth();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (needsLayout) {
			needsLayout = false;
			// This places the underline under the selected tab once the children have real
			// positions. Before layout, their left and width would still be 0.
			if (selectedPosition >= 0 && selectedPosition < tabWidget.getChildCount()) {
				View view = tabWidget.getChildTabViewAt(selectedPosition);
				tabLeft = view.getLeft();
				tabWidth = view.getWidth();
				tabWidget.invalidate();
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// The last tab is excluded because the code reads the tab at position + 1.
		if (position >= 0 && position < tabWidget.getChildCount() - 1) {
			View fromTab = null;
			View toTab = null;
			float offset = positionOffset;
			// When position is the selected tab, the user is moving toward position + 1. Otherwise
			// the selection is at position + 1 and moving back, so the tabs swap and the offset is
			// inverted. For example, a raw offset of 0.75 becomes 0.25 of the way toward tab
			// position.
			if (position == selectedPosition) {
				fromTab = tabWidget.getChildTabViewAt(position);
				toTab = tabWidget.getChildTabViewAt(position + 1);
			} else {
				fromTab = tabWidget.getChildTabViewAt(position + 1);
				toTab = tabWidget.getChildTabViewAt(position);
				offset = 1.0f - offset;
			}
			// Linear interpolation between the two tabs. With from at left 0 and width 100, to at
			// left 100 and width 140, and an offset of 0.25, the result is width 110 and left 25.
			tabWidth = (int) (fromTab.getWidth() + (toTab.getWidth() - fromTab.getWidth()) * offset);
			tabLeft = (int) (fromTab.getLeft() + (toTab.getLeft() - fromTab.getLeft()) * offset);
			tabWidget.invalidate();
		}

	}

	@Override
	public void onPageSelected(int position) {
		if (position >= 0 && position < tabWidget.getChildCount()) {
			this.selectedPosition = position;
			tabWidget.setCurrentTab(position);

			View view = tabWidget.getChildTabViewAt(position);

			// 滚动使选中tab位于屏幕可视区域
			int scrollX = 0;
			boolean needScroll = true;
			// The scroll adds half a tab of margin on the near edge. For example, a tab at left
			// 300 with width 100, seen while scrollX is 400, scrolls to 250. A tab whose right
			// edge is 600 in a 500-wide view scrolls to 600 - 500 + 50 = 150.
			if (view.getLeft() < scrollView.getScrollX()) {
				scrollX = view.getLeft() - view.getWidth() / 2;
			} else if (view.getRight() > scrollView.getScrollX() + scrollView.getWidth()) {
				scrollX = view.getRight() - scrollView.getWidth();
				scrollX += view.getWidth() / 2;
			} else {
				needScroll = false;
			}
			if (needScroll) {
				scrollView.smoothScrollTo(scrollX, 0);
			}

			// 事件
			if (tabSelectedListener != null) {
				tabSelectedListener.onTabSelected(position);
			}
			if (tabChangeListener != null) {
				tabChangeListener.onTabChange(position);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// When scrolling settles, the underline snaps to the exact bounds of the selected tab,
		// which removes any rounding left by the interpolation.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			if (selectedPosition >= 0 && selectedPosition < tabWidget.getChildCount()) {
				View view = tabWidget.getChildTabViewAt(selectedPosition);
				tabLeft = view.getLeft();
				tabWidth = view.getWidth();
				tabWidget.invalidate();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int position = -1;
		Object tagObj = v.getTag();
		// Only a tag made entirely of digits is parsed. Any other tag leaves position at -1, and
		// the click is ignored.
		if (tagObj != null && TextUtils.isDigitsOnly(tagObj.toString())) {
			position = Integer.parseInt(tagObj.toString());
		}
		// The view must be the child currently at that index, so a view whose tag does not match
		// its slot is ignored.
		if (position >= 0 && position < tabWidget.getChildCount() && v == tabWidget.getChildTabViewAt(position)) {
			if (viewPager != null) {
				viewPager.setCurrentItem(position);
			}
			if (tabClickListener != null) {
				tabClickListener.onTabClick(position);
			}
		}
	}

}
