/*
 * Shows the playable sources for one movie in two cards, official and personal, and lets the user
 * play a source, report it, or flag it as broken. onCreate reads the movie from the intent, hides
 * the list area and calls loadSources, which asks the shared movie manager for the resources with
 * this activity as the ResponseListener. onSuccess refills the two lists and renderSourceLists
 * builds a card for each non-empty list. A row tap plays the source. The row menu stores the
 * source in selectedSource and opens a menu dialog whose buttons route through onClick to the
 * error or report dialogs, which submit a numeric code for that source and log its label.
 */
package com.ixvalix.movie.ui.movies;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionBarNetActivity;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.MovieIntroInfo;
import com.ixvalix.movie.data.bean.MovieSrcInfo2;
import com.ixvalix.movie.data.bean.MovieSrcInfo2Group;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.MovieSrcGroupAdapter;
import com.ixvalix.movie.ui.dialog.ErrorDialog.ErrorDialogBuilder;
import com.ixvalix.movie.ui.dialog.ProtocolDialog.ProtocolDialogBuilder;
import com.ixvalix.movie.ui.dialog.ReportDialog.ReportDialogBuilder;
import com.ixvalix.movie.ui.listener.MovieSrcCallback;

import java.util.ArrayList;

/**
 * Listens for clicks on the two upload buttons and on the menu dialog buttons, and receives the
 * network results of loadSources.
 */
