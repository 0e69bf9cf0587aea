/*
 * Renders the "mine" page as a fixed stack of four sections held in dataList: a movie grid at
 * index 0, a movie-set list at index 1, a login tip at index 2 and a footer at index 3. getView
 * picks the layout from each row's type and then reads the section at the index equal to that
 * type, so type 0 always reads dataList.get(0), and so on. The update methods flip the sections'
 * show flags, refill their lists in place and call notifyDataSetChanged. Clicks inside the nested
 * card and movie-set adapters are forwarded to a single MineListener. The counts and the import
 * flag are plain fields read on the next redraw, so set them before the data update that triggers
 * it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.bean.MineMovieAndMovieSetDataList;
import com.ixvalix.movie.data.bean.MovieImportInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.List;

public class MineMovieAdapter2 extends BaseAdapter {

    /**
     * Combined with the import info's deny flag to decide whether the import button shows; takes
     * effect on the next getView.
     */
    private boolean importEnabled = false;
    /**
     * Totals shown in the section titles; a value of zero shows the bare title and hides the
     * arrow.
     */
    private int movieSetCount = 0;
    private int movieCount = 0;

    /**
     * Collects every user action from this adapter and from its nested card and movie-set
     * adapters: movie, watch-state, set, more, import and create.
     */
    public interface MineListener {
        void onMovieClick(MovieInfo movieInfo);

        void onMovieWatchStateChange(int movieId, int state);

        void onMovieSeenClick(int movieId);

        void onMovieMoreClick();

        void onMovieSetClick(MovieSetCollectionInfo movieSetCollectionInfo);

        void onMovieSetMoreClick();

        void onImportUrlClick(String url);

        void onMovieSetCreate();
    }

    private MineListener mineListener;
    private Context context;
    /**
     * Held by reference; the update methods change these section objects directly.
     */
    private List<MineMovieAndMovieSetDataList> dataList;

    public MineMovieAdapter2(Context ctx, List<MineMovieAndMovieSetDataList> list) {
        this.context = ctx;
        this.dataList = list;
    }

    public void setMineListener(MineListener mineListener) {
        this.mineListener = mineListener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    /**
     * Each section's type is expected to be 0 to 3, matching the switch in getView; any other type
     * goes to the default branch and returns convertView as given.
     */
    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // Reports one view type per section, so with the four sections present the count is 4, one
        // more than the highest type used.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        MineMovieAndMovieSetDataList section = null;

        // The type selects both the layout and the dataList index read below, so each section must
        // sit at the index equal to its type.
        int type = getItemViewType(position);

        switch (type) {
            case 0: // movie grid
                MovieGridHolder movieHolder;
                // Views are recycled per type, so the tag always holds the holder class built for
                // that type.
                if (convertView == null) {
                    convertView = View.inflate(context,
                            R.layout.item_mine_movie_gridview,
                            null);
                    movieHolder = new MovieGridHolder();
                    movieHolder.container = (LinearLayout) convertView.findViewById(R.id.alllayout);
                    movieHolder.importButton = (TextView) convertView.findViewById(R.id.import_douban);
                    movieHolder.grid = (GridView) convertView.findViewById(R.id.grid);
                    movieHolder.moreLayout = (LinearLayout) convertView.findViewById(R.id.all);
                    movieHolder.arrow = (ImageView) convertView.findViewById(R.id.arrow_right);
                    movieHolder.title = (TextView) convertView.findViewById(R.id.title);
                    convertView.setTag(movieHolder);
                } else {
                    movieHolder = (MovieGridHolder) convertView.getTag();
                }

                // Guards against an empty list before reading section 0.
                if (getCount() > 0) {
                    section = dataList.get(0);
                    // A hidden section collapses its container but keeps its row in the list.
                    if (section.isShow()) {
                        movieHolder.container.setVisibility(View.VISIBLE);
                        // A new card adapter and listener are built on every bind, so the grid
                        // always shows the current contents of section 0's movie list; each
                        // callback forwards only when mineListener is set.
                        movieHolder.movieAdapter = new MovieCardAdapter2(context);
                        movieHolder.movieAdapter.setCardListener(new MovieCardAdapter2.CardListener() {
                            @Override
                            public void onMovieClick(MovieInfo data) {
                                if (mineListener != null) {
                                    mineListener.onMovieClick(data);
                                }
                            }

                            @Override
                            public void onMovieWatchStateChange(int movieId, int state) {
                                if (mineListener != null) {
                                    mineListener.onMovieWatchStateChange(movieId, state);
                                }
                            }

                            @Override
                            public void onMovieSeenClick(int movieId) {
                                if (mineListener != null) {
                                    mineListener.onMovieSeenClick(movieId);
                                }
                            }
                        });
                        movieHolder.grid.setAdapter(movieHolder.movieAdapter);
                        // The card adapter keeps at most three of these movies and adds an "add"
                        // card while it holds fewer than three.
                        movieHolder.movieAdapter.updateMovies(section.getMovieInfos());

                        // Copied into a final local so the click listener can capture it.
                        final MineMovieAndMovieSetDataList finalSection = section;
                        movieHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The more action fires only when a listener is set and the movie
                                // list is not empty; the event is logged either way.
                                if (dataList != null && mineListener != null && finalSection.getMovieInfos().size() > 0) {
                                    mineListener.onMovieMoreClick();
                                }
                                EventLogger.logEvent(context, "aboutme_collectmovie_more");
                            }
                        });
                        // For example, movieCount 12 gives a title whose number 12 is colored
                        // through Html.fromHtml, with the arrow shown.
                        if (movieCount > 0) {
                            String text = "我的影片 <font color='#FDA609'>" + movieCount + "</font> <font color='#1A1A1A'>部</font>";
                            movieHolder.title.setText(Html.fromHtml(text));
                            movieHolder.arrow.setVisibility(View.VISIBLE);
                        } else {
                            movieHolder.title.setText("我的影片");
                            movieHolder.arrow.setVisibility(View.GONE);
                        }
                        // Import info comes from the shared movie manager at bind time; when it is
                        // null, the button is left as it was.
                        MovieImportInfo info = MovieDataManager.getInstance().getMovieManager().getImportInfo();
                        if (info != null) {
                            // The button shows only when import is not denied and importEnabled is
                            // set; import state 0 offers to start an import and state 1 offers a
                            // status query.
                            if (info.getIsDeny() == 0 && importEnabled) {
                                movieHolder.importButton.setVisibility(View.VISIBLE);
                                if (info.getImportState() == 0) {
                                    movieHolder.importButton.setText("导入观影记录");
                                    movieHolder.importButton.setTextColor(context.getResources().getColor(R.color.color_black));
                                    movieHolder.importButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mine_movie_already_see_shape));
                                } else if (info.getImportState() == 1) {
                                    movieHolder.importButton.setText("导入状态查询");
                                    movieHolder.importButton.setTextColor(context.getResources().getColor(R.color.color_black_60));
                                    movieHolder.importButton.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
                                }
                                movieHolder.importButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mineListener != null) {
                                            // Reads the import info again at click time, so the
                                            // URL matches the current state rather than the state
                                            // at bind time; a state other than 0 or 1 passes a
                                            // null URL.
                                            MovieImportInfo info = MovieDataManager.getInstance().getMovieManager().getImportInfo();
                                            if (info != null) {
                                                String url = null;
                                                if (info.getImportState() == 0) {
                                                    url = info.getLoginUrl();
                                                    EventLogger.logEvent(context, "aboutme_importrecords");
                                                } else if (info.getImportState() == 1) {
                                                    url = info.getUrl();
                                                    EventLogger.logEvent(context, "aboutme_importquery");
                                                }
                                                mineListener.onImportUrlClick(url);
                                            }
                                        }
                                    }
                                });
                            } else if (info.getIsDeny() == 1) {
                                movieHolder.importButton.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        movieHolder.container.setVisibility(View.GONE);
                    }
                }
                break;
            case 1: // movie set list
                MovieSetHolder setHolder;
                if (convertView == null) {
                    convertView = View.inflate(context,
                            R.layout.item_mine_movie_listview,
                            null);
                    setHolder = new MovieSetHolder();
                    setHolder.container = (LinearLayout) convertView.findViewById(R.id.alllayout);
                    setHolder.createSetButton = (TextView) convertView.findViewById(R.id.create_movie_set);
                    setHolder.list = (ListView) convertView.findViewById(R.id.list);
                    setHolder.moreLayout = (LinearLayout) convertView.findViewById(R.id.all);
                    setHolder.arrow = (ImageView) convertView.findViewById(R.id.arrow_right);
                    setHolder.title = (TextView) convertView.findViewById(R.id.title);
                    convertView.setTag(setHolder);
                } else {
                    setHolder = (MovieSetHolder) convertView.getTag();
                }

                //点击创建影单
                setHolder.createSetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Bound on every pass, before the section's visibility or create
                        // permission is checked.
                        mineListener.onMovieSetCreate();
                    }
                });

                // Requires at least two sections before reading index 1.
                if (getCount() > 1) {
                    section = dataList.get(1);
                    if (section.isShow()) {
                        setHolder.container.setVisibility(View.VISIBLE);
                        // As with the grid, a new movie-set adapter is built on each bind with
                        // collecting hidden; only set clicks are forwarded, and the collect and
                        // login callbacks do nothing.
                        setHolder.movieSetAdapter = new MovieSetAdapter3(context);
                        setHolder.movieSetAdapter.setShowCollect(false);
                        setHolder.movieSetAdapter.setListener(new MovieSetAdapter3.MovieSetListener() {
                            @Override
                            public void onMovieSetClick(MovieSetCollectionInfo movieSet, int position) {
                                if (mineListener != null) {
                                    mineListener.onMovieSetClick(movieSet);
                                }
                                // Logs a 1-based position, so the first set is reported as 1.
                                EventLogger.logEventWithParam(context, "aboutme_collectmovielist_item", "position", String.valueOf(position + 1));
                            }

                            @Override
                            public void onCollectClick(MovieSetInfo movieSet, int position, boolean isCollect) {
                            }

                            @Override
                            public void onLoginRequired() {

                            }
                        });
                        setHolder.list.setAdapter(setHolder.movieSetAdapter);
                        setHolder.movieSetAdapter.setPreviewMovieSets(section.getMovieSetCollectionInfos());

                        final MineMovieAndMovieSetDataList finalSection = section;
                        setHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same rule as the movie more link: it needs a listener and at
                                // least one set.
                                if (dataList != null && mineListener != null && finalSection.getMovieSetCollectionInfos().size() > 0) {
                                    mineListener.onMovieSetMoreClick();
                                }
                                EventLogger.logEvent(context, "aboutme_collectmovielist_more");
                            }
                        });
                        if (movieSetCount > 0) {
                            String text = "我的影单 <font color='#FDA609'>" + movieSetCount + "</font> <font color='#1A1A1A'>个</font>";
                            setHolder.title.setText(Html.fromHtml(text));
                            setHolder.arrow.setVisibility(View.VISIBLE);
                        } else {
                            setHolder.title.setText("我的影单");
                            setHolder.arrow.setVisibility(View.GONE);
                        }
                        // The create button follows the section's own flag, which
                        // setCanCreateMovieSet2 writes.
                        if (section.isCanCreateMovieSet()) {
                            setHolder.createSetButton.setVisibility(View.VISIBLE);
                        } else {
                            setHolder.createSetButton.setVisibility(View.GONE);
                        }
                    } else {
                        setHolder.container.setVisibility(View.GONE);
                    }
                }
                break;
            case 2: // login tip
                LoginTipHolder loginTipHolder;
                if (convertView == null) {
                    convertView = View.inflate(context,
                            R.layout.fragment_user_moviesets_nodata,
                            null);
                    loginTipHolder = new LoginTipHolder();
                    loginTipHolder.loginTip = (LinearLayout) convertView.findViewById(R.id.login_tip);
                    convertView.setTag(loginTipHolder);
                } else {
                    loginTipHolder = (LoginTipHolder) convertView.getTag();
                }

                // Reads section 2 only when at least three sections exist.
                if (getCount() > 2) {
                    section = dataList.get(2);
                    if (section.isShow()) {
                        loginTipHolder.loginTip.setVisibility(View.VISIBLE);
                    } else {
                        loginTipHolder.loginTip.setVisibility(View.GONE);
                    }
                }
                break;
            case 3: // footer
                FooterHolder footerHolder;
                if (convertView == null) {
                    convertView = View.inflate(context,
                            R.layout.item_list_bottom,
                            null);
                    footerHolder = new FooterHolder();
                    footerHolder.layout = (RelativeLayout) convertView.findViewById(R.id.foot_layout);
                    // The background is applied once at inflation, and recycled footers keep it.
                    footerHolder.layout.setBackgroundColor(context.getResources().getColor(R.color.color_black_5));
                    convertView.setTag(footerHolder);
                } else {
                    footerHolder = (FooterHolder) convertView.getTag();
                }
                // Reads section 3 only when all four sections exist.
                if (getCount() > 3) {
                    section = dataList.get(3);
                    if (section.isShow()) {
                        footerHolder.layout.setVisibility(View.VISIBLE);
                    } else {
                        footerHolder.layout.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }

        return convertView;
    }

    public static class LoginTipHolder {
        public LinearLayout loginTip;
    }

    public static class FooterHolder {
        public RelativeLayout layout;
    }

    public static class MovieGridHolder {
        public LinearLayout container;
        public TextView importButton;
        public GridView grid;
        public LinearLayout moreLayout;
        public ImageView arrow;
        public TextView title;
        public MovieCardAdapter2 movieAdapter;
    }

    public static class MovieSetHolder {
        public LinearLayout container;
        public TextView createSetButton;
        public ListView list;
        public LinearLayout moreLayout;
        public ImageView arrow;
        public TextView title;
        public MovieSetAdapter3 movieSetAdapter;
    }

    /**
     * Read on the next redraw; this setter does not refresh the list itself.
     */
    public void setMovieCount(int movieCount) {
        this.movieCount = movieCount;
    }

    public void setMovieSetCount(int movieSetCount) {
        this.movieSetCount = movieSetCount;
    }

    /**
     * Switches to the logged-in layout, with grid, sets and footer shown and the login tip hidden,
     * then replaces section 0's movies in place. It needs at least four sections, otherwise it
     * does nothing. The section's list must be mutable and must not be the list passed in, since
     * it is cleared before copying.
     */
    public void updateMovieList(List<MovieInfo> movies) {
        if (dataList == null || dataList.size() <= 3) {
            return;
        }

        dataList.get(0).setShow(true);
        dataList.get(1).setShow(true);
        dataList.get(2).setShow(false);
        dataList.get(3).setShow(true);

        List<MovieInfo> infos = dataList.get(0).getMovieInfos();
        infos.clear();
        infos.addAll(movies);
        notifyDataSetChanged();
    }

    /**
     * Same as updateMovieList, but refills section 1's movie-set list.
     */
    public void updateMovieSetList(List<MovieSetCollectionInfo> movieSets) {
        if (dataList == null || dataList.size() <= 3) {
            return;
        }

        dataList.get(0).setShow(true);
        dataList.get(1).setShow(true);
        dataList.get(2).setShow(false);
        dataList.get(3).setShow(true);

        List<MovieSetCollectionInfo> infos = dataList.get(1).getMovieSetCollectionInfos();
        infos.clear();
        infos.addAll(movieSets);
        notifyDataSetChanged();
    }

    /**
     * Stores the create permission on section 1 and redraws; ignored when there are fewer than
     * four sections.
     */
    public void setCanCreateMovieSet2(boolean canCreate) {
        if (dataList == null || dataList.size() <= 3) {
            return;
        }
        dataList.get(1).setCanCreateMovieSet(canCreate);
        notifyDataSetChanged();
    }

    /**
     * Logged-out layout: only the login tip section is shown. Ignored when there are fewer than
     * four sections.
     */
    public void showLoginTip() {
        if (dataList == null || dataList.size() <= 3) {
            return;
        }

        dataList.get(0).setShow(false);
        dataList.get(1).setShow(false);
        dataList.get(2).setShow(true);
        dataList.get(3).setShow(false);
        notifyDataSetChanged();
    }

    /**
     * Like the count setters, this takes effect only on the next getView.
     */
    public void setImportEnabled(boolean importEnabled) {
        this.importEnabled = importEnabled;
    }
}
