/*
 * Shows a CommentDetailFragment for a deleted comment identified by the "type" and "id" extras.
 * The activity finishes at once when the intent is missing or either value is negative. The
 * fragment is started 50 ms after each resume and stopped on pause. On pause the time since resume
 * is also measured and, only for source ("fr") 55, reported to the statistics handler.
 */
package com.ixvalix.movie.ui.movies;

import android.content.Intent;
import android.os.Bundle;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionBarFragmentActivity;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.StatisticsHandler;

public class CommentDelActivity extends BaseActionBarFragmentActivity {

   private CommentDetailFragment deletedFragment;

   private long startTime;

   private int fromSource;

   private long commentId;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_net_movies);

      ActivityHelper.setupStatusBar(this);

      Intent intent = getIntent();
      if(intent == null) {
         finish();
         return ;
      }

      int type = intent.getIntExtra("type", -1);
      if(type < 0) {
         finish();
         return;
      }

      // "fr" defaults to 0, which skips the statistics log in onPause.
      fromSource = intent.getIntExtra("fr", 0);
      commentId = intent.getLongExtra("id", -1);
      if(commentId < 0) {
         finish();
         return;
      }

      setTitle("删除的评论");

      deletedFragment = new CommentDetailFragment();
      deletedFragment.setTarget(type, commentId);

      getSupportFragmentManager().beginTransaction()
              .add(R.id.fragment_container, deletedFragment).commit();
   }

   @Override
   protected void onResume() {
      super.onResume();
      ThreadUtil.postToMainDelayed(new Runnable() {
         @Override
         public void run() {
            deletedFragment.enterPage();
         }
      }, 50);

      // Stamped on every resume, so each pause measures only the latest visible stretch.
      startTime = System.currentTimeMillis();
   }

   @Override
   protected void onPause() {
      super.onPause();
      deletedFragment.leavePage();

      // Example: resumed at 10000 ms and paused at 12500 ms gives 2500, passed as addLog's last
      // argument.
      int duration = (int)(System.currentTimeMillis() - startTime);
      StatisticsHandler recommendManager = MovieDataManager.getInstance().getRecommendManager();
      if(fromSource != 0) {
         if(55 == fromSource) {
            recommendManager.addLog(82, fromSource, "" + commentId, 1, duration);
         }
      }
   }
}
