/*
 * Shows and edits the comment list for one movie, article or movie set, chosen by the type read in
 * parseIntent, inside a pull-to-refresh list whose header describes that item. Requests go through
 * the MovieDataManager request objects with this fragment as ResponseListener, and each carries an
 * integer type that onSuccess and onFailure branch on: 0 foreground load, 1 flush refresh, 2 next
 * page, 3 new comment, 4 praise, 5 reply, 6 delete, 10 target comment detail, 11 personal stats.
 * Most edits to the shared comments list end with adapter.setComments to redraw. Adapter callbacks
 * start replies, praises, deletes and navigation, while the listeners registered in
 * createContentView keep the list in step with changes the data manager reports until onDestroy
 * unregisters them. parseIntent must run before createContentView, and the host activity must be a
 * CommentActivity.
 */
package com.ixvalix.movie.ui.movies;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.component.refresh.scrollablelayout.ScrollHelper;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.MovieWebActivity;
import com.ixvalix.movie.data.api.DataApi;
import com.ixvalix.movie.data.bean.BaseInfo;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.CommentInfoGroup;
import com.ixvalix.movie.data.bean.MovieArticleCommentDetailInfo;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieCommentDetailInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;
import com.ixvalix.movie.data.bean.MovieSetCollectionStatData;
import com.ixvalix.movie.data.bean.MovieStateInfo;
import com.ixvalix.movie.data.bean.PersonalData;
import com.ixvalix.movie.data.bean.ResourcePersonalData;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.MovieRequest;
import com.ixvalix.movie.ui.adapter.CommentAdapter;
import com.ixvalix.movie.util.InfoUtils;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * isInsertAtScrollPosition is public and returns true here; a subclass returning false changes the
 * start argument sent with list requests from 2 to 3 and switches onCommentAdded to its
 * filter-aware insertion branch.
 */
public abstract class MovieCommentFragment extends NetStateFragment implements View.OnClickListener, ResponseListener , ScrollHelper.ScrollableViewProvider, MovieDataManager.CommentListener,MovieDataManager.UserFlagListener, CommentAdapter.CommentActionListener,CommentAdapter.ReplyListener{
    private RefreshListView listView;
    private CommentAdapter adapter;
    /**
     * Working list shared by every loader and callback; the adapter only sees changes once it is
     * handed this list again through setComments.
     */
    private ArrayList<CommentInfo> comments = new ArrayList<CommentInfo>();
    /**
     * Start index for the next page request, set after each page as the server's start index plus
     * pageSize.
     */
    private int nextStartIndex = 0;
    private boolean hasMore = true;
    /**
     * Page size sent with every list request and added to the returned start index to compute the
     * next page.
     */
    private int pageSize = 20;
    
    /**
     * Picks the target kind for every request: 1 movie, 2 and 3 article (sent to the comment
     * manager as article flag 0 and 1), 5 movie set; any other value falls into the article-flag-1
     * branches. Stays 0 if parseIntent never ran.
     */
    private int sourceType;    
    private MovieInfo movieInfo;
    private MovieArticleInfoEx articleInfoEx;
    private MovieSetCollectionInfo movieSetCollectionInfo;

    /**
     * Movie-only list filter: 1 all comments, 2 followed users, 3 judge members. Other values load
     * nothing for movies and leave the tabs untouched.
     */
    private int commentFilter;
    /**
     * Value restored by onFailure when a tab switch's reload fails, so the tab selection matches
     * the list still shown.
     */
    private int previousCommentFilter;
    private TextView allCommentTab;
    private TextView judgeCommentTab;
    private TextView friendCommentTab;

    /**
     * Makes the first onPageEnter trigger the network load; later entries only re-push the cached
     * list.
     */
    private boolean initialLoaded = false;    

    /**
     * Reply context: target is the comment being answered, parent the top-level comment that owns
     * it. Both are cleared after a reply succeeds or fails, and parent is null for replies started
     * from onContentClick.
     */
    private CommentInfo replyParentComment = null;
    private CommentInfo replyTargetComment = null;
    /**
     * Own comment picked for deletion; read when the dialog's delete button is clicked.
     */
    private CommentInfo pendingDeleteComment = null;    
    
    /**
     * Comment to jump to, from the intent (-1 when absent). Reset to -1 once the list has been
     * positioned, so later loads do not repeat the jump.
     */
    private long commentId;
    /**
     * Top-level comment holding the jump target, with its replies attached, built from the type-10
     * detail response and inserted at the head of the list.
     */
    private CommentInfo pendingParentComment;
    /**
     * Keeps the intent's comment id after commentId has been reset, for the logging in
     * onPageLeave.
     */
    private long initialCommentId;

    /**
     * Set on each onPageEnter; onPageLeave subtracts it from the current time to get the time
     * spent on the page in milliseconds.
     */
    private long resumeTime;
    
    private View movieHeaderView;
    private View commentChooserView;

    /**
     * Ensures the per-type header is added only after the first non-empty list result and only
     * once from onSuccess.
     */
    private boolean headerAdded = false;

    private int targetId;
    private int fromSource;

    /**
     * True between a filter tab click and the result of the reload it started; onFailure uses it
     * to roll the filter back, onSuccess clears it.
     */
    private boolean filterPending = false;

    private Dialog commentDialog;

