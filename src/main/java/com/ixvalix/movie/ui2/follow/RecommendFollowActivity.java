package com.ixvalix.movie.ui2.follow;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseNetActivity;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.UserInfoGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui2.adapter.UserFollowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Users recommended to follow (request type 1), all chosen at first; the follow button follows
 * the chosen ones at once (type 2) and closes the screen.
 */
public class RecommendFollowActivity extends BaseNetActivity implements ResponseListener,
        UserFollowAdapter.OnUserChooseListener, View.OnClickListener {

    private UserFollowAdapter adapter;
    private List<UserInfo> users = new ArrayList<>();
    private TextView followButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_follow);
        findViewById(R.id.act_back_black).setOnClickListener(this);
        followButton = (TextView) findViewById(R.id.follow);
        followButton.setOnClickListener(this);
        adapter = new UserFollowAdapter(this);
        adapter.setListener(this);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        onRetry();
    }

    @Override
    public void onRetry() {
        if (MovieDataManager.getInstance().getSignManager().listRecommendFollowUsers(1, this, 20)) {
            showState(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MovieDataManager.getInstance().getSignManager().removeCallbacksOf(this);
    }

    @Override
    public void onUserChoose(int position) {
        UserInfo user = users.get(position);
        user.setChoose(!user.isChoose());
        adapter.updateUsers(users);
        followButton.setEnabled(!chosenIds().isEmpty());
    }

    private List<Integer> chosenIds() {
        List<Integer> ids = new ArrayList<>();
        for (UserInfo user : users) {
            if (user.isChoose()) {
                ids.add(user.getUserId());
            }
        }
        return ids;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.follow) {
            List<Integer> ids = chosenIds();
            if (!ids.isEmpty()) {
                MovieDataManager.getInstance().getSignManager().followUsers(this, 2, this, ids);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onSuccess(Response response) {
        if (1 == response.getType()) {
            UserInfoGroup group = (UserInfoGroup) response.getData();
            users.clear();
            if (group != null && group.getUserInfoList() != null) {
                users.addAll(group.getUserInfoList());
            }
            for (UserInfo user : users) {
                user.setChoose(true);
            }
            adapter.updateUsers(users);
            followButton.setEnabled(!users.isEmpty());
            if (users.isEmpty()) {
                showState(2);
            } else {
                showState(3);
            }
        } else if (2 == response.getType()) {
            finish();
        }
    }

    @Override
    public void onFailure(Response response) {
        if (1 == response.getType()) {
            showState(1);
        } else if (2 == response.getType()) {
            Toast.makeText(getApplicationContext(), "关注失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }
}
