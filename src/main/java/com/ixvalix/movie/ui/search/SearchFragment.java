/*
 * Runs a keyword search across four result kinds (movies, people, articles and movie sheets) and
 * shows the outcome on one of seven child pages of a pager. handleKeyword stores the keyword and
 * adds it to history, then either hands off to a mini program or calls onRetry, which sends the
 * search requests with this fragment as listener. Each success or failure callback stores its
 * result and decrements the shared pendingCount, and showResults runs once the count reaches zero
 * to pick the page. showResults and handleKeyword use the child page fields, which are set only by
 * the delayed task posted in createFragments.
 */
package com.ixvalix.movie.ui.search;

import android.content.DialogInterface;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.PageFragment;
import com.ixvalix.common.activity.PagerFragment;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.MovieSearchResultInfoGroup;
import com.ixvalix.movie.data.bean.SearchMovieSheetInfoGroup;
import com.ixvalix.movie.data.bean.WxappParam;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui2.dialog.WakeupWxappDialog;
import com.ixvalix.movie.ui2.search.SearchMovieSetFragment;
import com.ixvalix.movie.ui2.search.SearchMovieSetPresenter;
import com.ixvalix.movie.util.WakeupWxappHelper;
import com.ixvalix.movie.util.WxappLauncher;

import java.util.ArrayList;

public class SearchFragment extends PagerFragment implements ResponseListener {
    /**
     * Last keyword passed to handleKeyword; onRetry reuses it for every request and showResults
     * passes it to whichever result page it selects.
     */
    private String keyword;

    private SearchKeysFragment keysFragment;
    private SearchResultSetFragment mixedFragment;
    private SearchMovieFragment movieFragment;
    private SearchPersonFragment personFragment;
    /**
     * Presenter that feeds sheet results into recommendFragment; showResults hands sheet data to
     * this presenter rather than to the fragment itself.
     */
    private SearchMovieSetPresenter sheetFragment;
    private SearchMovieSetFragment recommendFragment;
    private SearchResultMovieFragment articleFragment;
    private SearchNoneFragment extraFragment;

    /**
     * Latest response data per request kind; null when that request failed, or was not sent in the
     * latest onRetry.
     */
    private MovieSearchResultInfoGroup movieResult;
    private MovieSearchResultInfoGroup personResult;
    private MovieSearchResultInfoGroup articleResult;
    private SearchMovieSheetInfoGroup sheetResult;
    /**
     * Number of search requests still awaiting a callback; onRetry sets it, onSuccess and
     * onFailure count it down, and showResults is called when it reaches zero or below.
     */
    private int pendingCount = 0;

