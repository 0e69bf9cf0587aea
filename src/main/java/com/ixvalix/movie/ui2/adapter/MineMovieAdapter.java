/*
 * Backs a two-row list: a row of type 0 shows a grid of movie cards and a row of type 1 shows a
 * list of movie sets. Each row inflates a section layout and passes that section's items to a
 * nested MovieCardAdapter or MovieSetAdapter. getView picks the section by type and reads it from
 * fixed indices 0 and 1 of dataList, not by position, so the movie section must come first and the
 * set section second. The title counts come from setMovieCount and setMovieSetCount and appear on
 * the next bind. Clicks from both nested adapters and from the section headers all go to one
 * OnMineMovieActionListener.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.bean.MineMovieAndMovieSetDataList;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;

import java.util.List;

public class MineMovieAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied. updateMovieInfos and updateMovieSetInfos edit the item lists
     * inside entries 0 and 1 of this list.
     */
    private List<MineMovieAndMovieSetDataList> dataList;
    /**
     * The single receiver for every click raised by either section. While it is null, all clicks
     * are dropped.
     */
    private OnMineMovieActionListener listener;
    /**
     * Drives the movie section title. Above zero, the title gets a coloured count and the arrow is
     * shown; at zero or below, the plain title and the empty text are shown. Stays 0 until
     * setMovieCount is called.
     */
    private int movieCount = 0;
    /**
     * Plays the same role for the set section and is set by setMovieSetCount.
     */
    private int movieSetCount = 0;

    public MineMovieAdapter(Context context, List<MineMovieAndMovieSetDataList> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // One row per section entry, so the usual two-entry list gives 2.
        return dataList.size();
    }

    @Override
    public int getViewTypeCount() {
        // Android requires every getItemViewType result to lie in [0, getViewTypeCount()). Types
        // here are 0 and 1, so two view types cover them whatever the list size.
        return 2;
    }
    
    @Override
    public int getItemViewType(int position) {
        // The entry's own type chooses the row layout. getView handles only the values 0 and 1.
        return dataList.get(position).getType();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids move when entries are reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Any exception during binding is printed and swallowed, and the view is returned as it
        // stands at that point.
        try {
            switch (getItemViewType(i)) {
                case 0: {
                    MovieSectionHolder holder;
                    // A new row inflates the layout and caches its children in a tag, so a
                    // recycled row skips findViewById. Because both view types are reported, a
                    // recycled convertView always has the layout of this same type.
                    if (view == null) {
                        view = View.inflate(this.context, R.layout.item_mine_movie_gridview, null);
                        holder = new MovieSectionHolder();
                        holder.layout = view.findViewById(R.id.alllayout);
                        holder.gridView = view.findViewById(R.id.grid);
                        holder.moreLayout = view.findViewById(R.id.all);
                        holder.arrowImage = view.findViewById(R.id.arrow_right);
                        holder.titleView = view.findViewById(R.id.title);
                        holder.emptyView = view.findViewById(R.id.empty_text);
                        view.setTag(holder);
                    } else {
                        holder = (MovieSectionHolder) view.getTag();
                    }
                    // Protects dataList.get(0) below. The content always comes from entry 0,
                    // whatever position i is.
                    if (getCount() > 0) {
                        final MineMovieAndMovieSetDataList section = dataList.get(0);
                        // A fresh nested adapter and listener are made on every bind, so the grid
                        // reflects the section's list as it is when getView runs.
                        holder.movieCardAdapter = new MovieCardAdapter(context);
                        holder.movieCardAdapter.setListener(new MovieCardAdapter.OnMovieCardClickListener() {
                            @Override
                            public void onMovieClick(MovieInfo movie) {
                                if (listener != null) {
                                    listener.onMovieClick(movie);
                                }
                            }
                        });
                        holder.gridView.setAdapter(holder.movieCardAdapter);
                        // The nested adapter keeps only the first three movies of this list.
                        holder.movieCardAdapter.updateMovies(section.getMovieInfos());
                        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The header tap does nothing when no listener is set or the
                                // section has no movies. The item list is read at tap time, so a
                                // later updateMovieInfos is seen here.
                                if (dataList != null) {
                                    if (listener != null) {
                                        if (section.getMovieInfos().size() > 0) {
                                            listener.onMovieSectionClick(section.getTitle());
                                        }
                                    }
                                }
                            }
                        });
                        // Example: a section title T with movieCount 12 renders as T, then 12 in
                        // one colour and the unit in another, parsed through Html.fromHtml. With
                        // movieCount 0, only T is shown.
                        if (movieCount > 0) {
                            String suffix;
                            suffix = " <font color='#FDA609'>" + movieCount + "</font> <font color='#1A1A1A'>部</font>";
                            holder.titleView.setText(Html.fromHtml(section.getTitle() + suffix));
                            holder.arrowImage.setVisibility(View.VISIBLE);
                            holder.emptyView.setVisibility(View.GONE);
                        } else {
                            holder.titleView.setText(section.getTitle());
                            holder.arrowImage.setVisibility(View.GONE);
                            holder.emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
                case 1: {
                    MovieSetSectionHolder holder;
                    if (view == null) {
                        view = View.inflate(this.context, R.layout.item_mine_movie_listview, null);
                        holder = new MovieSetSectionHolder();
                        holder.layout = view.findViewById(R.id.alllayout);
                        holder.listView = view.findViewById(R.id.list);
                        holder.moreLayout = view.findViewById(R.id.all);
                        holder.arrowImage = view.findViewById(R.id.arrow_right);
                        holder.titleView = view.findViewById(R.id.title);
                        holder.emptyView = view.findViewById(R.id.empty_text);
                        holder.createMovieSetView =  view.findViewById(R.id.create_movie_set);
                        view.setTag(holder);
                    } else {
                        holder = (MovieSetSectionHolder) view.getTag();
                    }
                    // Needs a second entry. The content always comes from entry 1, not from
                    // position i.
                    if (getCount() > 1) {
                        final MineMovieAndMovieSetDataList section = dataList.get(1);
                        // Unlike the movie row, this row forces its outer layout visible on every
                        // bind.
                        holder.layout.setVisibility(View.VISIBLE);
                        holder.movieSetAdapter = new MovieSetAdapter(context);
                        holder.movieSetAdapter.setListener(new MovieSetAdapter.OnMovieSetActionListener() {
                            @Override
                            public void onMovieSetClick(MovieSetCollectionInfo movieSetCollectionInfo, int index) {
                                if (listener != null) {
                                    listener.onMovieSetClick(movieSetCollectionInfo);
                                }
                            }

                            @Override
                            public void onMovieSetCollectClick(MovieSetCollectionInfo movieSetCollectionInfo, int movieSetId, boolean like) {
                                if (listener != null) {
                                    listener.onMovieSetCollectClick(movieSetCollectionInfo, movieSetId, like);
                                }
                            }

                            @Override
                            public void onLoginRequired() {
                                if (listener != null) {
                                    listener.onLoginRequired();
                                }
                            }
                        });
                        holder.listView.setAdapter(holder.movieSetAdapter);
                        // The nested adapter keeps only the first two sets of this list.
                        holder.movieSetAdapter.updateMovieSets(section.getMovieSetCollectionInfos());
                        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dataList != null) {
                                    if (listener != null) {
                                        // The same rule as the movie header applies: the tap is
                                        // ignored when there is no listener or no sets.
                                        if (section.getMovieSetCollectionInfos().size() > 0) {
                                            listener.onMovieSetSectionClick(section.getTitle());
                                        }
                                    }
                                }
                            }
                        });
                        // Follows the same badge rule as the movie row, but uses movieSetCount and
                        // a different unit word.
                        if (movieSetCount > 0) {
                            String suffix;
                            suffix = " <font color='#FDA609'>" + movieSetCount + "</font> <font color='#1A1A1A'>个</font>";
                            holder.titleView.setText(Html.fromHtml(section.getTitle() + suffix));
                            holder.arrowImage.setVisibility(View.VISIBLE);
                            holder.emptyView.setVisibility(View.GONE);
                        }else {
                            holder.titleView.setText(section.getTitle());
                            holder.arrowImage.setVisibility(View.GONE);
                            holder.emptyView.setVisibility(View.VISIBLE);
                        }
                        // The create-set view is hidden on every bind of this row.
                        holder.createMovieSetView.setVisibility(View.GONE);
                    }
                }
                break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /**
     * Only stores the value. The title changes the next time getView runs, for example after
     * notifyDataSetChanged.
     */
    public void setMovieCount(int movieCount) {
        this.movieCount = movieCount;
    }

    public void setMovieSetCount(int movieSetCount) {
        this.movieSetCount = movieSetCount;
    }
    
    /**
     * Clears and refills the movie list held by entry 0 in place, then rebinds, which passes that
     * list to a new MovieCardAdapter. Does nothing when dataList is null or empty.
     */
    public void updateMovieInfos(List<MovieInfo> movieInfos) {
        if (dataList != null && dataList.size() > 0) {
            MineMovieAndMovieSetDataList dataList = this.dataList.get(0);
            List<MovieInfo> list = dataList.getMovieInfos();
            list.clear();
            list.addAll(movieInfos);
            notifyDataSetChanged();
        }
    }

    /**
     * Refills the set list held by entry 1 the same way. It needs at least two entries and
     * otherwise does nothing.
     */
    public void updateMovieSetInfos(List<MovieSetCollectionInfo> movieSetCollectionInfos) {
        if (dataList != null && dataList.size() > 1) {
            MineMovieAndMovieSetDataList dataList = this.dataList.get(1);
            List<MovieSetCollectionInfo> list = dataList.getMovieSetCollectionInfos();
            list.clear();
            list.addAll(movieSetCollectionInfos);
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the cached children of the movie row and the nested adapter last attached to its grid.
     */
    public static class MovieSectionHolder {
        public LinearLayout layout;
        public GridView gridView;
        public LinearLayout moreLayout;
        public ImageView arrowImage;
        public TextView titleView;
        public TextView emptyView;
        public MovieCardAdapter movieCardAdapter;
    }

    /**
     * Holds the cached children of the set row and the nested adapter last attached to its list.
     */
    public static class MovieSetSectionHolder {
        public LinearLayout layout;
        public ListView listView;
        public LinearLayout moreLayout;
        public ImageView arrowImage;
        public TextView titleView;
        public TextView emptyView;
        public TextView createMovieSetView;
        public MovieSetAdapter movieSetAdapter;
    }

    public void setListener(OnMineMovieActionListener listener) {
        this.listener = listener;
    }

    /**
     * Section-click callbacks receive the section title. The set-click callback drops the index
     * that MovieSetAdapter supplies.
     */
    public interface OnMineMovieActionListener {
        void onMovieClick(MovieInfo movieInfo);

        void onMovieSectionClick(String movieSection);

        void onMovieSetClick(MovieSetCollectionInfo movieSetCollectionInfo);

        void onMovieSetSectionClick(String movieSetSection);

        void onMovieSetCollectClick(MovieSetCollectionInfo movieSetCollectionInfo, int movieSetId, boolean like);

        void onLoginRequired();
    }
}
