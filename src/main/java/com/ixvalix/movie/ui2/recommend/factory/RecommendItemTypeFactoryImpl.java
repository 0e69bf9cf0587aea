/*
 * Assigns view-type integers to recommend-feed entries and turns each integer back into an
 * inflated layout and its holder. The fixed types come from the getters: banner 100, theme 14,
 * column 102, movie 104 and topic 105. A resource entry's type is its own template type, so
 * template types 1 to 13 select the numbered item layouts. createViewHolder compares the type with
 * each known value in turn. Any type it does not list falls back to an empty holder over a bare
 * View, so it never returns null.
 */
package com.ixvalix.movie.ui2.recommend.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.bean.main.ColumnInfo;
import com.ixvalix.movie.data.bean.main.UnifiedResourceInfo;
import com.ixvalix.movie.ui2.recommend2.BannerViewHolder;
import com.ixvalix.movie.ui2.recommend2.BaseRecommendHolder;
import com.ixvalix.movie.ui2.recommend2.ColumnThreeCoverHolder;
import com.ixvalix.movie.ui2.recommend2.ColumnTitleHolder;
import com.ixvalix.movie.ui2.recommend2.CinemaRecommendHolder;
import com.ixvalix.movie.ui2.recommend2.CoverItemHolder;
import com.ixvalix.movie.ui2.recommend2.DiscussionViewHolder;
import com.ixvalix.movie.ui2.recommend2.EmptyViewHolder;
import com.ixvalix.movie.ui2.recommend2.GroupItemHolder;
import com.ixvalix.movie.ui2.recommend2.MovieItemHolder;
import com.ixvalix.movie.ui2.recommend2.MovieSheetHolder;
import com.ixvalix.movie.ui2.recommend2.MultiCoverViewHolder;
import com.ixvalix.movie.ui2.recommend2.RecommendArticleListHolder;
import com.ixvalix.movie.ui2.recommend2.RecommendGifCoverHolder;
import com.ixvalix.movie.ui2.recommend2.RecommendTitleCoverHolder;
import com.ixvalix.movie.ui2.recommend2.RecommendTopicHolder;
import com.ixvalix.movie.ui2.recommend2.RecommendUserPostHolder;
import com.ixvalix.movie.ui2.recommend2.ResourceItemHolder;
import com.ixvalix.movie.ui2.recommend2.ThemeRecommendHolder;
import com.ixvalix.movie.ui2.recommend2.UnifiedResourceViewHolder;
import com.ixvalix.movie.ui2.recommend2.VideoViewHolder;

public class RecommendItemTypeFactoryImpl implements RecommendItemTypeFactory {

    /**
     * View types for the thirteen numbered item layouts. They are compared with the value of
     * getResourceType, so a resource whose template type is 5 gets layoutItemFive and a
     * VideoViewHolder.
     */
    private final int typeItemOne = 1;
    private final int typeItemTwo = 2;
    private final int typeItemThree = 3;
    private final int typeItemFour = 4;
    private final int typeItemFive = 5;
    private final int typeItemSix = 6;
    private final int typeItemSeven = 7;
    private final int typeItemEight = 8;
    private final int typeItemNine = 9;
    private final int typeItemTen = 10;
    private final int typeItemEleven = 11;
    private final int typeItemTwelve = 12;
    private final int typeItemThirteen = 13;

    /**
     * Layout resources paired one-to-one with the type constants above, plus the layouts for the
     * fixed types. layoutMovieSet is used for the literal view type 15.
     */
    private final int layoutItemOne = R.layout.fragment_recommend4_item_one;
    private final int layoutItemTwo = R.layout.fragment_recommend4_item_two;
    private final int layoutItemThree = R.layout.fragment_recommend4_item_three;
    private final int layoutItemFour = R.layout.fragment_recommend4_item_four;
    private final int layoutItemFive = R.layout.fragment_recommend4_item_five;
    private final int layoutItemSix = R.layout.fragment_recommend4_item_six;
    private final int layoutItemSeven = R.layout.fragment_recommend4_item_seven;
    private final int layoutItemEight = R.layout.fragment_recommend4_item_eight;
    private final int layoutItemNine = R.layout.fragment_recommend4_item_nine;
    private final int layoutItemTen = R.layout.fragment_recommend4_item_ten;
    private final int layoutItemEleven = R.layout.fragment_recommend4_item_eleven;
    private final int layoutItemTwelve = R.layout.fragment_recommend4_item_twelve;
    private final int layoutItemThirteen = R.layout.fragment_recommend4_item_thirteen;
    private final int layoutTheme = R.layout.fragment_recommend4_theme;
    private final int layoutMovieSet = R.layout.fragment_recommend4_movie_set;
    private final int layoutBanner = R.layout.card_found_banner_movies;
    private final int layoutTop = R.layout.fragment_recommend4_top;
    private final int layoutMovie = R.layout.fragment_recommend4_movie;
    private final int layoutTopic = R.layout.fragment_recommend4_topic;

