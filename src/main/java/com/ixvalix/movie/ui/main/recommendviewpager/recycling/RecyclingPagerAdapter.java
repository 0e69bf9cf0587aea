package com.ixvalix.movie.ui.main.recommendviewpager.recycling;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * An implementation of PagerAdapter that supports view recycling
 * Works the same as a normal PagerAdapter however view type becomes a mandatory property for the items
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

   private final ViewRecycler recycler;

   /**
    * Constructor
    */
   public RecyclingPagerAdapter() {
      // The default recycler comes from a single call of getViewTypeCount(), made in the
      // constructor.
      this(new ViewRecycler());
   }

   /**
    * Constructor
    * @param recycler ViewRecycler to use
    */
   RecyclingPagerAdapter(final ViewRecycler recycler) {
      this.recycler = recycler;
      // This calls an overridable method during construction, so a subclass override runs before
      // the subclass's own fields are set. It must return a constant.
      recycler.setViewTypeCount(getViewTypeCount());
   }

   /**
    * Returns the number of types of Views that will be created by getView(int, View, ViewGroup).
    *
    * If the adapter always uses the same type of views for all items and getItemViewType(int) always returns zero,
    * the return number should be 1.
    *
    * If getItemViewType(int) returns a different int, the return value should equal the max value plus one.
    *
    * Make sure to override getItemViewType if return value is not 1.
    */
   public int getViewTypeCount() {
      return 1;
   }

   /**
    * Returns the type of View that will be created by getView(int, View, ViewGroup).
    * A return value of -1 excludes the item from recycling.
    *
    * Make sure to override getViewTypeCount if return value is not 0
    */
   public int getItemViewType(int position) {
      return 0;
   }

   @Override
   public void notifyDataSetChanged() {
      // The stored views are regrouped before the pager re-queries its items.
      recycler.reclaimScrapViews();
      super.notifyDataSetChanged();
   }

   /**
    * Return a View unique to the position and view type that will be used to display the data
    * at the specified position in the data set.
    * You can either create a View manually or inflate it from an XML layout file.
    *
    * convertView is a recycled view for the position's view type, or null.
    * The view type of a view should not change.
    */
   public abstract View getView(final int position, final View convertView, final ViewGroup container);

   /**
    * The view from getView is itself the page key, which is why isViewFromObject compares by
    * identity.
    */
   @Override
   public final Object instantiateItem(final ViewGroup container, final int position) {
      final int viewType = getItemViewType(position);

      final View convertView;
      // -1 marks a view type that is not recycled
      if (viewType == -1) {
         convertView = null;
      } else {
         convertView = recycler.getScrapView(position, viewType);
      }

      final View view = getView(position, convertView, container);
      container.addView(view);
      return view;
   }

   @Override
   public final void destroyItem(final ViewGroup container, final int position, final Object object) {
      final View view = (View)object;
      container.removeView(view);
      // The type is looked up again at the same position. If the data changed so the position now
      // has another type, the view is stored under that new type.
      final int viewType = getItemViewType(position);
      if (viewType != -1) {
         recycler.addScrapView(view, position, viewType);
      }
   }

   @Override
   public final boolean isViewFromObject(final View view, final Object object) {
      return view == object;
   }
}
