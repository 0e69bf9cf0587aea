/*
 * Collects a link, plus an optional code, for one movie and submits it as a new resource. The
 * screen closes at once unless it is started with a positive "movieId" int extra. Three tabs (pan,
 * url, bturl) each set the sourceType sent to the server and the uploadType used in event logs,
 * and restyle all three tabs so only the chosen one is highlighted. The upload button checks for a
 * non-empty URL and a logged-in account, then calls the movie source manager. On success it opens
 * MovieSrcUploadResultActivity2 and finishes.
 */
package com.ixvalix.movie.ui.movies;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionBarNetActivity;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.api.SessionManager;

public class MovieSrcUploadActivity2 extends BaseActionBarNetActivity {
    /**
     * Read from the intent once in onCreate; every upload sends it, and a value of 0 or less
     * closes the screen before any view is bound.
     */
    private int movieId;
    /**
     * Sent as the source type of the upload: 2 for the pan tab, 0 for url, 1 for bturl, set only
     * by the three select methods.
     */
    private int sourceType;
    /**
     * Used only as the "type" value of logged events: 1 pan, 2 url, 3 bturl, always set together
     * with sourceType.
     */
    private int uploadType;

    /**
     * Each tab has a container that takes the tap, an icon, a title and an angle marker; the
     * select methods switch all four for every tab on each call.
     */
    private View panContainer;
    private ImageView panIcon;
    private TextView panTitle;
    private View panAngle;

    private View urlContainer;
    private ImageView urlIcon;
    private TextView urlTitle;
    private View urlAngle;

    private View btUrlContainer;
    private ImageView btUrlIcon;
    private TextView btUrlTitle;
    private View btUrlAngle;

    private EditText urlInput;

