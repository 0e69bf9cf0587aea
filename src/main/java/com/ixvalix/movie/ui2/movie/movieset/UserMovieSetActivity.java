/*
 * Hosts MovieSetFragment for one movie set and sets its title-bar buttons by a mode number: 4
 * shows save and add-movie, 5 shows write and share, and 6 shows save and add-movie again.
 * onCreate passes the intent's type, id, movie set and movie list to the fragment and registers a
 * ScrollTracker. Its onScrolled callback fades the title bar from transparent to the themed
 * colours as content scrolls. The write button moves mode 5 to 6 through changeType, which updates
 * this activity, the fragment and the buttons. Back leaves with a result in mode 4, directly in
 * mode 5, and after a discard prompt in mode 6.
 */
package com.ixvalix.movie.ui2.movie.movieset;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseFragmentActivity;
import com.ixvalix.common.component.ScrollTracker;
import com.ixvalix.common.dialog.ConfirmDialog;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.topic.TopicSearchActivity;

import java.util.ArrayList;

public class UserMovieSetActivity extends BaseFragmentActivity implements View.OnClickListener
            ,ScrollTracker.OnScrollOffsetListener
{
    private MovieSetFragment movieSetFragment;
    /**
     * Mode number 4, 5 or 6; any other value shows no action buttons and makes the back button do
     * nothing.
     */
    private int type;
    private TextView addMovieSetButton;

    private View addMovieSetLayout;
    private TextView saveButton;
    private FrameLayout writeLayout;
    private View shareButton;
    private ImageView writeBack, writeWhite, writeBg;

    private ScrollTracker scrollHelper;
    private View backWhite, backBg, backBlack, shareWhite, shareBg, shareBlack, statusBg, container;
    private TextView titleView;
    /**
     * titleBgColor and titleTextColor are the themed end colours the title bar reaches once
     * scrolled past titleThreshold.
     */
    private int titleBgColor;
    private int titleTextColor;
    /**
     * Scroll offset in pixels at which the title bar becomes fully opaque.
     */
    private int titleThreshold;
    /**
     * Set in onResume; onPause subtracts it from the current time.
     */
    private long startTime;
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_movieset);
        ActivityHelper.setupStatusBar(this);

        findViewById(R.id.act_back).setOnClickListener(this);
        findViewById(R.id.act_share).setOnClickListener(this);

        scrollHelper = new ScrollTracker();
        scrollHelper.setListener(this);

        addMovieSetLayout = findViewById(R.id.add_movieset_layout);
        shareButton = findViewById(R.id.act_share);
        addMovieSetButton = (TextView) findViewById(R.id.add_movieset);
        addMovieSetButton.setOnClickListener(this);
        writeBack = (ImageView) findViewById(R.id.write_back);
        writeWhite = (ImageView) findViewById(R.id.write_white);
        writeBg = (ImageView) findViewById(R.id.write_bg);
        writeLayout = (FrameLayout) findViewById(R.id.write);
        writeLayout.setOnClickListener(this);
        // The dark icon variants start invisible and the white ones visible; onScrolled crossfades
        // between them.
        writeBack.setAlpha(0f);
        saveButton = (TextView) findViewById(R.id.save);
        saveButton.setOnClickListener(this);

        statusBg = findViewById(R.id.status_bg);
        container = findViewById(R.id.act_container);
        backWhite = findViewById(R.id.act_back_white);
        backBg = findViewById(R.id.act_back_bg);
        backBlack = findViewById(R.id.act_back_black);
        backBlack.setAlpha(0f);
        shareWhite = findViewById(R.id.act_share_white);
        shareBg = findViewById(R.id.act_share_bg);
        shareBlack = findViewById(R.id.act_share_black);
        shareBlack.setAlpha(0f);
        titleView = (TextView) findViewById(R.id.act_title);

        // Reads the theme's title colours; an attribute the theme lacks falls back to the
        // white-title resource colour.
        TypedArray attr = getTheme().obtainStyledAttributes(new int[] {
                R.attr.color_activity_title_bg,     //普通title背景
                R.attr.color_activity_title_text   //标题文字颜色
        });
        int defalutBackgroundColor = getResources().getColor(R.color.color_white_activity_title_bg);
        int titleTextColor = getResources().getColor(R.color.color_white_activity_title_text);
        int titleBgColor = attr.getColor(0, defalutBackgroundColor);
        titleTextColor = attr.getColor(1, titleTextColor);

        attr.recycle();

        this.titleBgColor = titleBgColor;
        this.titleTextColor = titleTextColor;
        // Half of DeviceInfo.screenSize[0] plus 20dp, e.g. 1080 / 2 + 60 = 600 pixels when 20dp is
        // 60 pixels.
        titleThreshold = DeviceInfo.screenSize[0] / 2 + getResources().getDimensionPixelSize(R.dimen.dimen_20dp);

        // All four action views start hidden, and only mode 4 sets them here, so modes 5 and 6
        // keep them hidden until changeType runs.
        writeLayout.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
        addMovieSetLayout.setVisibility(View.GONE);


        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        type = getIntent().getIntExtra("type", 0);
        from = intent.getIntExtra("fr", 0);
        int id = getIntent().getIntExtra("id", 0);
        // Absent serializable extras come back as null and go into the fragment's Bundle as null.
        MovieSetInfo movieSet       =(MovieSetInfo) getIntent().getSerializableExtra("movieset");
        ArrayList movieList = (ArrayList) getIntent().getSerializableExtra("movieinfo");
        if (type == 4) {
            updateButtonVisibility();
        }
        movieSetFragment = new MovieSetFragment();
        // The fragment feeds its scroll offsets to scrollHelper, which reports to this activity's
        // onScrolled as registered above.
        movieSetFragment.setScrollListener(scrollHelper);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("id", id);
        bundle.putSerializable("movieset", movieSet);
        bundle.putSerializable("movieinfo", movieList);
        movieSetFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, movieSetFragment).commit();
        titleView.setText("影单详情");
    }

    private void setType(int type) {
        this.type = type;
    }


    /**
     * Mode 6 uses the same layout as mode 4, with save and add-movie visible and write and share
     * hidden; unknown modes leave visibility unchanged.
     */
    public void updateButtonVisibility() {
        if (type == 4) {
            writeLayout.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            addMovieSetLayout.setVisibility(View.VISIBLE);
        } else if (type == 5) {
            writeLayout.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
            addMovieSetLayout.setVisibility(View.GONE);
        } else if (type == 6) {
            //修改影单
            writeLayout.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            addMovieSetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The activity and fragment each hold the mode, so both are updated before the buttons change
     * and the fragment view is refreshed.
     */
    public void changeType(int newType) {
        setType(newType);
        movieSetFragment.setType(newType);
        updateButtonVisibility();
        movieSetFragment.refreshView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fragment's enterPage is posted to run on the main thread 50 ms after resume rather
        // than at once.
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                movieSetFragment.enterPage();
            }
        }, 50);

        startTime = System.currentTimeMillis();
        MovieDataManager.getInstance().getRecommendManager();
        if (from != 0) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        movieSetFragment.leavePage();
        int duration = (int) (System.currentTimeMillis() - startTime);

        MovieDataManager.getInstance().getRecommendManager();
        if (from != 0) {
        }
    }


    @Override
    public void onScrolled(int dx, int offset) {
        // Offsets from 0 to the threshold blend gradually, and offsets between one and two
        // thresholds snap to the final state; negative offsets or ones of twice the threshold and
        // above change nothing, so the last state stays.
        if (offset >= 0 && offset <= titleThreshold) {
            // Example with threshold 600: offset 300 gives ratio 0.5, so the backgrounds get alpha
            // 127, the white icons are half faded and the black ones half shown.
            float ratio = offset * 1f / titleThreshold;
            int blendedColor = blendColor(ratio, titleBgColor);
            statusBg.setBackgroundColor(blendedColor);
            container.setBackgroundColor(blendedColor);

            backWhite.setAlpha(1f - ratio);
            backBg.setAlpha(1f - ratio);
            backBlack.setAlpha(ratio);
            shareWhite.setAlpha(1f - ratio);
            shareBg.setAlpha(1f - ratio);
            shareBlack.setAlpha(ratio);

            // The text ratio is the scroll ratio to the tenth power, so the title stays nearly
            // invisible until close to the threshold: 0.5 gives about 0.001, while 0.9 gives about
            // 0.35, an alpha of 88.
            float newRatio = ratio * (ratio * ratio * ratio * ratio);
            newRatio = newRatio * newRatio;
            int blendTextColor = blendColor(newRatio, titleTextColor);
            titleView.setTextColor(blendTextColor);
            // The save text stays white while blending and takes the themed text colour only past
            // the threshold.
            saveButton.setTextColor(Color.WHITE);

            // The write-button images fade only while that button is visible, and they follow the
            // text ratio rather than the background ratio.
            if (writeLayout.getVisibility() == View.VISIBLE) {
                writeBg.setAlpha(1f - newRatio);
                writeWhite.setAlpha(1f - newRatio);
                writeBack.setAlpha(newRatio);
            }

        } else if (offset > titleThreshold && offset < titleThreshold * 2) {
            // Past the threshold, the themed colours are applied with their own alpha instead of a
            // computed one.
            statusBg.setBackgroundColor(titleBgColor);
            container.setBackgroundColor(titleBgColor);

            backWhite.setAlpha(0f);
            backBg.setAlpha(0f);
            backBlack.setAlpha(1f);
            shareWhite.setAlpha(0f);
            shareBg.setAlpha(0f);
            shareBlack.setAlpha(1f);

            titleView.setTextColor(titleTextColor);
            saveButton.setTextColor(titleTextColor);
            if (writeLayout.getVisibility() == View.VISIBLE) {
                writeBg.setAlpha(0f);
                writeWhite.setAlpha(0f);
                writeBack.setAlpha(1f);
            }
        }
    }

    /**
     * Keeps the colour's RGB and replaces its alpha with ratio * 255, truncated; e.g. ratio 0.5 on
     * 0xFFFFFFFF gives 0x7FFFFFFF, and ratio 1 gives alpha 255.
     */
    private int blendColor(float ratio, int origianlColor) {
        int alpha = (int) (ratio * 255);
        int blandColor = (origianlColor >> 16) & 0xff;
        blandColor = blandColor << 16;
        blandColor = ((origianlColor >> 8) & 0xff) << 8 | blandColor;
        blandColor = origianlColor & 0xff | blandColor;
        blandColor = alpha << 24 | blandColor;
        return blandColor;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_back: {
                // Mode 4 returns result 20 with id, movieset and movieinfo, the same code and keys
                // that CreateMovieSetActivity.onActivityResult reads for request 30.
                if (type == 4) {
                    Intent intent = new Intent();
                    intent.putExtra("id", movieSetFragment.getMovieSetId());
                    intent.putExtra("movieset", movieSetFragment.getMovieSet2());
                    intent.putExtra("movieinfo", movieSetFragment.getMovieList());
                    setResult(20, intent);
                    finish();
                } else if (type== 5) {
                    finish();
                } else if (type == 6) {
                    showDiscardDialog();
                }

                break;
            }
            case R.id.act_share:
                movieSetFragment.showShareDialog();
                break;
            //写影单
            case R.id.write:
                // Switches from viewing to editing; after that, the save button submits through
                // the mode 6 branch.
                changeType(6);
                break;
            case R.id.save:
                // Both editing modes submit, but only mode 4 logs the save event.
                if (type == 4) {
                    movieSetFragment.submitMovieSet();
                    EventLogger.logEvent(this, "cratefilmlist-save");
                }
                else if (type == 6) {
                    movieSetFragment.submitMovieSet();
                }
                break;
            case R.id.add_movieset:
                Intent intent = new Intent(this, TopicSearchActivity.class);
                // Request 10 is handled in onActivityResult, which passes the returned intent to
                // the fragment's onMovieAdded.
                startActivityForResult(intent, 10);
                EventLogger.logEvent(this, "cratefilmlist-addmovie");
                break;
            default:
                break;
        }
    }


    /**
     * The positive button finishes without setting a result; the negative one only closes the
     * dialog.
     */
    public void showDiscardDialog() {
        ConfirmDialog.Builder dialogBuilder = new ConfirmDialog.Builder(this);
        dialogBuilder.setMessage("确定不保存影单？");
        dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.create().show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加影片
        if (requestCode == 10 && resultCode == RESULT_OK) {
            movieSetFragment.onMovieAdded(data);
        } else if (requestCode == 11 && resultCode == 21) {
            movieSetFragment.onMovieSetUpdated(data);
        } else if (requestCode == 11 && resultCode ==20) {
            finish();
        }
    }
}