    /**
     * Hot count from the last full load; new top-level comments are never inserted above this
     * index unless the insert fails and falls back to index 0.
     */
    private int hotNum;
    
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent because the list itself is returned as the whole content view.
        listView = (RefreshListView)inflater.inflate(R.layout.layout_list_nodiv_noselector, null);
        listView.setCanRefresh(true);
        // A pull-to-refresh reloads with flush=true, which is sent as request type 1 and answered
        // through finishRefreshWithMoreFlag rather than a net state change.
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadComments(true);
            }
        });

        adapter = new CommentAdapter(getActivity());
        // Judge and follow badges are shown only for movie comments, so sourceType must already be
        // set by parseIntent when the view is created.
        if(1==sourceType) {
            adapter.setShowJudgeBadge(true);
            adapter.setShowFollowBadge(true);
        }
        adapter.setActionListener((CommentAdapter.CommentActionListener)this);
        adapter.setReplyListener((CommentAdapter.ReplyListener)this);

        // The author id lets the adapter mark the article author's comments; the catch absorbs any
        // null along the info, article and author chain, leaving the author unset.
        if(articleInfoEx != null){
            try {
                adapter.setAuthorUserId(articleInfoEx.getArticleInfo().getAuthorInfo().getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        
        // Registrations paired with the removals in onDestroy; from here on, manager callbacks
        // such as onCommentAdded and onFlagChanged can edit the list.
        MovieDataManager.getInstance().addMovieListener(this);
        MovieDataManager.getInstance().addCommentListener(this);
        return listView;
    }

    /**
     * Fills the target fields from the intent and returns true only when the json for the chosen
     * type was present and parsed. A null intent or missing json returns false, and the target
     * object stays null, which later header and request code reads without checks.
     */
    public boolean parseIntent(Intent intent) {
        boolean success = false;
        if(null != intent) {
            // The default -1 matches no branch below, so success stays false.
            sourceType = intent.getIntExtra("type", -1);
            if(1==sourceType) {
                String json = intent.getStringExtra("movie");
                if(null != json) {
                    movieInfo = MovieInfo.fromJson(json, MovieInfo.class);
                    targetId = movieInfo.getMovieIntroInfo().getId();
                    success = true;
                }

                // Only movie pages read the starting filter; the default 1 selects all comments.
                commentFilter =intent.getIntExtra("all", 1);                
            } else if(2==sourceType || 3==sourceType) {
                String json = intent.getStringExtra("article");
                if(null != json) {
                    articleInfoEx = MovieArticleInfoEx.fromJson(json, MovieArticleInfoEx.class);
                    targetId = articleInfoEx.getArticleInfo().getId();
                    success = true;
                }
            }else if(5==sourceType){
				String json = intent.getStringExtra("moviesetcollection");
				if(null != json){
					movieSetCollectionInfo = MovieSetCollectionInfo.fromJson(json,
							MovieSetCollectionInfo.class);
					targetId = movieSetCollectionInfo.getMovieSet().getId();
					success = true;
				}
            }
            // Read for every type; a value above 0 makes the first foreground load also fetch the
            // comment detail so the list can open at that comment.
            commentId = intent.getLongExtra("commentId", -1);
            initialCommentId = commentId;
            fromSource = intent.getIntExtra("fr", 0);
        }
        return success;
    }

    /**
     * Builds the movie card plus the filter tab bar and adds them as one list header. It can run
     * more than once (from onSuccess and again after personal stats arrive), so it first removes
     * any earlier copies; the tab fields are rebound to the new views each time.
     */
    private void addMovieHeader() {
        if(null != movieHeaderView) {
            listView.removeHeaderView(movieHeaderView);
        }
        if(null != commentChooserView){
        	listView.removeHeaderView(commentChooserView);
        }

        movieHeaderView = View.inflate(getActivity(),R.layout.card_content_movie_container,null);
        movieHeaderView.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
        	 @Override
             public void onClick(View v) {
                 AppNavigator.openMovieDetailFromSource(getActivity(), movieInfo.getMovieIntroInfo().getId(), 52);
             }
		});
        ImageView movieCover = (ImageView)movieHeaderView.findViewById(R.id.movie_cover);
        TextView movieRate = (TextView)movieHeaderView.findViewById(R.id.movie_rate);
        TextView movieTitle = (TextView)movieHeaderView.findViewById(R.id.movie_title);
        TextView movieTypes = (TextView)movieHeaderView.findViewById(R.id.movie_type);
        TextView movieDuration = (TextView)movieHeaderView.findViewById(R.id.movie_duration);
        TextView movieSource = (TextView)movieHeaderView.findViewById(R.id.movie_src);

        // A fixed size suffix is appended to the cover URL; the placeholder shows until the image
        // loads.
        ImageLoadHelper.loadImageWithPlaceholder(getActivity(),movieCover, R.drawable.default_movie_cover, movieInfo.getMovieIntroInfo().getImg()+"-w175h250");
        if(movieInfo.getMovieIntroInfo().getHeatValue()>0) {
            movieRate.setVisibility(View.VISIBLE);
            movieRate.setText(movieInfo.getMovieIntroInfo().getHeatRatingStr());
        } else {
            movieRate.setVisibility(View.GONE);
        }

        if(null != movieInfo.getStatData() && movieInfo.getStatData().hasPlaySource()) {
            movieSource.setVisibility(View.VISIBLE);
        } else {
            movieSource.setVisibility(View.GONE);
        }

        movieTitle.setText(movieInfo.getMovieIntroInfo().getTitle());
        // Types are joined with " / ", the first one without a separator: for ["A","B","C"] the
        // text becomes "A / B / C". A null list clears the field, and an empty list leaves the
        // text empty.
        if(null != movieInfo.getMovieIntroInfo().getTypes()) {
            String typeStr = "";
            int N = movieInfo.getMovieIntroInfo().getTypes().size();
            for(int i = 0; i< N; i++) {
                if(0==i) {
                    typeStr = movieInfo.getMovieIntroInfo().getTypes().get(i);
                } else {
                    typeStr += " / "+ movieInfo.getMovieIntroInfo().getTypes().get(i);
                }
            }
            movieTypes.setText(typeStr);
        }else {
            movieTypes.setText("");        	
        }

        movieDuration.setText(movieInfo.getMovieIntroInfo().getLenthStr());
        
        // The chooser is built fresh with the header, so its tab text and visibility come from
        // movieInfo's current counts.
        commentChooserView = View.inflate(getActivity(),R.layout.activity_comment_chooser,null);
        allCommentTab = (TextView)commentChooserView.findViewById(R.id.comment_all);
        friendCommentTab = (TextView)commentChooserView.findViewById(R.id.comment_friend);
        judgeCommentTab = (TextView)commentChooserView.findViewById(R.id.comment_judge);
        
        allCommentTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab remembers the old filter, marks a switch as pending and selects the new
                // tab before refreshing, so a failed reload can undo the selection in onFailure.
                previousCommentFilter = commentFilter;
                commentFilter = 1;
                filterPending = true;
                updateFilterTabs();
                listView.startRefresh();
                EventLogger.logEvent(getContext(),"movie_allcomment_filter_all");
            }
        });

        friendCommentTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousCommentFilter = commentFilter;
                commentFilter = 2;
                filterPending = true;
                updateFilterTabs();                
                listView.startRefresh();
            }
        });

        judgeCommentTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousCommentFilter = commentFilter;
                commentFilter = 3;
                filterPending = true;
                updateFilterTabs();                
                listView.startRefresh();
                EventLogger.logEvent(getContext(),"movie_allcomment_filter_jury");
            }
        });

        // Tab labels show the counts from the movie's stat data; the judge tab is hidden when its
        // count is 0. Without stat data the labels keep their layout text.
        if(null != movieInfo.getStatData()) {
            allCommentTab.setText("全部("+ movieInfo.getStatData().getCommentNum()+")");
            judgeCommentTab.setText("鉴毒师("+ movieInfo.getStatData().getJudgeCommentNum()+")");
            
            if(movieInfo.getStatData().getJudgeCommentNum() ==0){
                judgeCommentTab.setVisibility(View.GONE);            	
            }else{
                judgeCommentTab.setVisibility(View.VISIBLE);
            }
        }

        // The friend tab is hidden when no followed user has commented; with no personal data its
        // visibility and text are left as inflated.
        if(movieInfo.getPersonalizedData()!=null) {
        	friendCommentTab.setText("好友("+movieInfo.getPersonalizedData().getFollowCommentNum()+")");
        	if(movieInfo.getPersonalizedData().getFollowCommentNum() == 0){
                friendCommentTab.setVisibility(View.GONE);        		
        	}else{
                friendCommentTab.setVisibility(View.VISIBLE);
        	}
        }

        // Applies the current filter to the freshly created tabs, which start unselected.
        updateFilterTabs();

      
        ((LinearLayout)movieHeaderView).addView(commentChooserView);
        // The chooser is appended inside the movie card so both are one header; passing false
        // keeps the header from being selectable as a list item.
        listView.addHeaderView(movieHeaderView, null, false);        
    }

    /**
     * Selects exactly one tab for filters 1, 2 and 3; for any other value the tabs keep their
     * previous selection.
     */
    private void updateFilterTabs() {
        if(commentFilter == 1) {
            allCommentTab.setSelected(true);
            friendCommentTab.setSelected(false);
            judgeCommentTab.setSelected(false);
        } else if(commentFilter == 3) { 
            allCommentTab.setSelected(false);
            friendCommentTab.setSelected(false);
            judgeCommentTab.setSelected(true);
        } else if(commentFilter == 2){        	
            allCommentTab.setSelected(false);
            friendCommentTab.setSelected(true);
            judgeCommentTab.setSelected(false);
        }
    }

    /**
     * Article header: taps open the critic page for type 2 or the review page for type 3. Unlike
     * the click handler, the binding below reads articleInfoEx without null checks.
     */
    private void addArticleHeader() {
        View articleHeaderView  = View.inflate(getActivity(),R.layout.card_content_article_container,null);
        articleHeaderView.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (2 == sourceType) {
                    if (articleInfoEx != null && articleInfoEx.getArticleInfo() != null) {
                        AppNavigator.openMovieCriticFrom(getActivity(), articleInfoEx.getArticleInfo().getId(), 52, articleInfoEx.getArticleInfo().getContentUrl());
                    }
                } else if (3 == sourceType) {
                    if(articleInfoEx != null && articleInfoEx.getArticleInfo() != null) {
                        AppNavigator.openMovieReviewFrom(getActivity(), articleInfoEx.getArticleInfo().getId(), 52, articleInfoEx.getArticleInfo().getContentUrl());
                    }
                }
            }
        });
        ImageView articleCover = (ImageView)articleHeaderView.findViewById(R.id.article_cover);
        TextView articleTitle = (TextView)articleHeaderView.findViewById(R.id.article_title);
        TextView articleAuthor = (TextView)articleHeaderView.findViewById(R.id.article_author);

        ImageLoadHelper.loadImageWithPlaceholder(getActivity(),articleCover,R.drawable.default_cover_4_3,articleInfoEx.getArticleInfo().getCoverUrl()+"-w600h375");
        articleTitle.setText(articleInfoEx.getArticleInfo().getTitle());
        articleAuthor.setText(articleInfoEx.getArticleInfo().getAuthor());        
        
        listView.addHeaderView(articleHeaderView,null,false);
    }
    
    
    /**
     * Movie-set header showing up to three cover images from the first three movies, plus movie
     * count, name, intro and collection count. Each cover slot is loaded only when the list is
     * long enough, so a set with two movies leaves cover3 as inflated.
     */
    private void addMovieSetHeader() {
       View movieset = View.inflate(getActivity(),R.layout.card_content_movieset_container,null);
        
       TextView title = (TextView)movieset.findViewById(R.id.title);
       TextView intro = (TextView)movieset.findViewById(R.id.intro);
       TextView count = (TextView)movieset.findViewById(R.id.count);
       ImageView cover3 = (ImageView)movieset.findViewById(R.id.movie_cover3);
       ImageView cover2 = (ImageView)movieset.findViewById(R.id.movie_cover2);
       ImageView cover1 = (ImageView)movieset.findViewById(R.id.movie_cover1);
       TextView movieCount = (TextView)movieset.findViewById(R.id.movie_count);
      
       if(movieSetCollectionInfo != null && movieSetCollectionInfo.getMovieSet() != null && movieSetCollectionInfo.getMovieSet().getMovieDataList() != null && movieSetCollectionInfo.getMovieSet().getMovieDataList().size() >0){             
           ImageLoadHelper.loadImageWithPlaceholder(getContext(),cover1, R.drawable.default_movie_cover, movieSetCollectionInfo.getMovieSet().getMovieDataList().get(0).getMovieIntroInfo().getImg() + "-w175h250");
       }
       
       if(movieSetCollectionInfo != null && movieSetCollectionInfo.getMovieSet() != null && movieSetCollectionInfo.getMovieSet().getMovieDataList() != null && movieSetCollectionInfo.getMovieSet().getMovieDataList().size() >1){             
           ImageLoadHelper.loadImageWithPlaceholder(getContext(),cover2, R.drawable.default_movie_cover, movieSetCollectionInfo.getMovieSet().getMovieDataList().get(1).getMovieIntroInfo().getImg() + "-w175h250");
       }
       
       if(movieSetCollectionInfo != null && movieSetCollectionInfo.getMovieSet() != null && movieSetCollectionInfo.getMovieSet().getMovieDataList() != null && movieSetCollectionInfo.getMovieSet().getMovieDataList().size() >2){             
           ImageLoadHelper.loadImageWithPlaceholder(getContext(),cover3, R.drawable.default_movie_cover, movieSetCollectionInfo.getMovieSet().getMovieDataList().get(2).getMovieIntroInfo().getImg() + "-w175h250");
       }
       
       if(movieSetCollectionInfo != null && movieSetCollectionInfo.getMovieSet() != null){   
    	   movieCount.setText(movieSetCollectionInfo.getMovieSet().getMovieCount()+"部影片");
           title.setText(movieSetCollectionInfo.getMovieSet().getName());
           intro.setText(movieSetCollectionInfo.getMovieSet().getIntro());
       }
       if(movieSetCollectionInfo != null){
       count.setText(movieSetCollectionInfo.getCollectionCount()+"人收藏");
       }
       
       movieset.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(movieSetCollectionInfo != null){
				AppNavigator.openMovieSetMovies(getContext(), movieSetCollectionInfo.getMovieSet().getId());
			}
		}
       });
        
        listView.addHeaderView(movieset,null,false);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending callbacks from each manager this fragment sends requests to, then
        // unregisters the listeners added in createContentView, so no late response touches the
        // destroyed views.
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getCommentManager().removeCallbacksOf(this);        
        MovieDataManager.getInstance().getVersionManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getFeedManager().removeCallbacksOf(this);        
        MovieDataManager.getInstance().removeMovieListener(this);
        MovieDataManager.getInstance().removeCommentListener(this);
    }    

    @Override
    public void onPageEnter() {
        // The first entry starts a foreground load; later entries re-push the cached list to the
        // adapter instead of hitting the network.
        if(!initialLoaded) {
            initialLoaded = true;
            loadComments(false);
        } else {
            if(adapter!=null) {
                adapter.setComments(comments);
            }
        }
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPageLeave() {
        // Dwell time is logged only when the page was opened with a nonzero source value; the
        // delta is the milliseconds since the last onPageEnter, cast to int.
        if(fromSource != 0) {
            int delta = (int)(System.currentTimeMillis()-resumeTime);
            MovieDataManager.getInstance().getRecommendManager().addLog(64,fromSource,targetId+"",1,delta);
            // The condition uses initialCommentId because commentId is reset to -1 once the jump
            // target has been placed; the logged parameter is the current commentId.
            if(fromSource == 46 && initialCommentId > 0) {
                EventLogger.logEventWithParam(getActivity(),"commentlist_fromrecommend_comment","commendId",""+ commentId);
            }
        }
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    public View getScrollableView() {
        return listView;
    }    

    /**
     * Sends the text from the input box: logged-out users are sent to login instead. With a reply
     * target it sends a reply (request type 5), otherwise a new top-level comment (type 3); the
     * net state is set to 0 only when the manager accepted the request.
     */
    public void sendComment(String text, boolean markReview) {
        if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            DataApi.SessionManager.startLoginActivity(getActivity());
        } else {
            // The reply route is chosen by sourceType; comment-manager calls pass 0 for article
            // type 2 and 1 for the fallback branch.
            if(null != replyTargetComment) {
                if(1 == sourceType) {
                    if(MovieDataManager.getInstance().getMovieManager().replyComment(getActivity(),5,this, replyTargetComment.getId(), text)) {
                        setNetState(0);
                    }
                } else if(2 == sourceType) {
                    if(MovieDataManager.getInstance().getCommentManager().replyComment(getActivity(),5,this,0, replyTargetComment.getId(), text)) {
                        setNetState(0);
                    }
                }else if(5 == sourceType) {
                    if(MovieDataManager.getInstance().getVersionManager().replyComment(getContext(),5,this, replyTargetComment.getId(), text)) {
                        setNetState(0);
                    }
                }else {
                    if(MovieDataManager.getInstance().getCommentManager().replyComment(getActivity(),5,this,1, replyTargetComment.getId(), text)) {
                        setNetState(0);
                    }
                }
            } else {
                // For movies, markReview selects the call that comments and marks in one request.
                if(1==sourceType) {
                    if(markReview) {
                        if(MovieDataManager.getInstance().getMovieManager().commentMovieAndMark(getActivity(), 3, this, movieInfo.getMovieIntroInfo().getId(), text)) {
                            setNetState(0);
                        }
                    } else {
                        if(MovieDataManager.getInstance().getMovieManager().commentMovie(getActivity(), 3, this, movieInfo.getMovieIntroInfo().getId(), text)) {
                            setNetState(0);
                        }
                    }
                } else if(2==sourceType) {
                    if(MovieDataManager.getInstance().getCommentManager().commentArticle(getActivity(), 3, this, 0, articleInfoEx.getArticleInfo().getId(), text)) {
                        setNetState(0);
                    }
                }else if(5 == sourceType) {
                    if(MovieDataManager.getInstance().getVersionManager().commentMovieSheet(getContext(), 3, this, movieSetCollectionInfo.getMovieSet().getId(), text)) {
                        setNetState(0);
                    }
                }else {
                    if(MovieDataManager.getInstance().getCommentManager().commentArticle(getActivity(), 3, this, 1, articleInfoEx.getArticleInfo().getId(), text)) {
                        setNetState(0);
                    }
                }


            }
        }
    }

    /**
     * Leaves sendComment on its top-level comment path for the next send.
     */
    public void clearReplyState() {
        replyTargetComment = null;
        replyParentComment = null;
    }

    @Override
    public void onContentClick(CommentInfo info) {
        if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            DataApi.SessionManager.startLoginActivity(getActivity());
        } else {
            // Tapping one's own comment offers deletion instead of a reply; the comparison is
            // between the comment author's id and the current account id.
            if(info.getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId()) {
                pendingDeleteComment = info;
                showCommentDialog();
            } else {
                replyTargetComment = info;
                replyParentComment = null;
                // Starting a reply to a top-level comment sets no parent, so a successful type-5
                // response does not insert the reply locally. The hint names the extra's resource
                // user when present, otherwise the author, and the input is limited to 140
                // characters.
                if(null != replyTargetComment.getExtra() && null != replyTargetComment.getExtra().getResUser()) {
                    ((CommentActivity)getActivity()).showInputWithHint("回复 "+replyTargetComment.getExtra().getResUser().getNickName()+":");
                } else {
                    ((CommentActivity) getActivity()).showInputWithHint("回复 " + replyTargetComment.getUserInfo().getNickName() + ":");
                }
                ((CommentActivity)getActivity()).setInputLength(140);
                ((CommentActivity) getActivity()).updateInputCheckbox(false);
            }
        }

        // Logged on every content tap for a movie set, whether or not the user is logged in.
        if(sourceType == 5 && movieSetCollectionInfo != null && movieSetCollectionInfo.getMovieSet() != null){
       	 EventLogger.logEventWithParams(getContext(),"filmlist_inputcomment_click",new String[]{"movieSetName","movieSetId"},new String[]{movieSetCollectionInfo.getMovieSet().getName(),movieSetCollectionInfo.getMovieSet().getId()+""});
        }
    }

    @Override
    public void onPraiseClick(CommentInfo info) {
        if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            DataApi.SessionManager.startLoginActivity(getActivity());
        } else {
            if(null != info && null!=info.getUserInfo()) {
                boolean success = false;
                // Each manager receives the author id, the comment id and the requested state;
                // comment-manager calls also carry the 0 or 1 article flag.
                if (1 == sourceType) {
                    success = MovieDataManager.getInstance().getMovieManager().judgeComment(getActivity(), 4, this, info.getUserInfo().getUserId(), info.getId(), !info.beenPraised());
                } else if (2 == sourceType) {
                    success = MovieDataManager.getInstance().getCommentManager().judgeComment(getActivity(), 4, this, 0, info.getUserInfo().getUserId(), info.getId(), !info.beenPraised());
                }else if(5 == sourceType) {
                    success = MovieDataManager.getInstance().getVersionManager().judgeComment(getContext(),4,this,info.getUserInfo().getUserId() ,info.getId(), !info.beenPraised());
                } else {
                    success = MovieDataManager.getInstance().getCommentManager().judgeComment(getActivity(), 4, this, 1, info.getUserInfo().getUserId(), info.getId(), !info.beenPraised());
                }
                // The list is updated before the server answers: onFlagChanged flips the flag and
                // moves the count by one, e.g. 7 unpraised becomes 8 praised. Only top-level
                // entries of comments are searched, and the type-4 success just redraws.
                if (success) {
                    onFlagChanged(info.getId(), !info.beenPraised());
                    EventLogger.logEvent(getContext(),"movie_allcomment_ugc_sum");
                }
            }
        }
    }

    @Override
    public void onReplyClick(CommentInfo parentComment, CommentInfo info) {
        if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            DataApi.SessionManager.startLoginActivity(getActivity());
        } else {
            // Same own-comment rule as onContentClick, but the parent is kept, so a successful
            // reply is appended under that parent in onSuccess.
            if(info.getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId()) {
                pendingDeleteComment = info;
                showCommentDialog();
            } else {
                replyTargetComment = info;
                replyParentComment = parentComment;
                ((CommentActivity) getActivity()).showInputWithHint("回复 "+replyTargetComment.getUserInfo().getNickName()+":");
                ((CommentActivity)getActivity()).setInputLength(140);
                ((CommentActivity)getActivity()).updateInputCheckbox(false);
            }
        }
    }

    @Override
    public void onSubCountClick(CommentInfo info) {
        // Movie and article targets are passed on; for movie sets sourceInfo stays null.
        BaseInfo sourceInfo = null;
        if(1==sourceType) {
            sourceInfo = movieInfo;
        } else if(2==sourceType || 3==sourceType){
            sourceInfo = articleInfoEx;        
        }
        AppNavigator.openCommentDetailFromInfo(getActivity(),sourceType,sourceInfo,info);
    }
	@Override
	public void onExtraClick(CommentInfo info) {
		if(null != info && null != info.getExtra()){
			int resType = info.getExtra().getType();
			// Opens the linked resource by extra type: 4 movie detail, 6 critic, 7 review; other
			// types do nothing.
			if(4 == resType){
				AppNavigator.openMovieDetail(getActivity(),info.getExtra().getResId());
			}else if(6 == resType){
				AppNavigator.openMovieCritic(getActivity(),info.getExtra().getResId(),null);
			}else if(7 == resType){
				AppNavigator.openMovieReview(getActivity(),info.getExtra().getResId(),null);
			}		
		}
		
	}

    @Override
    public void onFriendsClick() {
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadComments(false);
    }

    /**
     * Loads the first page for the current target and filter. flush=false is a foreground load
     * (type 0, net state 0 when accepted); flush=true is a refresh (type 1) answered by the list's
     * refresh indicator.
     */
    private void loadComments(boolean flush) {
        // Only a foreground load starts the jump: the detail request runs alongside the list
        // request, and onSuccess handles either arriving first.
        if(!flush && commentId>0) {
            loadCommentDetail();
        }
        boolean background = flush;
        // isInsertAtScrollPosition returns true here, so start is 2 unless a subclass overrides
        // it; movie-set requests always send 3.
        int start = isInsertAtScrollPosition()?2:3;
        if(1 == sourceType) {
            MovieRequest request = MovieDataManager.getInstance().getMovieManager();
            if(commentFilter == 1) {
                // The request is sent regardless of flush; only its acceptance during a foreground
                // load changes the net state.
                if(request.listMovieComments(background ?1:0, this,movieInfo.getMovieIntroInfo().getId(),0,pageSize,start,"list") && !flush) {
                    setNetState(0);
                }
            } else if(commentFilter == 3) {
                if(request.listJudgeMovieComments(background ?1:0,this,movieInfo.getMovieIntroInfo().getId(), 0, pageSize) && !flush) {
                    setNetState(0);
                }
            } else if(commentFilter == 2){
            	if(request.listFollowMovieComments(background ?1:0,this,movieInfo.getMovieIntroInfo().getId(),0,pageSize) && !flush){
            		setNetState(0);
            	}
            }

            // Movie pages also fetch personal stats (type 11); their answer rebuilds the movie
            // header with filled-in states.
            if(null != movieInfo) {
                List<String> infos = new ArrayList<String>();
                infos.add(InfoUtils.buildInfoKey(movieInfo));
                MovieDataManager.getInstance().getFeedManager().fetchPersonalStat(11, this, infos);
            }
        } else if(2==sourceType) {
            if(MovieDataManager.getInstance().getCommentManager().listArticleCommentPage(background ?1:0, this,0,articleInfoEx.getArticleInfo().getId(),0,pageSize,start,"list") && !flush) {
                setNetState(0);
            }
        }
        else if(5 == sourceType) {
        	if(MovieDataManager.getInstance().getVersionManager().listMovieSheetComment(background ?1:0, this,movieSetCollectionInfo.getMovieSet().getId(),0,pageSize,3) && !flush) {
        		setNetState(0);
        	}
        } 
        else {
            // The non-short-circuit & evaluates both sides, so the request is sent even when flush
            // is true, as in the other branches.
            if(!flush&MovieDataManager.getInstance().getCommentManager().listArticleCommentPage(background ?1:0, this,1,articleInfoEx.getArticleInfo().getId(),0,pageSize,start,"list")) {
                setNetState(0);
            }
        }
    }

    /**
     * Fetches the page after the loaded ones as request type 2, starting at nextStartIndex with
     * the same filter; results are appended in onSuccess.
     */
    private void loadNextPage() {
        int start = isInsertAtScrollPosition()?2:3;
        if(1 == sourceType) {
            MovieRequest request = MovieDataManager.getInstance().getMovieManager();
            if(commentFilter == 1) {
                request.listMovieComments(2,this,movieInfo.getMovieIntroInfo().getId(),nextStartIndex,pageSize,start,"list");
            } else if(commentFilter == 3) {
                request.listJudgeMovieComments(2,this,movieInfo.getMovieIntroInfo().getId(), nextStartIndex, pageSize);
            } else if (commentFilter == 2){
            	request.listFollowMovieComments(2,this,movieInfo.getMovieIntroInfo().getId(), nextStartIndex, pageSize);
            }
        } else if(2==sourceType) {
            MovieDataManager.getInstance().getCommentManager().listArticleCommentPage(2,this,0,articleInfoEx.getArticleInfo().getId(),nextStartIndex,pageSize,start,"list");
        }
        else if(5 == sourceType) {
            MovieDataManager.getInstance().getVersionManager().listMovieSheetComment(2,this,movieSetCollectionInfo.getMovieSet().getId(),nextStartIndex,pageSize,3);
        }else {
            MovieDataManager.getInstance().getCommentManager().listArticleCommentPage(2,this,1,articleInfoEx.getArticleInfo().getId(),nextStartIndex,pageSize,start,"list");
        }
    }

    /**
     * Requests the detail of commentId as type 10, routed by sourceType; comment-manager calls
     * carry the 0 or 1 article flag.
     */
    private void loadCommentDetail() {
        if(1 == sourceType) {
            MovieDataManager.getInstance().getMovieManager().getMovieCommentDetail(10, this, commentId, 3);
        } else if(2 == sourceType) {
            MovieDataManager.getInstance().getCommentManager().getArticleCommentDetail(10, this,0,commentId,3);
        } else if(5 == sourceType){
            MovieDataManager.getInstance().getVersionManager().getMovieSheetCommentDetailInfo(10, this, commentId, 3);
    	}else {
            MovieDataManager.getInstance().getCommentManager().getArticleCommentDetail(10, this,1,commentId,3);
        }
    }

    @Override
    public void onSuccess(Response response) {
        int reqType = response.getType();
        //刷新完成
        if(0 == reqType || 1 == reqType) {
            // Both full loads replace the whole list with the returned page.
            CommentInfoGroup commentInfos = (CommentInfoGroup)response.getData();
            comments.clear();
            if(null != commentInfos.getCommentList()) {
                comments.addAll(commentInfos.getCommentList());
            }
            // Example: a page returned with start index 0 and pageSize 20 sets nextStartIndex to
            // 20, which the next loadNextPage sends.
            nextStartIndex = commentInfos.getStartIndex()+pageSize;
            hasMore = commentInfos.hasMore();
            hotNum = commentInfos.getHotNum();
            // A foreground load moves the page to net state 3; a refresh finishes the pull
            // indicator and passes the more flag.
            if(0 == reqType) {
                setNetState(3);
            } else {
                listView.finishRefreshWithMoreFlag(true, hasMore);
            }


            // If the detail arrived first, pendingParentComment is set and goes to the head here;
            // if not, only commentId is cleared and the type-10 branch places it later. The search
            // looks for commentId itself, not the parent's id.
            if(commentId>0) {
                int index = -1;
                for(int i=0; i<comments.size(); i++) {
                    if(comments.get(i).getId() == commentId) {
                        index = i;
                        break;
                    }
                }
                if(index>-1) {
                    if(null != pendingParentComment) {
                        comments.remove(index);
                        // setPos(false) when the parent would be the only entry in the list.
                        if(comments.size()==0) {
                            pendingParentComment.setPos(false);
                        }
                        comments.add(0, pendingParentComment);
                    }
                } else {
                    if(null != pendingParentComment) {
                        if(comments.size()==0) {
                            pendingParentComment.setPos(false);
                        }
                        comments.add(0, pendingParentComment);
                    }
                }
                // Clearing both ends the jump for this page, so later refreshes show the plain
                // server order.
                commentId = -1l;
                pendingParentComment = null;
            }

            adapter.setComments(comments);
            // The adapter receives the hot count as its total count.
            adapter.setTotalCount(commentInfos.getHotNum());

            // The header waits for a non-empty first result, so an empty list shows no header; the
            // header method is picked by sourceType.
            if(comments.size()>0 && !headerAdded) {
                headerAdded = true;
                if(1 == sourceType) {
                    addMovieHeader();
                } else if(2==sourceType||3==sourceType){
                    addArticleHeader();
                }else if(5== sourceType){
                     addMovieSetHeader();
                }
            }

            // Load-more is enabled only when the server reports more; this branch never disables
            // it.
            if(hasMore) {
                listView.setCanLoadMore(true);
                listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        loadNextPage();
                    }
                });
            }
            // A successful reload confirms the filter chosen by a tab click, so there is nothing
            // to roll back.
            filterPending = false;
        }
        //加载下一页
        else if(2 == response.getType()) {
            // Next-page results skip any comment already in the list by id, so entries inserted
            // locally since the last load are not duplicated.
            CommentInfoGroup commentInfos = (CommentInfoGroup)response.getData();
            if(null != commentInfos.getCommentList()) {
                int N = commentInfos.getCommentList().size();
                for (int i = 0; i < N; i++) {
                    CommentInfo info = commentInfos.getCommentList().get(i);
                    if (!containsComment(info)) {
                        comments.add(info);
                    }
                }
            }

            nextStartIndex = commentInfos.getStartIndex()+pageSize;
            hasMore = commentInfos.hasMore();
            listView.finishLoadMoreWithMoreFlag(true, hasMore);
            // Load-more is switched off once the server reports no more pages.
            if(!hasMore) {
                listView.setCanLoadMore(hasMore);
            }
            adapter.setComments(comments);
        }
        //追加评论
        else if(3 == response.getType()) {
            // A new top-level comment succeeded: reply state is cleared and the input emptied; the
            // comments list itself is not changed here.
            replyTargetComment = null;
            replyParentComment = null;
            setNetState(3);
            ((CommentActivity)getActivity()).clearInputText();
            if(sourceType == 5 && movieSetCollectionInfo != null && movieSetCollectionInfo.getMovieSet() != null){
           	 EventLogger.logEventWithParams(getContext(),"filmlist_comment_success",new String[]{"movieSetName","movieSetId"},new String[]{movieSetCollectionInfo.getMovieSet().getName(),movieSetCollectionInfo.getMovieSet().getId()+""});
            }   
        }
        //回复评论
        else if(5 == response.getType()) {
            // The reply is added locally only when both target and parent are known, i.e. it was
            // started from onReplyClick.
            if(null != replyTargetComment && null!=replyParentComment) {
                CommentInfo comment = (CommentInfo)response.getData();
                comment.setParentCommentUserInfo(replyTargetComment.getUserInfo());
                // The json is taken after setting the parent user info, so the copy placed in the
                // list carries it; the parent's sub-comment count also goes up by one.
                String json = comment.toJson();
                long parentId = replyParentComment.getId();
                int N = comments.size();
                for(int i=0; i<N; i++) {
                   CommentInfo info = comments.get(i);
                    if(info.getId() == parentId) {
                        info.setSubCommentCount(info.getSubCommentCount()+1);
                        CommentInfo reply = CommentInfo.fromJson(json, CommentInfo.class);
                        info.addSubComment(replyTargetComment, reply);
                        break;
                    }
                }
            }
            replyTargetComment = null;
            replyParentComment = null;
            setNetState(3);
            adapter.setComments(comments);
            ((CommentActivity)getActivity()).clearInputText();
            if(sourceType == 5 && movieSetCollectionInfo != null && movieSetCollectionInfo.getMovieSet() != null){
              	 EventLogger.logEventWithParams(getContext(),"filmlist_comment_success",new String[]{"movieSetName","movieSetId"},new String[]{movieSetCollectionInfo.getMovieSet().getName(),movieSetCollectionInfo.getMovieSet().getId()+""});
               }              
         }
        //点赞成功
        else if(4 == response.getType()) {
            // Praise changes are already applied by onFlagChanged before the request returns;
            // success only redraws.
            adapter.setComments(comments);
        } else if(6 == response.getType()) {
            // nothing to do after a delete
        }
        //处理评论跳转
        else if(10 == response.getType()) {
            // Movie details and all other types use different detail classes but the same steps:
            // take the top-level parent, attach its reply list and mark it with setPos(true).
            if(1 == sourceType) {
                MovieCommentDetailInfo detail = (MovieCommentDetailInfo)response.getData();
                pendingParentComment = detail.getFirstLevelParentComment();
                pendingParentComment.setSubComments(detail.getCommentReplyList());
                pendingParentComment.setPos(true);
            } else {
                MovieArticleCommentDetailInfo detail = (MovieArticleCommentDetailInfo)response.getData();
                pendingParentComment = detail.getFirstLevelParentComment();
                pendingParentComment.setSubComments(detail.getCommentReplyList());
                pendingParentComment.setPos(true);
            }

            // With an empty list nothing is placed yet; the next full load picks up
            // pendingParentComment. Otherwise any copy of the parent is removed and the parent
            // goes to index 0.
            if(comments.size()>0) {
                int removeIndex = -1;
                int N = comments.size();
                for(int i=0; i<N; i++) {
                    CommentInfo info = comments.get(i);
                    if(info.getId() == pendingParentComment.getId()) {
                        removeIndex = i;
                        break;
                    }
                }

                if(removeIndex>-1) {
                    comments.remove(removeIndex);
                }
                if(comments.size()==0) {
                    pendingParentComment.setPos(false);
                }
                comments.add(0, pendingParentComment);
                adapter.setComments(comments);
            }
        }else if(11 == response.getType()){
            // Personal stats are keyed by the same info key sent in loadComments; when filling
            // yields a MovieInfo, the header is rebuilt to show the updated data.
            if(movieInfo != null){
        		ResourcePersonalData personalData = (ResourcePersonalData)response.getData();
        		String key = InfoUtils.buildInfoKey(movieInfo);        	
        		PersonalData personalData1 = personalData.getPersonalData1().get(key);
        		Object filled = InfoUtils.fillStates(movieInfo, personalData1, null);
        		if(filled instanceof MovieInfo){
        			movieInfo = (MovieInfo)InfoUtils.fillStates(movieInfo, personalData1, null);
        			addMovieHeader();
        		}        		
        	}
        }
    }

    /**
     * Linear search by id over the top-level entries.
     */
    private boolean containsComment(CommentInfo info) {
        int N = comments.size();
        for(int i=0; i<N; i++) {
            if(comments.get(i).getId() == info.getId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFailure(Response response) {
        int reqType = response.getType();
        if(0 == reqType) {
            // Response code 18 on a foreground load shows the empty message instead of the error
            // state.
            if(18 == response.getCode()) {
                showNoData("围观群众已就座，请发言吧");
            } else {
                setNetState(1);
            }
            // A failed reload after a tab click restores the previous filter and tab selection.
            if(filterPending) {
                filterPending = false;
                commentFilter = previousCommentFilter;
                updateFilterTabs();
            }
        } else if(1 == reqType) {
            listView.finishRefreshWithMoreFlag(false,hasMore);
            if(filterPending) {
                filterPending = false;
                commentFilter = previousCommentFilter;
                updateFilterTabs();
            }
        } else if(2 == reqType) {
            listView.finishLoadMoreWithMoreFlag(false,hasMore);
        } else if(3 == reqType || 5 == reqType) {
            replyTargetComment = null;
            replyParentComment = null;
            setNetState(3);
        }
    }

    @Override
    public void onFlagChanged(int userId, int followType, boolean succeed) {

    }

    @Override
    public void onFlagRemoved(long commentId, boolean succeed) {

    }

    @Override
    public void onFlagReset(long commentId, boolean succeed) {

    }

    @Override
    public void onFlagChanged(long commentId, boolean beenPraised) {
        int N = comments.size();
        for(int i = 0; i< N; i++) {
            CommentInfo info = comments.get(i);
            if(info.getId() == commentId && info.beenPraised() != beenPraised) {
                info.setBeenPraised(beenPraised);
                if(beenPraised) {
                    info.setPraiseCount(info.getPraiseCount()+1);
                } else {
                    info.setPraiseCount(info.getPraiseCount()-1);
                }
                adapter.setComments(comments);
                break;
            }
        }
    }

    @Override
    public void onFlagChanged(int id, boolean state) {

    }

    @Override
    public void onUserClick(CommentInfo info) {
        if(info.isIrrigated()) {
            Toast.makeText(getActivity(), "非本站用户，无个人主页", Toast.LENGTH_SHORT).show();
        } else {
        	int resUserId = 0;
        	if(null != info.getExtra() && null != info.getExtra().getResUser()){
        		resUserId = info.getExtra().getResUser().getUserId();
        	}else{
				resUserId = info.getUserInfo().getUserId();
        	}
            AppNavigator.openUserDetail(getActivity(), resUserId);
            if(info.getUserInfo().isJudgeMember()) {
            	EventLogger.logEvent(getContext(),"movie_allcomment_fromjury");            			
            } else {
            	EventLogger.logEvent(getContext(),"movie_allcomment_fromcommonuser");            			
            }
        }
    }

    @Override
    public void onAuthorClick(CommentInfo info) {
        if(!info.getUserInfo().isJudgeMember()) {
            String url = null;
            boolean flag20 = MovieDataManager.getInstance().getAccountManager() != null && MovieDataManager.getInstance().getAccountManager().currentUserInfo() != null
                    && UserBadgeUtils.hasFlag20(MovieDataManager.getInstance().getAccountManager().currentUserInfo().getPrivileges());
            if(flag20 &&
                    !TextUtils.isEmpty(MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_APPLY_URL"))) {
                url = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_APPLY_URL");
                EventLogger.logEvent(getContext(),"comment_usercomment_jurytitle");            			
            } else if(!flag20 &&
                    !TextUtils.isEmpty(MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_INDEX_URL"))) {
                url = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_INDEX_URL");
            }
            if(!TextUtils.isEmpty(url)) {
            	Intent intent = new Intent(getContext(),MovieWebActivity.class);
                intent.putExtra("url",url);
                getContext().startActivity(intent);
            }
        }
    }

    @Override
    public void onReplyUserClick(CommentInfo info) {
        if(info.isIrrigated()) {
            Toast.makeText(getActivity(), "非本站用户，无个人主页", Toast.LENGTH_SHORT).show();
        } else {
            UserInfo user = info.getParentCommentUserInfo();
            if (null != user) {
                AppNavigator.openUserDetail(getActivity(), user.getUserId());
            }
        }
    }

    @Override
    public void onReplyAuthorClick(CommentInfo info) {
        if(info.getUserInfo().isJudgeMember()) {
            String url = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDGE_GROUPS_APPLY_URL");
            if(!TextUtils.isEmpty(url)) {
            	Intent intent = new Intent(getActivity(),MovieWebActivity.class);
            	intent.putExtra("url",url);
            	startActivity(intent);
            }
        }
    }

    /**
     * Copies text and judge points onto the matching top-level comment of the current movie; ids
     * from other movies or a missing movieInfo are ignored. The adapter is refreshed only when a
     * match was found.
     */
    public void updateComment(int movieId , CommentInfo info) {
        if(movieInfo == null ||  movieInfo.getMovieIntroInfo().getId() != movieId){
			return;
		}
        int N = comments.size();
		boolean matched = false;
        for(int i=0; i<N; i++) {
           CommentInfo existInfo = comments.get(i);
           if(existInfo.getId() == info.getId()) {
               matched = true;
               existInfo.setComments(info.getComments());
               existInfo.getJudgeResult().setPoints(info.getJudgeResult().getPoints());
               break;
           }
        }

        if(matched) {
            adapter.setComments(comments);
        }  	

	} 

    @Override
    public void onCommentAdded(int movieId, CommentInfo info) {
        if(info.isUpdate()) {
            updateComment(movieId, info);
        } else {
            if(movieInfo == null || movieInfo.getMovieIntroInfo().getId() != movieId) {
                return;
            }
            if(isInsertAtScrollPosition()) {
                int position = 0;
                if(entered) {
                    // The position is the first visible row capped at the list size, but never
                    // above hotNum: first visible 5, size 30, hotNum 3 gives 5; first visible 0
                    // gives 3. Before the page is entered the position is 0.
                    position = Math.max(Math.min(listView.getFirstVisiblePosition(), comments.size()), hotNum);
                }
                // When hotNum exceeds the list size the add throws: size 2, hotNum 3 gives
                // position 3, so the comment goes to index 0 instead.
                try {
                    comments.add(position, info);
                } catch (Exception e) {
                    comments.add(0, info);
                }
                adapter.setComments(comments);
                setNetState(3);
            } else {
                // In the non-scroll mode the comment is shown only under the all filter, or under
                // the judge filter when the current user is a judge member, and never under the
                // friend filter.
                if ((commentFilter == 1 || MovieDataManager.getInstance().getAccountManager().currentUserInfo().isJudgeMember()) && commentFilter !=2) {
                    int position = Math.max(Math.min(listView.getFirstVisiblePosition(), comments.size()), hotNum);
                    try {
                        comments.add(position, info);
                    } catch (Exception e) {
                        comments.add(0, info);
                    }
                }
                adapter.setComments(comments);
                setNetState(3);
            }

            // Counts are kept on movieInfo so a later header rebuild shows them; the judge count
            // rises only when the current user is a judge member.
            if(movieInfo.getStatData() == null) {
                MovieStateInfo movieStateInfo = new MovieStateInfo();
                movieInfo.setStatData(movieStateInfo);
            }
            MovieStateInfo data = movieInfo.getStatData();
            data.setCommentNum(data.getCommentNum()+1);
            if(MovieDataManager.getInstance().getAccountManager().currentUserInfo().isJudgeMember()) {
                data.setJudgeCommentNum(data.getJudgeCommentNum()+1);
            }
            if(null != allCommentTab && null!=judgeCommentTab) {
                allCommentTab.setText("全部(" + data.getCommentNum()+")");
                judgeCommentTab.setText("鉴毒师(" + data.getJudgeCommentNum()+")");
            }
        }
    }

    @Override
    public void onCommentAdded(int movieId, long parentCommentId, CommentInfo info) {
        // work on a copy of the received comment
        CommentInfo subInfo = CommentInfo.fromJson(info.toJson(), CommentInfo.class);
        if(movieInfo == null) {
            return;
        }
        int N = comments.size();
        for(int i=0; i<N; i++) {
            CommentInfo superInfo = comments.get(i);
            if(superInfo.getId() == parentCommentId) {
                superInfo.setSubCommentCount(superInfo.getSubCommentCount()+1);
                superInfo.addSubComment(subInfo);
                break;
            }
        }
    }

    @Override
    public void onCommentChanged(int movieId, CommentInfo info) {

    }

    @Override
    public void onCommentChanged(int movieId, long parentCommentId, CommentInfo info) {

    }

    @Override
    public void onCommentAdded(int articleId, int type, CommentInfo info) {
        // sourceType minus 2 maps the page to the comment-manager article flag: type 2 accepts 0,
        // type 3 accepts 1; other articles or flags are ignored.
        if(articleInfoEx == null || null == articleInfoEx.getArticleInfo() || articleInfoEx.getArticleInfo().getId() != articleId || sourceType-2 != type) {
            return;
        }

        if(isInsertAtScrollPosition()) {
            int position = 0;
            if(entered) {
                position = Math.max(Math.min(listView.getFirstVisiblePosition(), comments.size()), hotNum);
            }
            try {
                comments.add(position, info);
            }catch (Exception e) {
                comments.add(0, info);
            }
            adapter.setComments(comments);
            setNetState(3);
        } else {
            // Without scroll insertion the same position rule applies, but even before the page is
            // entered.
            int position = Math.max(Math.min(listView.getFirstVisiblePosition(), comments.size()), hotNum);
            try {
                comments.add(position, info);
            }catch (Exception e) {
                comments.add(0, info);
            }
            adapter.setComments(comments);
            setNetState(3);
        }
    }

    @Override
    public void onCommentAdded(int articleId, int type, long parentCommentId, CommentInfo info) {
        // work on a copy of the received comment
        CommentInfo subInfo = CommentInfo.fromJson(info.toJson(), CommentInfo.class);
        // Unlike the top-level variant, the article id is not compared; only the flag must match.
        if(articleInfoEx == null || articleInfoEx.getArticleInfo() == null || sourceType - 2 != type) {
            return;
        }
        int N = comments.size();
        for(int i=0; i<N; i++) {
            CommentInfo commentInfo = comments.get(i);
            if(commentInfo.getId() == parentCommentId) {
                commentInfo.setSubCommentCount(commentInfo.getSubCommentCount()+1);
                commentInfo.addSubComment(subInfo);
                break;
            }
        }
    }

    @Override
    public void onCommentRemoved(int movieId, long commentId) {
        if(movieInfo == null) {
            removeArticleComment(commentId);
            return;
        }
        int N = comments.size();
        boolean removed = false;
        for(int i=0; i<N; i++) {
            CommentInfo info = comments.get(i);
            if(info.getId() == commentId) {
                comments.remove(info);
                adapter.setComments(comments);
                removed = true;
                break;
            }
        }

        if(removed) {
            // An emptied list shows the empty message.
            if(comments.size()<=0) {
                showNoData("他们也在等你出手，好尴尬");
            }
            if(movieInfo.getStatData() == null) {
                MovieStateInfo movieStateInfo = new MovieStateInfo();
                movieInfo.setStatData(movieStateInfo);
            }
            MovieStateInfo data = movieInfo.getStatData();
            data.setCommentNum(data.getCommentNum()-1);
            // Counts drop by one; the judge count drops only when the current user is a judge
            // member.
            if(MovieDataManager.getInstance().getAccountManager().currentUserInfo().isJudgeMember()) {
                data.setJudgeCommentNum(data.getJudgeCommentNum()-1);
            }
            if(null != allCommentTab && null!=judgeCommentTab) {
                allCommentTab.setText("全部(" + data.getCommentNum()+")");
                judgeCommentTab.setText("鉴毒师(" + data.getJudgeCommentNum()+")");
            }
        }

        if(removed || removed) {
            return;
        }

        // Not a top-level entry: the first top-level comment whose deleteSubComment finds the id
        // loses one from its sub-comment count.
        N = comments.size();
        for(int i=0; i<N; i++) {
            CommentInfo info = comments.get(i);
            if(info.deleteSubComment(commentId)) {
                info.setSubCommentCount(info.getSubCommentCount()-1);
                removed = true;
                break;
            }
        }
        if(removed) {
            adapter.setComments(comments);
        }
    }

    @Override
    public void onCommentAdded(int articleId, int type, long commentId) {
    }

    /**
     * Article counterpart of onCommentRemoved without count updates; returns early when no article
     * is loaded.
     */
    private void removeArticleComment(long commentId) {
        if(null == articleInfoEx || null == articleInfoEx.getArticleInfo()) {
            return;
        }
        int N = comments.size();
        boolean removed = false;
        for(int i=0; i<N; i++) {
            CommentInfo info = comments.get(i);
            if(info.getId() == commentId) {
                comments.remove(info);
                adapter.setComments(comments);
                removed = true;
                break;
            }
        }

        if(removed) {
            if(comments.size()<=0) {
                showNoData("他们也在等你出手，好尴尬");
            }
        }

        if(removed || removed) {
            return;
        }

        N = comments.size();
        for(int i=0; i<N; i++) {
            CommentInfo info = comments.get(i);
            if(info.deleteSubComment(commentId)) {
                info.setSubCommentCount(info.getSubCommentCount()-1);
                removed = true;
                break;
            }
        }
        if(removed) {
            adapter.setComments(comments);
        }
    }

    @Override
    public void onCommentAdded(long oldCommentId, CommentInfo newInfo) {
    }

    @Override
    public void onCommentAdded(long superCommentId, long oldCommentId, CommentInfo newInfo) {
    }

    @Override
    public void onCommentAdded(long superCommentId, long commentId) {
    }

    @Override
    public void onCommentAdded(int movieId, long commentId) {

    }

    /**
     * Returns true here; see the class comment for what a false value changes.
     */
    public boolean isInsertAtScrollPosition() {
        return true;
    }

    @Override
    protected int getBottomMargin() {
        return 0;
    }

    /**
     * Builds a full-width delete/cancel dialog on every call and stores it in commentDialog for
     * onClick to dismiss.
     */
    private void showCommentDialog() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_comment, null);
        view.findViewById(R.id.act_delete).setOnClickListener(this);
        view.findViewById(R.id.act_cancel).setOnClickListener(this);
        commentDialog = new Dialog(getActivity(), R.style.custom_dialog);
        commentDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = commentDialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height together with the animation style places the dialog at
        // the bottom of the screen.
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        commentDialog.onWindowAttributesChanged(wl);
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_delete:
                commentDialog.dismiss();
                if(pendingDeleteComment!=null) {
                    deleteComment(pendingDeleteComment);
                }
                break;
            case R.id.act_cancel:
                commentDialog.dismiss();
                break;
        }
    }

    /**
     * Sends the delete as request type 6 by sourceType; the success branch changes nothing, so the
     * list edit comes from the manager callbacks.
     */
    private void deleteComment(CommentInfo comment) {
        if(1==sourceType) {                        
            MovieDataManager.getInstance().getMovieManager().deleteComment(6,this, comment.getId());
        } else if(2==sourceType) {
            MovieDataManager.getInstance().getCommentManager().deleteComment(6,this,0,comment.getId());
        } else  if(5 == sourceType){
        	MovieDataManager.getInstance().getVersionManager().deleteComment(6,this, comment.getId());
        } else {
            MovieDataManager.getInstance().getCommentManager().deleteComment(6,this,1,comment.getId());
        }
    }

    @Override
    public void onFlagChanged(int movieId, long commentId, boolean flagged) {

    }

    @Override
    public void onFlagRemoved(int movieId, boolean increased) {

    }

    @Override
    public void onCommentChanged(int movieId, long commentId) {
        if(comments!=null) {
            int N = comments.size();
            boolean removed = false;
            for (int i = 0; i < N; i++) {
                CommentInfo info = comments.get(i);
                if (info.getId() == commentId) {
                    comments.remove(info);
                    removed = true;
                    break;
                }
            }

            if (!removed) {
                N = comments.size();
                for (int i = 0; i < N; i++) {
                    CommentInfo info = comments.get(i);
                    if (info.deleteSubComment(commentId)) {
                        info.setSubCommentCount(info.getSubCommentCount() - 1);
                        removed = true;
                        break;
                    }
                }
            }

            if(adapter != null) {
                adapter.setComments(comments);
            }
        }
    }

	@Override
	public void onCommentRemoved(int setId, CommentInfo info) {
		if (movieSetCollectionInfo == null || movieSetCollectionInfo.getMovieSet() == null ||  movieSetCollectionInfo.getMovieSet().getId() != setId) {
            return;
        }

        int position = 0;
        if(entered) {
            position = Math.max(Math.min(listView.getFirstVisiblePosition(), comments.size()), hotNum);
        }
        try {
            comments.add(position, info);
        } catch (Exception e) {
            comments.add(0, info);
        }
        adapter.setComments(comments);
        setNetState(3);
        
        if(movieSetCollectionInfo.getStatData() == null) {
        	MovieSetCollectionStatData movieCollectStateInfo = new MovieSetCollectionStatData();
        	movieSetCollectionInfo.setStatData(movieCollectStateInfo);
        }
        MovieSetCollectionStatData data = movieSetCollectionInfo.getStatData();
        data.setCommentNum(data.getCommentNum()+1); 
	}

	@Override
	public void onCommentRemoved(int setId, long parentCommentId,
			CommentInfo info) {
        // work on a copy of the received comment
        CommentInfo subInfo = CommentInfo.fromJson(info.toJson(), CommentInfo.class);
        if(movieSetCollectionInfo == null) {
            return;
        }
        int N = comments.size();
        for(int i=0; i<N; i++) {
            CommentInfo superInfo = comments.get(i);
            if(superInfo.getId() == parentCommentId) {
                superInfo.setSubCommentCount(superInfo.getSubCommentCount()+1);
                superInfo.addSubComment(subInfo);
                break;
            }
        }
		
	}
	
}
