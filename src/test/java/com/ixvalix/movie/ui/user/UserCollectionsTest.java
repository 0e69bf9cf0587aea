package com.ixvalix.movie.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.ui.movies.MovieCriticActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StubServerApplication.class)
public class UserCollectionsTest {

    @Rule
    public StubSession session = new StubSession("13800000001", "pass1001");

    @Test
    public void collectedArticlesAreListedAndOpen() throws Exception {
        UserCollectionArticleActivity activity = Robolectric.buildActivity(UserCollectionArticleActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        int row = list.getHeaderViewsCount();
        StubSession.waitFor(() -> list.getAdapter().getCount() > row);

        View item = list.getAdapter().getView(row, null, list);
        assertEquals("Harbour Lights and the new noir", ((TextView) item.findViewById(R.id.title)).getText().toString());
        list.performItemClick(item, row, row);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieCriticActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(402, next.getIntExtra("articleId", 0));
    }

    @Test
    public void theSignedInUsersSeenFilmsAreCounted() throws Exception {
        UserAlreadySeeMovieActivity activity = Robolectric.buildActivity(UserAlreadySeeMovieActivity.class).setup().get();
        TextView count = (TextView) activity.findViewById(R.id.movie_num);
        StubSession.waitFor(() -> "1".equals(count.getText().toString()));
        assertEquals("1", count.getText().toString());
    }
}