public class MovieSrcActivity2 extends BaseActionBarNetActivity implements
        View.OnClickListener, ResponseListener {

    /**
     * Required: onCreate finishes when it is missing. Its id keys the resource request, the upload
     * screen and every logged event.
     */
    private MovieIntroInfo movieInfo;
    /**
     * Non-null from showMenuDialog until a menu button is pressed; onClick dismisses and clears it
     * before any follow-up dialog opens.
     */
    private Dialog menuDialog;
    /**
     * Cleared and refilled on every successful load. The row click handler reads from this list by
     * position, so its order must match the rows the adapter shows.
     */
    private ArrayList<MovieSrcInfo2> officialSources = new ArrayList<MovieSrcInfo2>();
    /**
     * Same rules as officialSources, for the second card.
     */
    private ArrayList<MovieSrcInfo2> personalSources = new ArrayList<MovieSrcInfo2>();
    /**
     * Its parent stays invisible from onCreate until renderSourceLists first runs.
     */
    private LinearLayout containerLayout;
    // 入口来源
    private int entryFrom;
    // 当前用户点击的资源
    private MovieSrcInfo2 selectedSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_movie_src2_new);

        ActivityHelper.setupStatusBar(this);

        // Without an intent or a movie extra there is no id to request sources for, so the screen
        // closes at once and the return skips the rest of setup.
        Intent intent = getIntent();
        if (intent == null) {
            this.finish();
            return;
        }

        movieInfo = (MovieIntroInfo) intent.getSerializableExtra("movie");
        if (movieInfo == null) {
            this.finish();
            return;
        }

        // Defaults to -1 when the "fr" extra is absent; only the value 5 triggers the extra entry
        // event below.
        entryFrom = intent.getIntExtra("fr", -1);

        setTitle(movieInfo.getTitle());
        containerLayout = (LinearLayout) this.findViewById(R.id.container);

        // 加载完成前隐藏资源列表
        ((ViewGroup) containerLayout.getParent())
                .setVisibility(View.INVISIBLE);

        findViewById(R.id.movie_src_upload).setOnClickListener(this);
        findViewById(R.id.movie_src_upload_protocol).setOnClickListener(this);

        // The request is asynchronous, so the events below are logged before any result arrives
        // through onSuccess or onFailure.
        this.loadSources(false);

        if (entryFrom == 5) {
            EventLogger.logEventWithParam(this,
                    "filmdetail_source_new", "movieId",
                    String.valueOf(movieInfo.getId()));
        }

        EventLogger.logEventWithParam(this, "filmsourcelist_visit",
                "movieId", String.valueOf(movieInfo.getId()));
    }

    /**
     * 分别显示官方推荐和个人分享列表
     */
    private void renderSourceLists() {
        // Clearing first keeps a reload, for example after onNetRefresh, from stacking duplicate
        // cards.
        containerLayout.removeAllViews();

        ((ViewGroup) containerLayout.getParent()).setVisibility(View.VISIBLE);

        LayoutInflater inflater = this.getLayoutInflater();

        // A card is built only for a non-empty list. With 0 official and 3 personal sources the
        // page shows one card and no divider.
        if (officialSources.size() > 0) {
            ViewGroup layout = (ViewGroup) inflater.inflate(
                    R.layout.activity_movie_src2_new_card, null);
            containerLayout.addView(layout);

            TextView titleTv = (TextView) layout.findViewById(R.id.title);
            titleTv.setText("资源推荐");

            ListView lv = (ListView) layout.findViewById(R.id.content);
            MovieSrcGroupAdapter adapter = new MovieSrcGroupAdapter(this);
            adapter.setData(officialSources);
            lv.setAdapter(adapter);

            // Both callbacks act on the source the adapter passes in: onSrcMenuClicked opens the
            // action menu for it, and onSrcClicked plays it.
            adapter.setListener(new MovieSrcCallback() {

                @Override
                public void onSrcMenuClicked(final MovieSrcInfo2 source) {
                    openSourceMenu(source);
                }

                @Override
                public void onSrcClicked(final MovieSrcInfo2 source) {
                    playSource(source);
                }
            });
            
            // A tap anywhere on a row plays the source at that position in officialSources.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					playSource(officialSources.get(position));
				}
			});
        }

        if (personalSources.size() > 0) {
            // The divider goes in only when the official card sits above this one.
            if (officialSources.size() > 0) {
                // 两张卡片之间插入分割
                View div = inflater.inflate(R.layout.card_div_8dp_nocolor, null);
                containerLayout.addView(div);
            }

            ViewGroup layout = (ViewGroup) inflater.inflate(
                    R.layout.activity_movie_src2_new_card, null);
            containerLayout.addView(layout);

            TextView titleTv = (TextView) layout.findViewById(R.id.title);
            titleTv.setText("网友推荐");

            ListView lv = (ListView) layout.findViewById(R.id.content);
            MovieSrcGroupAdapter adapter = new MovieSrcGroupAdapter(this);
            adapter.setData(personalSources);
            lv.setAdapter(adapter);

            // Same wiring as the official card, but acting on personal sources.
            adapter.setListener(new MovieSrcCallback() {

                @Override
                public void onSrcMenuClicked(final MovieSrcInfo2 source) {
                    openSourceMenu(source);
                }

                @Override
                public void onSrcClicked(final MovieSrcInfo2 source) {
                	playSource(source);
                }
            });
            
            // Indexes personalSources, matching the data given to this card's adapter.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					playSource(personalSources.get(position));
				}
			});
        }
    }

    /**
     * Handles the two page buttons and the three menu dialog buttons, since showMenuDialog
     * registers this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.movie_src_upload:
            // Opens the upload screen for this movie by its id.
            intent = new Intent(this, MovieSrcUploadActivity2.class);
            intent.putExtra("movieId", movieInfo.getId());
            this.startActivity(intent);

            EventLogger.logEvent(this,
                    "filmsourcelist_upload");
            break;
        case R.id.movie_src_upload_protocol:

            // The protocol dialog only has an OK button, which dismisses it.
            ProtocolDialogBuilder dialogBuilder = new ProtocolDialogBuilder(
                    this);
            dialogBuilder.setPositiveButton(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog,
                        int which) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.create().show();

            EventLogger.logEvent(this,
                    "filmsourcelist_upload_protocol");
            break;
        // Cancel only closes the menu; selectedSource keeps its value until the next menu opens.
        case R.id.act_cancel:
            if (menuDialog != null) {
                menuDialog.dismiss();
                menuDialog = null;
            }
            break;
        // The menu is closed before the report dialog opens, so only one dialog is on screen. The
        // report dialog acts on selectedSource.
        case R.id.act_report:
            if (menuDialog != null) {
                menuDialog.dismiss();
                menuDialog = null;
            }
            showReportDialog();
            break;
        // Same as report, but opens the broken-source dialog.
        case R.id.act_error:
            if (menuDialog != null) {
                menuDialog.dismiss();
                menuDialog = null;
            }
            showErrorDialog();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes this activity's registered callbacks from the movie manager, since it was passed
        // as the listener in loadSources.
        MovieDataManager.getInstance().getMovieManager()
                .removeCallbacksOf(this);
    }

    /**
     * Retry hook from the base class; reloads with force false so the loading state is set again.
     */
    @Override
    public void onNetRefresh() {
        super.onNetRefresh();

        this.loadSources(false);
    }

    /**
     * Starts the resource request with type 0 and this activity as the listener. Net state 0 is
     * set only when the manager returns true and force is false; with force true the current state
     * is left as it is.
     */
    protected void loadSources(boolean force) {
        if (MovieDataManager.getInstance().getMovieManager()
                .listMovieResources(0, this, movieInfo.getId())) {
            if (!force) {
                setNetState(0);
            }
        }
    }

    /**
     * Only type 0 responses are handled, the type passed in loadSources.
     */
    @Override
    public void onSuccess(Response response) {
        if (response.getType() == 0) {
            // Both lists are cleared before adding, so a repeated load replaces the old data
            // rather than appending to it.
            officialSources.clear();
            personalSources.clear();
            
            MovieSrcInfo2Group srcInfoGroup = (MovieSrcInfo2Group) response
                    .getData();
            // A null or empty list from the server is skipped and leaves that side empty.
            if (srcInfoGroup.getOfficialRecmdList() != null
                    && srcInfoGroup.getOfficialRecmdList().size() > 0) {
                officialSources.addAll(srcInfoGroup.getOfficialRecmdList());
            }

            if (srcInfoGroup.getPersonalRecmdList() != null
                    && srcInfoGroup.getPersonalRecmdList().size() > 0) {
                personalSources.addAll(srcInfoGroup.getPersonalRecmdList());
            }
            
            // State 3 is set first and then replaced by 2 when both lists are empty. For example,
            // 0 official and 0 personal sources gives state 2 and no cards.
            setNetState(3);
            
            if (officialSources.size() <= 0 && personalSources.size() <= 0) {
                setNetState(2);
            } else {
            	renderSourceLists();
            }
        }
    }

    /**
     * Error code 18 is shown with state 2, the same state as an empty result; every other failure
     * code gives state 1.
     */
    @Override
    public void onFailure(Response response) {
        if (response.getType() == 0) {
            if (18 == response.getCode()) {
                setNetState(2);

            } else {
                setNetState(1);
            }
        }
    }

    /**
     * Builds the per-source action menu; its three buttons report to onClick.
     */
    private void showMenuDialog() {

        View layout = getLayoutInflater().inflate(
                R.layout.dialog_movie_src_menu, null);
        layout.findViewById(R.id.act_error).setOnClickListener(this);
        layout.findViewById(R.id.act_report).setOnClickListener(this);
        layout.findViewById(R.id.act_cancel).setOnClickListener(this);

        menuDialog = new Dialog(this, R.style.custom_dialog);
        menuDialog.setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Offsets the window by the display height and stretches it to full width with wrapped
        // height, then applies these params through onWindowAttributesChanged.
        Window mWindow = menuDialog.getWindow();
        mWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.x = 0;
        params.y = getWindowManager().getDefaultDisplay().getHeight();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        menuDialog.onWindowAttributesChanged(params);
        // Closing by an outside tap bypasses onClick, so menuDialog keeps its old reference until
        // the next showMenuDialog replaces it.
        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.show();
    }

    /**
     * The selection must be stored before the menu shows, because the error and report dialogs
     * read selectedSource rather than a parameter.
     */
    private void openSourceMenu(MovieSrcInfo2 source) {
        selectedSource = source;
        showMenuDialog();
    }

    /**
     * 打开资源链接并记录点击
     */
    private void playSource(MovieSrcInfo2 source) {
        // Opens the play URL with ACTION_VIEW. Any exception, such as no app able to handle the
        // link, is dropped, and the click is still logged below.
        try {
            Uri uri = Uri.parse(source.getPlayUrl());

            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    uri);
            this.startActivity(browserIntent);
        } catch (Exception e) {
        }

        // A source with from 0 is logged with its site name. A source with from 1 is logged by
        // type 0, 1 or 2. Any other from or type value logs nothing.
        if (source.getFrom() == 0) {
            EventLogger.logEventWithParams(this,
                    "filmsourcelist_pgc_online_click",

                    new String[] { "movieId", "name" },

                    new String[] { String.valueOf(movieInfo.getId()),
                            source.getSiteName() });

        } else if (source.getFrom() == 1) {

            if (source.getType() == 0) {
                EventLogger
                        .logEventWithParam(
                                this,
                                "filmsourcelist_ugc_online_click",
                                "movieId", String.valueOf(movieInfo.getId()));

            } else if (source.getType() == 1) {
                EventLogger
                        .logEventWithParam(
                                this,
                                "filmsourcelist_ugc_magnet_click",
                                "movieId", String.valueOf(movieInfo.getId()));
            } else if (source.getType() == 2) {
                EventLogger
                        .logEventWithParam(
                                this,
                                "filmsourcelist_ugc_pan_click",
                                "movieId", String.valueOf(movieInfo.getId()));
            }
        }
    }

    /**
     * Asks which kind of problem a source has. The event logging at the bottom runs when the
     * dialog opens, not when it is confirmed.
     */
    private void showErrorDialog() {

        final ErrorDialogBuilder dialogBuilder = new ErrorDialogBuilder(this);
        dialogBuilder.setPositiveButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no box checked, a toast asks for a choice and the dialog stays open.
                final CheckBox checkBox = dialogBuilder.getCheckedBox();
                if (checkBox == null) {
                    Toast.makeText(MovieSrcActivity2.this, "请选择错误类型",
                            Toast.LENGTH_SHORT).show();

                } else {
                    dialog.dismiss();

                    final EditText editText = dialogBuilder.getMessageEdit();

                    // Example: checkbox2 gives code 3, which is sent and logged as "播放卡顿". An
                    // unmapped box gives 0, and nothing is sent or logged.
                    final int code = errorCodeOf(checkBox.getId());
                    if (code > 0 && selectedSource != null) {
                        // Sends request type 0 with no listener, the source id, the code and the
                        // typed message. The success toast follows right away, without waiting for
                        // any response.
                        MovieDataManager
                                .getInstance()
                                .getMovieManager()
                                .submitResourceFeedback(
                                        0,
                                        null,
                                        selectedSource
                                                .getId(),
                                        code,
                                        editText.getText()
                                                .toString());

                        Toast.makeText(MovieSrcActivity2.this, "反馈成功",
                                Toast.LENGTH_SHORT).show();

                        // 收集错误类型信息
                        if (selectedSource.getFrom() == 0) {
                            EventLogger
                                    .logEventWithParam(
                                            MovieSrcActivity2.this,
                                            "filmsourcelist_pgc_invalid_confirm",
                                            "type", describeReportType(code));

                        } else if (selectedSource.getFrom() == 1) {
                            EventLogger
                                    .logEventWithParam(
                                            MovieSrcActivity2.this,
                                            "filmsourcelist_ugc_invalid_confirm",
                                            "type", describeReportType(code));
                        }
                    }
                }
            }

        });
        dialogBuilder.setNegativeButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.create().show();

        EventLogger.logEventWithParam(
                this,
                "filmsourcelist_invalid_click",
                "movieId",
                String.valueOf(movieInfo
                        .getId()));

        // selectedSource can be null if no menu was opened; these per-origin events then are
        // skipped.
        if (selectedSource != null) {
            if (selectedSource.getFrom() == 0) {
                EventLogger
                        .logEventWithParam(
                                this,
                                "filmsourcelist_pgc_invalid_click",
                                "name", selectedSource.getSiteName());

            }

            if (selectedSource.getFrom() == 1) {
                EventLogger
                        .logEventWithParam(
                                this,
                                "filmsourcelist_ugc_invalid_click",
                                "name", selectedSource.getSiteName());

            }
        }

    }

    /**
     * Same flow as showErrorDialog, but with report codes from reportCodeOf and no message text.
     */
    private void showReportDialog() {
        final ReportDialogBuilder dialogBuilder = new ReportDialogBuilder(this);
        dialogBuilder.setPositiveButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                final CheckBox checkBox = dialogBuilder.getCheckedBox();
                if (checkBox == null) {
                    Toast.makeText(MovieSrcActivity2.this, "请选择举报类型",
                            Toast.LENGTH_SHORT).show();

                } else {
                    dialog.dismiss();

                    // Example: checkbox3 gives code 9, logged as "欺诈或恶意营销". Code 0 sends nothing
                    // and logs nothing.
                    final int code = reportCodeOf(checkBox.getId());
                    if (code > 0 && selectedSource != null) {
                        MovieDataManager
                                .getInstance()
                                .getMovieManager()
                                .submitResourceFeedback(
                                        0,
                                        null,
                                        selectedSource
                                                .getId(),
                                        code,
                                        null);

                        Toast.makeText(MovieSrcActivity2.this, "举报成功",
                                Toast.LENGTH_SHORT).show();

                        // 收集举报类型信息
                        if (selectedSource.getFrom() == 0) {
                            EventLogger
                                    .logEventWithParam(
                                            MovieSrcActivity2.this,
                                            "filmsourcelist_pgc_report_confirm",
                                            "type", describeReportType(code));
                        }

                        if (selectedSource.getFrom() == 1) {
                            EventLogger
                                    .logEventWithParam(
                                            MovieSrcActivity2.this,
                                            "filmsourcelist_ugc_report_confirm",
                                            "type", describeReportType(code));
                        }
                    }
                }
            }

        });
        dialogBuilder.setNegativeButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.create().show();

        EventLogger.logEventWithParam(
                this,
                "filmsourcelist_report_click",
                "movieId",
                String.valueOf(movieInfo
                        .getId()));

        // Logged when the report dialog opens, split by the source's origin.
        if (selectedSource != null) {
            if (selectedSource.getFrom() == 0) {
                EventLogger
                        .logEventWithParam(
                                this,
                                "filmsourcelist_pgc_report_click",
                                "name", selectedSource.getSiteName());

            }

            if (selectedSource.getFrom() == 1) {
                EventLogger
                        .logEventWithParam(
                                this,
                                "filmsourcelist_ugc_report_click",
                                "name", selectedSource.getSiteName());
            }
        }
    }

    /**
     * 根据选项ID获得错误类型对应的代码
     */
    private int errorCodeOf(int cbId) {
        // Maps the error dialog's four boxes to codes 1 to 4, in the order 1, 3, 2, 4. Any other
        // id returns 0, which callers treat as nothing to submit.
        int code = 0;
        switch (cbId) {
        case R.id.checkbox1:
            code = 1;
            break;
        case R.id.checkbox2:
            code = 3;
            break;
        case R.id.checkbox3:
            code = 2;
            break;
        case R.id.checkbox4:
            code = 4;
            break;

        default:
            break;
        }
        return code;
    }

    /**
     * 根据选项ID获得举报类型对应的代码
     */
    private int reportCodeOf(int cbId) {
        // Reuses the same checkbox ids as errorCodeOf, so which dialog is open decides the code
        // range: error codes 1 to 4, report codes 5 to 10.
        int code = 0;
        switch (cbId) {
        case R.id.checkbox1:
            code = 5;
            break;
        case R.id.checkbox2:
            code = 7;
            break;
        case R.id.checkbox3:
            code = 9;
            break;
        case R.id.checkbox4:
            code = 6;
            break;
        case R.id.checkbox5:
            code = 8;
            break;
        case R.id.checkbox6:
            code = 10;
            break;

        default:
            break;
        }
        return code;
    }

    /**
     * 根据代码获得错误或举报类型描述
     */
    private String describeReportType(int code) {
        // Covers both ranges, 1 to 4 for errors and 5 to 10 for reports. Any other code, including
        // 0, yields the empty string.
        String desc = "";
        switch (code) {
        case 1:
            desc = "无法观看";
            break;

        case 2:
            desc = "影音不同步";
            break;
        case 3:
            desc = "播放卡顿";
            break;
        case 4:
            desc = "画面不清晰";
            break;

        case 5:
            desc = "广告";
            break;
        case 7:
            desc = "反动";
            break;
        case 9:
            desc = "欺诈或恶意营销";
            break;
        case 6:
            desc = "色情低俗";
            break;
        case 8:
            desc = "抄袭";
            break;
        case 10:
            desc = "侵权";
            break;

        default:
            break;
        }
        return desc;
    }

}
