/*
 * Shown after a successful upload, this screen sets its title and closes when its "upload" button
 * is tapped.
 */
package com.ixvalix.movie.ui.movies;

import android.os.Bundle;
import android.view.View;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionBarNetActivity;

public class MovieSrcUploadResultActivity2 extends BaseActionBarNetActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_src2_new_upload_result);
        ActivityHelper.setupStatusBar(this);
        setTitle("上传成功");

        // The form that opened this screen has already finished, so closing here returns to the
        // screen below it.
        findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MovieSrcUploadResultActivity2.this.finish();
            }
        });
    }
}