    /**
     * Shown only while the pan tab is selected; the other tabs hide it and clear codeInput.
     */
    private View codeTip;
    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_src2_new_upload);
        ActivityHelper.setupStatusBar(this);
        setTitle("上传资源");

        Intent intent = getIntent();
        // Finishing and returning here skips all view setup, so no listener is bound for a screen
        // that is closing.
        if (intent == null) {
            finish();
            return;
        }

        // A missing extra yields the default 0, which the check below treats like an invalid id.
        movieId = intent.getIntExtra("movieId", 0);

        if (movieId <= 0) {
            finish();
            return;
        }

        panContainer = findViewById(R.id.container_pan);
        panContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPan();
            }
        });

        panIcon = (ImageView) findViewById(R.id.icon_pan);
        panTitle = (TextView) findViewById(R.id.title_pan);
        panAngle = findViewById(R.id.angle_pan);


        urlContainer = findViewById(R.id.container_url);
        urlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectUrl();
            }
        });

        urlIcon = (ImageView) findViewById(R.id.icon_url);
        urlTitle = (TextView) findViewById(R.id.title_url);
        urlAngle = findViewById(R.id.angle_url);


        btUrlContainer = findViewById(R.id.container_bturl);
        btUrlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectBtUrl();
            }
        });

        btUrlIcon = (ImageView) findViewById(R.id.icon_bturl);
        btUrlTitle = (TextView) findViewById(R.id.title_bturl);
        btUrlAngle = findViewById(R.id.angle_bturl);


        urlInput = (EditText) findViewById(R.id.url);
        codeTip = findViewById(R.id.code_tip);
        codeInput = (EditText) findViewById(R.id.code);

        // Must run after every tab view and the code views are looked up, because it touches all
        // of them; it makes pan the starting tab, so sourceType is 2 and uploadType is 1 before
        // any tap.
        selectPan();

        findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = urlInput.getText().toString();
                // Read even when the code field is hidden; the url and bturl tabs clear it when
                // selected, so for them it is an empty string unless typed again.
                String code = codeInput.getText().toString();

                // Only an empty field is rejected here; the text is otherwise sent exactly as
                // typed.
                if (url != null && url.length() > 0) {
                    // A logged-out user gets the login screen and a "fail_unlog" event, and
                    // nothing is sent; they must tap upload again after logging in.
                    if (!MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                        // The listener gets the result, and the request carries movieId, the
                        // current tab's sourceType, and the typed url and code.
                        MovieDataManager.getInstance().getMovieSourceManager().uploadMovieResource(0, new ResponseListener() {
                            @Override
                            public void onSuccess(Response response) {
                                EventLogger.logEventWithParam(MovieSrcUploadActivity2.this, "filmsourcelist_upload_success", "type", String.valueOf(uploadType));
                                startActivity(new Intent(MovieSrcUploadActivity2.this, MovieSrcUploadResultActivity2.class));
                                // Finishing after starting the result screen removes this form
                                // from the back stack, so leaving the result screen does not
                                // return to it.
                                finish();
                            }

                            @Override
                            public void onFailure(Response response) {
                                // On failure the screen and its inputs stay as they are, so the
                                // user can retry with the same text.
                                Toast.makeText(MovieSrcUploadActivity2.this, "上传失败", Toast.LENGTH_SHORT).show();
                            }
                        }, movieId, sourceType, url, code);
                    } else {
                        SessionManager.startLoginActivity(MovieSrcUploadActivity2.this);
                        EventLogger.logEventWithParam(MovieSrcUploadActivity2.this, "filmsourcelist_upload_fail_unlog", "type", String.valueOf(uploadType));
                    }
                } else {
                    Toast.makeText(MovieSrcUploadActivity2.this, "页面URL不能为空", Toast.LENGTH_SHORT).show();
                    EventLogger.logEventWithParam(MovieSrcUploadActivity2.this, "filmsourcelist_upload_fail_unimput", "type", String.valueOf(uploadType));
                }
            }
        });
    }

    private void selectPan() {
        // Pan tab: source type 2, logged type 1, and the only tab that shows the code field.
        sourceType = 2;
        uploadType = 1;

        panIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_pan_selected));
        // ARGB colors: the opaque blue marks the selected title, and the gray with alpha 0x80
        // marks the others.
        panTitle.setTextColor(0xff46b2ff);
        panAngle.setVisibility(View.VISIBLE);

        urlIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_url_normal));
        urlTitle.setTextColor(0x80333333);
        urlAngle.setVisibility(View.INVISIBLE);

        btUrlIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_bturl_normal));
        btUrlTitle.setTextColor(0x80333333);
        btUrlAngle.setVisibility(View.INVISIBLE);


        codeTip.setVisibility(View.VISIBLE);
        codeInput.setVisibility(View.VISIBLE);
    }

    private void selectUrl() {
        sourceType = 0;
        uploadType = 2;

        panIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_pan_normal));
        panTitle.setTextColor(0x80333333);
        panAngle.setVisibility(View.INVISIBLE);

        urlIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_url_selected));
        urlTitle.setTextColor(0xff46b2ff);
        urlAngle.setVisibility(View.VISIBLE);

        btUrlIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_bturl_normal));
        btUrlTitle.setTextColor(0x80333333);
        btUrlAngle.setVisibility(View.INVISIBLE);

        codeTip.setVisibility(View.INVISIBLE);
        codeInput.setVisibility(View.INVISIBLE);
        // Clearing the code keeps a code typed under the pan tab from being sent with a url
        // upload.
        codeInput.setText("");
    }

    private void selectBtUrl() {
        // Bturl tab: source type 1, logged type 3; like the url tab, it hides and clears the code
        // field.
        sourceType = 1;
        uploadType = 3;

        panIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_pan_normal));
        panTitle.setTextColor(0x80333333);
        panAngle.setVisibility(View.INVISIBLE);

        urlIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_url_normal));
        urlTitle.setTextColor(0x80333333);
        urlAngle.setVisibility(View.INVISIBLE);

        btUrlIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_bturl_selected));
        btUrlTitle.setTextColor(0xff46b2ff);
        btUrlAngle.setVisibility(View.VISIBLE);

        codeTip.setVisibility(View.INVISIBLE);
        codeInput.setVisibility(View.INVISIBLE);
        codeInput.setText("");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after super, which has already started closing the screen; only the back key logs
        // this event, not the upload path.
        EventLogger.logEvent(this, "filmsourcelist_upload_back");
    }
}
