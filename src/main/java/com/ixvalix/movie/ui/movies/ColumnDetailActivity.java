/*
 * Shows a ColumnDetailFragment for the column whose id comes from the "id" extra, or -1 when it is
 * absent, titled by the "title" extra when that is non-empty. onResume calls enterPage 50 ms later
 * on the main thread and onPause calls leavePage at once.
 */
package com.ixvalix.movie.ui.movies;

import android.os.Bundle;
import android.text.TextUtils;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseActionBarFragmentActivity;
import com.ixvalix.common.utils.ThreadUtil;

public class ColumnDetailActivity extends BaseActionBarFragmentActivity {

    private ColumnDetailFragment columnFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);

        String columnName = getIntent().getStringExtra("title");

        int columnId = getIntent().getIntExtra("id", -1);
        if (!TextUtils.isEmpty(columnName)) {
            setTitle(columnName);
        }

        columnFragment = new ColumnDetailFragment();
        // The id is handed over before the transaction is committed.
        columnFragment.onUserClick(columnId);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, columnFragment).commit();


    }


    @Override
    protected void onResume() {
        super.onResume();
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                columnFragment.enterPage();
            }
        }, 50);

    }

    @Override
    protected void onPause() {
        super.onPause();
        columnFragment.leavePage();

    }
}
