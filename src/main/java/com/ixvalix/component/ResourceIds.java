package com.ixvalix.component;

/**
 * Resource and styleable identifiers gathered in one place so the views in this package can look
 * up layouts, ids, colors and attributes without depending on a generated R class.
 */
public final class ResourceIds {

    public static final class Id {

        public static final int item_touch_helper_previous_elevation = 2131755015;
        public static final int head_progressBar = 2131756572;
        public static final int head_tipsTextView = 2131756573;
        public static final int pull_to_refresh_progress = 2131756577;
        public static final int load_more = 2131756578;
        public static final int end_progressBar = 2131756575;
        public static final int end_tipsTextView = 2131756576;

    }

    public static final class Color2 {

        public static final int color_black_60 = 2131558444;
        public static final int color_white_activity_bg2 = 2131558507;
        public static final int transparent = 2131558623;

    }

    public static final class Layout2 {

        public static final int pull_to_refresh_head = 2130903923;
        public static final int pull_to_refresh_load_more = 2130903925;
        public static final int pull_to_refresh_load_more_old = 2130903926;

    }

    public static final class Styleable {

        /**
         * Attribute ids read in this array's order; each index constant below must match its
         * position here, or getIndex values will select the wrong case.
         */
        public static final int[] AspectRatio = {
            2130772209, 2130772210
        };
        public static final int AspectRatio_aspectRatioW = 0;
        public static final int AspectRatio_aspectRatioH = 1;

        public static final int[] CirclePercentView = {
            2130772232, 2130772233, 2130772234, 2130772235, 2130772236, 2130772237,
            2130772238
        };
        public static final int CirclePercentView_circleBg = 0;
        public static final int CirclePercentView_arcColor = 1;
        public static final int CirclePercentView_arcColorBottom = 2;
        public static final int CirclePercentView_arcWidth = 3;
        public static final int CirclePercentView_percentTextColor = 4;
        public static final int CirclePercentView_percentTextSize = 5;
        public static final int CirclePercentView_radius = 6;

        public static final int[] MImageView = {
            2130772319
        };
        public static final int MImageView_enableForeground = 0;

        /**
         * The two platform attributes come first, so the custom entries start at index 2;
         * inserting an entry shifts every index constant after it.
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