    @Override
    public BaseRecommendHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseRecommendHolder viewHolder = null;
        // Inflating with attachToRoot false takes layout params from parent but leaves adding the
        // view to the RecyclerView.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = null;
        // The tested values (1 to 15, 100, 102, 104 and 105) are all distinct, so the order of the
        // branches does not change which holder is built.
        if (viewType == this.getBannerType()) {
            itemView = inflater.inflate(layoutBanner, parent, false);
            viewHolder = new BannerViewHolder(itemView);
        } else if (viewType == getThemeType()) {
            itemView = inflater.inflate(layoutTheme, parent, false);
            viewHolder = new ThemeRecommendHolder(itemView);
        } else if (viewType == 102) {
            itemView = inflater.inflate(layoutTop, parent, false);
            viewHolder = new ColumnTitleHolder(itemView);
        } else if (viewType == typeItemOne) {
            itemView = inflater.inflate(layoutItemOne, parent, false);
            viewHolder = new MovieItemHolder(itemView);
        } else if (viewType == typeItemTwo) {
            itemView = inflater.inflate(layoutItemTwo, parent, false);
            viewHolder = new UnifiedResourceViewHolder(itemView);
        } else if (viewType == typeItemThree) {
            itemView = inflater.inflate(layoutItemThree, parent, false);
            viewHolder = new RecommendUserPostHolder(itemView);

        } else if (viewType == typeItemFour) {
            itemView = inflater.inflate(layoutItemFour, parent, false);
            viewHolder = new MultiCoverViewHolder(itemView);

        } else if (viewType == typeItemFive) {
            itemView = inflater.inflate(layoutItemFive, parent, false);
            viewHolder = new VideoViewHolder(itemView);

        } else if (viewType == typeItemSix) {
            itemView = inflater.inflate(layoutItemSix, parent, false);
            viewHolder = new GroupItemHolder(itemView);

        } else if (viewType == typeItemSeven) {
            itemView = inflater.inflate(layoutItemSeven, parent, false);
            viewHolder = new CoverItemHolder(itemView);

        } else if (viewType == typeItemEight) {
            itemView = inflater.inflate(layoutItemEight, parent, false);
            viewHolder = new ResourceItemHolder(itemView);

        } else if (viewType == typeItemNine) {
            itemView = inflater.inflate(layoutItemNine, parent, false);
            viewHolder = new ColumnThreeCoverHolder(itemView);

        } else if (viewType == typeItemTen) {
            itemView = inflater.inflate(layoutItemTen, parent, false);
            viewHolder = new RecommendArticleListHolder(itemView);

        } else if (viewType == typeItemEleven) {
            itemView = inflater.inflate(layoutItemEleven, parent, false);
            viewHolder = new DiscussionViewHolder(itemView);

        } else if (viewType == typeItemTwelve) {
            itemView = inflater.inflate(layoutItemTwelve, parent, false);
            viewHolder = new RecommendTitleCoverHolder(itemView);

        }else if (viewType == typeItemThirteen) {
            itemView = inflater.inflate(layoutItemThirteen, parent, false);
            viewHolder = new RecommendGifCoverHolder(itemView);
        }else if(viewType == getMovieType()){
            itemView = inflater.inflate(layoutMovie, parent, false);
            viewHolder = new CinemaRecommendHolder(itemView);

        }else if(viewType == getTopicType()){
            itemView = inflater.inflate(layoutTopic, parent, false);
            viewHolder = new RecommendTopicHolder(itemView);
        }else if (viewType == 15){
            itemView = inflater.inflate(layoutMovieSet,parent,false);
            viewHolder = new MovieSheetHolder(itemView);
        } else {
            itemView = new View(parent.getContext());
            viewHolder = new EmptyViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public int getBannerType() {
        return 100;
    }

    @Override
    public int getThemeType() {
        return 14;
    }

    @Override
    public int getMovieType() {
        return 104;
    }

    @Override
    public int getTopicType() {
        return 105;
    }

    @Override
    public int getColumnType(ColumnInfo columnInfo) {
        // The column argument is not read; every column maps to 102.
        return 102;
    }

    @Override
    public int getResourceType(UnifiedResourceInfo resourceInfo) {
        // Passes the resource's template type through unchanged, so resourceInfo must be non-null.
        // If the value is not one createViewHolder knows, the item gets the empty holder.
        return resourceInfo.getTemplateType();
    }
}
