/*
 * Keeps detached pager page views in per-view-type SparseArrays keyed by the page position they
 * last showed, so RecyclingPagerAdapter can pass one back as convertView. setViewTypeCount must
 * run first, and the adapter's constructor calls it. addScrapView stores views as pages are
 * destroyed and getScrapView takes them out again, while reclaimScrapViews moves array-held scrap
 * into the sparse arrays and then trims them.
 */
package com.ixvalix.movie.ui.main.recommendviewpager.recycling;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * A simple ViewRecycler to handle Views that are being recycling.
 */
public class ViewRecycler {
   private SparseArray<View>[] typedViews;
   private SparseArray<View> defaultViews;

   private int viewTypeCount;

   private View[] scrapViews = new View[0];
   private int[] scrapViewTypes = new int[0];

   /**
    * Rejects counts below 1 and replaces all storage with empty arrays, so any scrap held before
    * is dropped; defaultViews is the same object as typedViews[0].
    */
   public void setViewTypeCount(int viewTypeCount) {
      if (viewTypeCount < 1) {
         throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
      }

      SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
      for (int i = 0; i < viewTypeCount; i++) {
         scrapViews[i] = new SparseArray<View>();
      }

      this.viewTypeCount = viewTypeCount;
      defaultViews = scrapViews[0];
      typedViews = scrapViews;
   }

   protected boolean isValidViewType(int viewType) {
      return viewType >= 0;
   }

   /**
    * With one type the viewType is ignored; with several, a type out of range yields null, so the
    * adapter's getView gets no convertView.
    */
   View getScrapView(int position, int viewType) {
      if (viewTypeCount == 1) {
         return findScrapView(defaultViews, position);
      } else if (0 <= viewType && viewType < typedViews.length) {
         return findScrapView(typedViews[viewType], position);
      } else {
         return null;
      }
   }

   /**
    * Prefers the view stored for this exact position, else takes the one with the highest key; the
    * returned view is removed either way. Example: keys 2, 5, 7 and position 4 return the view at
    * 7.
    */
   static View findScrapView(SparseArray<View> scrapViews, int position) {
      int size = scrapViews.size();
      if(size > 0) {
         View result;
         for (int i = 0; i < size; i++) {
            int viewPos = scrapViews.keyAt(i);
            result = scrapViews.get(viewPos);
            if (viewPos == position) {
               scrapViews.remove(viewPos);
               return result;
            }
         }
         result = scrapViews.valueAt(size - 1);
         scrapViews.remove(scrapViews.keyAt(size - 1));
         return result;
      }
      return null;
   }

   /**
    * With several types, viewType must lie in 0..viewTypeCount-1; a view already stored at this
    * position is replaced.
    */
   void addScrapView(View view, int position, int viewType) {
      if (viewTypeCount == 1) {
         defaultViews.put(position, view);
      } else {
         typedViews[viewType].put(position, view);
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
         view.setAccessibilityDelegate(null);
      }
   }

   /**
    * Walks the arrays backwards, clearing each slot to null and -1, and files each view of a valid
    * type under its array index.
    */
   void reclaimScrapViews() {
      final View[] views = scrapViews;
      final int[] viewTypes = scrapViewTypes;
      final boolean multipleTypes = viewTypeCount > 1;
      SparseArray<View> viewSparseArray = defaultViews;

      for (int i = views.length - 1; i >= 0; i--) {
         final View view = views[i];
         if (view != null) {
            final int viewType = viewTypes[i];
            views[i] = null;
            viewTypes[i] = -1;

            if (!isValidViewType(viewType)) {
               continue;
            }

            if (multipleTypes) {
               viewSparseArray = typedViews[viewType];
            }
            viewSparseArray.put(i, view);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
               view.setAccessibilityDelegate(null);
            }
         }
      }
      trimExcessViews();
   }

   /**
    * Keeps at most scrapViews.length entries per type, removing from the highest keys: with 5
    * entries and a limit of 3, keyAt(4) and then keyAt(3) are removed.
    */
   private void trimExcessViews() {
      final int viewTypeCount = scrapViews.length;
      final int viewTypeCount2 = this.viewTypeCount;
      @SuppressWarnings("unchecked")
      final SparseArray<View>[] typedViews = this.typedViews;
      for (int i = 0; i < viewTypeCount2; i++) {
         SparseArray<View> itemViewSparseArray = typedViews[i];
         final int count = itemViewSparseArray.size();
         final int excess = count - viewTypeCount;
         int lastKey = count - 1;
         for (int j = 0; j < excess; j++) {
            itemViewSparseArray.remove(itemViewSparseArray.keyAt(lastKey--));
         }
      }
   }
}
