/*
 * Holds the resource constants that the views in this package use to inflate layouts, find child
 * views, pick colors and read XML attributes, grouped in nested holder classes by resource kind.
 * Most fields copy a value from the app's generated R when the class is initialized, so the
 * classes only load with that R present.
 */
package com.ixvalix.component;

import com.dbdfdfgf.dgfsdg.R;

/**
 * Resource and styleable identifiers gathered in one place for the views in this package; the
 * ones they read are taken from the app's generated R.
 */
public final class ResourceIds {

    /**
     * RefreshListView passes the head_ ids, pull_to_refresh_progress and load_more to findViewById
     * on its inflated header and footer.
     */
    public static final class Id {

        public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
        public static final int head_progressBar = R.id.head_progressBar;
        public static final int head_tipsTextView = R.id.head_tipsTextView;
        public static final int pull_to_refresh_progress = R.id.pull_to_refresh_progress;
        public static final int load_more = R.id.load_more;
        public static final int end_progressBar = 2131756575;
        public static final int end_tipsTextView = 2131756576;

    }

    /**
     * RefreshListView resolves transparent and color_white_activity_bg2 through
     * getResources().getColor to set its footer background.
     */
    public static final class Color2 {

        public static final int color_black_60 = 2131558444;
        public static final int color_white_activity_bg2 = R.color.color_white_activity_bg2;
        public static final int transparent = R.color.transparent;

    }

    /**
     * RefreshListView inflates pull_to_refresh_head as its header and
     * pull_to_refresh_load_more_old as its footer.
     */
    public static final class Layout2 {

        public static final int pull_to_refresh_head = R.layout.pull_to_refresh_head;
        public static final int pull_to_refresh_load_more = 2130903925;
        public static final int pull_to_refresh_load_more_old = R.layout.pull_to_refresh_load_more_old;

    }

    /**
     * Attribute arrays for obtainStyledAttributes, each with the index of every attribute inside
     * it. The index fields serve as case labels in the views' constructors, so they must stay
     * compile-time constants, which holds only while the R fields they copy are constants too.
     */
    public static final class Styleable {

        public static final int[] AspectRatio = R.styleable.AspectRatio;
        public static final int AspectRatio_aspectRatioW = R.styleable.AspectRatio_aspectRatioW;
        public static final int AspectRatio_aspectRatioH = R.styleable.AspectRatio_aspectRatioH;

        public static final int[] CirclePercentView = R.styleable.CirclePercentView;
        public static final int CirclePercentView_circleBg = R.styleable.CirclePercentView_circleBg;
        public static final int CirclePercentView_arcColor = R.styleable.CirclePercentView_arcColor;
        public static final int CirclePercentView_arcColorBottom = R.styleable.CirclePercentView_arcColorBottom;
        public static final int CirclePercentView_arcWidth = R.styleable.CirclePercentView_arcWidth;
        public static final int CirclePercentView_percentTextColor = R.styleable.CirclePercentView_percentTextColor;
        public static final int CirclePercentView_percentTextSize = R.styleable.CirclePercentView_percentTextSize;
        public static final int CirclePercentView_radius = R.styleable.CirclePercentView_radius;

        public static final int[] MImageView = R.styleable.MImageView;
        public static final int MImageView_enableForeground = R.styleable.MImageView_enableForeground;

        /**
         * Each RecyclerView_ index below is the position of its attribute in this array.
         * Reordering or inserting entries means renumbering the constants from 0 to 5.
         */
        public static final int[] RecyclerView = {
            android.R.attr.orientation, android.R.attr.descendantFocusability, 2130772344, 2130772345,
            2130772346, 2130772347
        };
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_stackFromEnd = 5;

    }
}