    @Override
    protected ArrayList<PageFragment> createFragments() {
        // The list returned here stays empty; the real pages are supplied later through
        // setFragments from the posted task.
        final ArrayList<PageFragment> fragments =  new ArrayList<>();
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                // The task runs 500 ms later, so it builds no pages if the host activity is gone
                // or finishing by then.
                if(getActivity() == null || getActivity().isFinishing()){
                    return;
                }
                final ArrayList<PageFragment> sonFragments = new ArrayList<>();
                keysFragment = new SearchKeysFragment();
                mixedFragment = new SearchResultSetFragment();
                movieFragment = new SearchMovieFragment();
                personFragment = new SearchPersonFragment();

                recommendFragment = new SearchMovieSetFragment();
                sheetFragment = new SearchMovieSetPresenter(recommendFragment);

                articleFragment = new SearchResultMovieFragment();
                extraFragment = new SearchNoneFragment();
                // The add order fixes the page indices used by selectPage: 0 keywords, 1 mixed, 2
                // movies, 3 people, 4 sheets, 5 articles, 6 no-result page.
                sonFragments.add(keysFragment);
                sonFragments.add(mixedFragment);
                sonFragments.add(movieFragment);
                sonFragments.add(personFragment);
                sonFragments.add(recommendFragment);
                sonFragments.add(articleFragment);
                sonFragments.add(extraFragment);
                setFragments(sonFragments);
            }
        }, 500);
        return fragments;
    }

    @Override
    public void onPageEnter() {
        super.onPageEnter();
        EventLogger.logEvent(getActivity(), "search");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters this fragment as a listener with the topic manager when its view goes away.
        MovieDataManager.getInstance().getTopicManager().removeCallbacksOf(this);
    }

    public void handleKeyword(String keyword) {
        this.keyword = keyword;
        // keysFragment is null until the delayed page setup has run, so no history entry is added
        // in that window.
        if (keysFragment != null) {
            keysFragment.addHistoryKeyword(keyword);
        }

        // The helper returns either null or a pair of a mode Integer and a WxappParam; null is
        // treated as mode 0, which falls through to a normal search.
        Object[] params = WakeupWxappHelper.wakeupPublicPraiseByKey(getContext(), 20, keyword);
        int mode = (params == null) ? 0: (Integer)params[0];
        final WxappParam wxappParam = (params == null) ? null: (WxappParam)params[1];
        // Mode 1 asks the user first with a dialog, mode 2 opens the mini program at once, and any
        // other mode, or a missing parameter, runs the search.
        if (mode == 1 && wxappParam != null) {
            final WakeupWxappDialog.Builder builder = new WakeupWxappDialog.Builder(getContext());
            builder.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Both buttons record the dialog's check box state before acting, so the
                    // choice is saved on either path.
                    WakeupWxappHelper.recordWakeup(getContext(), builder.isChecked());
                    WxappLauncher.launchMiniProgram(getContext(), wxappParam.getOriid(), wxappParam.getPagepath());
                    EventLogger.logEvent(getContext(), "popup_mp_click_confirm");
                }
            });
            builder.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    WakeupWxappHelper.recordWakeup(getContext(), builder.isChecked());
                    // Declining the mini program falls back to running the in-app search for the
                    // stored keyword.
                    onRetry();
                    if (builder.isChecked()) {
                        EventLogger.logEvent(getContext(), "popup_mp_click_close_1");
                    } else {
                        EventLogger.logEvent(getContext(), "popup_mp_click_close_0");
                    }
                }
            });
            builder.create().show();
            EventLogger.logEvent(getContext(), "popup_mp_display");
        } else if(mode == 2 && wxappParam != null) {
            WxappLauncher.launchMiniProgram(getContext(), wxappParam.getOriid(), wxappParam.getPagepath());
        } else {
            onRetry();
        }
    }

    public void showLoading() {
        // Switches to the keywords page (index 0) and sets net state 3 with a transparent
        // background, the same state set whenever a result page is shown.
        selectPage(0);
        setNetState(3);
        getNetView().setBackgroundResource(R.color.transparent);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // The movie search is the gate: if it cannot be sent, none of the other three are tried
        // and the previous results and counter stay as they were. Each request asks for start 0
        // and size 20, and its first argument matches the response type that onSuccess and
        // onFailure switch on.
        if (MovieDataManager.getInstance().getTopicManager().searchMovie(1, this, this.keyword, 0, 20)) {
            setNetState(0);
            getNetView().setBackgroundResource(R.color.color_white_activity_bg);

            // Counts the movie request, then one more for each other request actually sent; a
            // request not sent has its old result cleared so showResults cannot mix in data from
            // an earlier keyword.
            pendingCount = 1;
            if (MovieDataManager.getInstance().getTopicManager().searchMoviePerson(2, this, this.keyword, 0, 20)) {
                pendingCount++;
            } else {
                personLoaded = false;
                personResult = null;
            }
            if (MovieDataManager.getInstance().getTopicManager().searchArticle(3, this, this.keyword, 0, 20)) {
                pendingCount++;
            } else {
                articleLoaded = false;
                articleResult = null;
            }
            if (MovieDataManager.getInstance().getTopicManager().searchMovieSheet(4, this, this.keyword, 0, 20)) {
                pendingCount++;
            } else {
                sheetLoaded = false;
                sheetResult = null;
            }
        }
    }

    /**
     * Per-kind loaded flags written by the callbacks and by onRetry; showResults reads them only
     * when no kind has any results.
     */
    private boolean movieLoaded = false, personLoaded = false, articleLoaded = false, sheetLoaded = false;

    @Override
    public void onSuccess(Response response) {
        // Type 1 is movies, 2 people, 3 articles and 4 sheets, each stored in its own field before
        // the shared countdown.
        int responseType = response.getType();
        if (1 == responseType) {
            movieLoaded = true;
            movieResult = (MovieSearchResultInfoGroup) response.getData();

            // Each callback counts down once; with three requests sent, the third callback,
            // success or failure, triggers showResults.
            pendingCount--;
            if(pendingCount <= 0){
                showResults();
            }
        } else if(2 == responseType) {
            personLoaded = true;
            personResult = (MovieSearchResultInfoGroup) response.getData();

            pendingCount--;
            if(pendingCount <= 0){
                showResults();
            }
        } else if(3 == responseType) {
            articleLoaded = true;
            articleResult = (MovieSearchResultInfoGroup) response.getData();

            pendingCount--;
            if(pendingCount <= 0){
                showResults();
            }
        } else if(4 == responseType) {
            sheetLoaded = true;
            sheetResult = (SearchMovieSheetInfoGroup) response.getData();

            pendingCount--;
            if(pendingCount <= 0){
                showResults();
            }
        }

    }

    @Override
    public void onFailure(Response response) {
        int responseType = response.getType();
        // A failure clears that kind's result so showResults ignores it, and still counts down so
        // the results that did arrive get shown.
        if (1 == responseType) {
            movieLoaded = false;
            movieResult = null;
            pendingCount--;
            if(pendingCount <= 0){
                showResults();
            }
        } else if(2 == responseType) {
            personLoaded = false;
            personResult = null;
            pendingCount--;
            if(pendingCount <= 0){
                showResults();
            }
        } else if(3 == responseType) {
            articleLoaded = false;
            articleResult = null;
            pendingCount--;
            if(pendingCount <= 0){
                showResults();
            }
        } else if(4 == responseType) {
            sheetLoaded = true;
            sheetResult = null;
            pendingCount--;
            if(pendingCount <= 0){
                showResults();
            }
        }
    }

    private void showResults() {
        boolean hasMovie = false;
        boolean hasPerson = false;
        boolean hasArticle = false;
        boolean hasSheet = false;
        // A kind counts as present only when its response exists and its list is non-empty.
        if (movieResult != null && (movieResult.getMovieDataList().size() > 0)) {
            hasMovie = true;
        }

        if (personResult != null && (personResult.getMoviePersonDataList().size() > 0)) {
            hasPerson = true;
        }
        if (articleResult != null && (articleResult.getSearchArticleDataList().size() > 0)) {
            hasArticle = true;
        }

        if (sheetResult != null && (sheetResult.getSearchMovieSheetList().size() > 0)) {
            hasSheet = true;
        }

        //至少两种结果时显示混合页
        if ((hasMovie && (hasPerson || hasArticle || hasSheet))
                || (hasPerson && (hasArticle || hasSheet))
                || (hasArticle && hasSheet)) {
            // Example: movies and sheets both non-empty select the mixed page 1, which gets all
            // four results, including any that are null.
            selectPage(1);
            mixedFragment.showResults(keyword, movieResult, personResult, articleResult, sheetResult);
            setNetState(3);
            getNetView().setBackgroundResource(R.color.transparent);
            EventLogger.logEvent(getActivity(), "searchresult");
        } else if (hasMovie) {
            // With a single kind present the priority is movies, then people, then sheets, then
            // articles, each on its own page index.
            selectPage(2);
            movieFragment.loadResults(keyword, movieResult);
            setNetState(3);
            getNetView().setBackgroundResource(R.color.transparent);
            EventLogger.logEvent(getActivity(), "searchresult");
        } else if (hasPerson) {
            selectPage(3);
            personFragment.loadResults(keyword, personResult);
            setNetState(3);
            getNetView().setBackgroundResource(R.color.transparent);
            EventLogger.logEvent(getActivity(), "searchresult");
        } else if (hasSheet) {
            selectPage(4);
            sheetFragment.setKeyword(keyword);
            sheetFragment.onGroupLoaded(sheetResult);
            setNetState(3);
            getNetView().setBackgroundResource(R.color.transparent);
            EventLogger.logEvent(getActivity(), "searchresult");
        } else if (hasArticle) {
            selectPage(5);
            articleFragment.setResults(keyword, articleResult);
            setNetState(3);
            getNetView().setBackgroundResource(R.color.transparent);
            EventLogger.logEvent(getActivity(), "searchresult");
        } else {
            selectPage(6);
            // The no-data image appears only when all four flags are set; if any is false, net
            // state 1 is shown instead.
            if (movieLoaded && personLoaded && articleLoaded && sheetLoaded) {
                showNoDataWithImage(R.drawable.net_nodata_search,"没找到，肉叔外出了\n表妹已留言肉叔，尽快把数据加进来");
                EventLogger.logEvent(getActivity(), "search_nullresult");
            } else {
                setNetState(1);
            }
            getNetView().setBackgroundResource(R.color.transparent);
        }
    }
}
