/*
 * Shows ranking charts as tabs, either from a chart list handed over in the intent or from a chart
 * list requested from the splash manager. On a successful request the reply is copied into
 * chartInfoList, and on the main thread a MovieRanksTabsFragment is built, given its start page
 * and added. Resume and pause reach the tabs fragment once it exists, and each resume logs a
 * "rank" event.
 */
package com.ixvalix.movie.ui2.movieranks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseFragmentActivity;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.ResourceChartsExtInfo;
import com.ixvalix.movie.data.bean.ResourceChartsInfoGroup;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.ArrayList;
import java.util.List;

public class MovieRanksActivity extends BaseFragmentActivity implements ResponseListener {

    private TextView titleView;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_and_titlebar);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("排行榜");
        backButton = (ImageView) findViewById(R.id.act_back_black);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // When the caller already holds the charts, tabs are built at once, CurrentIndex (default
        // 0) picks the first page, and no request is made.
        if (intent != null && intent.getSerializableExtra("ResourceChartsInfoList") != null) {

            List<ResourceChartsExtInfo> chartList = (List<ResourceChartsExtInfo>)intent.getSerializableExtra("ResourceChartsInfoList");
            tabsFragment = new MovieRanksTabsFragment();
            tabsFragment.setChartList(chartList);
            tabsFragment.selectPage(intent.getIntExtra("CurrentIndex", 0));
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, tabsFragment)
                    .commit();

        }else {
            // Only this action sets a target code, which later moves the first selected tab to the
            // chart with that code. Both branches send the same request, tagged 1, the type that
            // onSuccess and onFailure act on.
            if ("com.ixvalix.movie.ranks.movie".equals(intent.getAction())){
                targetFuncCode = "HOT_TELEVISION_THREE_DAYS";
                if(MovieDataManager.getInstance().getSplashManager().listResourceCharts(1, this, 20)){

                }
            }else {
                if(MovieDataManager.getInstance().getSplashManager().listResourceCharts(1, this, 20)){

                }
            }

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Tabs built from an async reply do not exist yet on the first resume, so onSuccess calls
        // enterPage itself.
        if (tabsFragment != null)
            tabsFragment.enterPage();
        EventLogger.logEvent(this,"rank");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (tabsFragment != null)
            tabsFragment.leavePage();
    }

    /**
     * tabsFragment is null until tabs are built; chartInfoList holds the last fetched charts and
     * is handed by reference to the tabs fragment; targetFuncCode stays empty unless the launch
     * action asked for a specific chart.
     */
    private MovieRanksTabsFragment tabsFragment;
    private List<ResourceChartsExtInfo> chartInfoList = new ArrayList<ResourceChartsExtInfo>();
    private String targetFuncCode = "";


    @Override
    public void onSuccess(Response response) {

        if (response.getType() == 1){
            final ResourceChartsInfoGroup chartsInfoGroup = (ResourceChartsInfoGroup) response.getData() ;
            // The list is cleared even when the reply carries no charts, so an empty reply gives
            // no tabs rather than stale ones.
            chartInfoList.clear();
            if (chartsInfoGroup.getResourceChartsInfoList() != null){
                List <ResourceChartsExtInfo> chartList = chartsInfoGroup.getResourceChartsInfoList();
                if (chartList.size()>0){
                    chartInfoList.addAll(chartList);
                }
            }

            ThreadUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    // The reply can arrive after the user has left; no fragment is built for a
                    // finishing activity.
                    if (isFinishing()) {
                        return;
                    }

                    tabsFragment = new MovieRanksTabsFragment();
                    tabsFragment.setChartList(chartInfoList);
                    if (targetFuncCode!=null && targetFuncCode.equals("HOT_TELEVISION_THREE_DAYS")){
                        int selectPage = 0;
                        // The first chart whose function code matches wins, e.g. codes [A,
                        // HOT_TELEVISION_THREE_DAYS, B] give page 1, and no match keeps page 0.
                        // The index counts all fetched charts, and selectPage maps it onto the
                        // kept tabs.
                        for (int i=0; i<chartInfoList.size();i++){
                            ResourceChartsExtInfo item = chartInfoList.get(i);
                            if (item != null && item.getResourceChartsVo() != null && item.getResourceChartsVo().getFuncCode() != null){
                                String code = item.getResourceChartsVo().getFuncCode();
                                if (code.equals(targetFuncCode)){
                                    selectPage = i;
                                    break;
                                }
                            }
                        }
                        tabsFragment.selectPage(selectPage);
                    }else {
                        tabsFragment.selectPage(0);
                    }

                    // State loss is allowed because the reply may come after the activity saved
                    // its state, when a plain commit would throw.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.fragment_container, tabsFragment)
                            .commitAllowingStateLoss();
                    tabsFragment.enterPage();
                }
            });
        }
    }

    @Override
    public void onFailure(Response response) {
        // Without the chart list there are no tabs to build, so the failure is told instead.
        if (response.getType() == 1){
            Toast.makeText(getApplicationContext(), R.string.common_net_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
