/*
 * Checks that MovieRecommendDailyMoviesetArticleInfo reads the movieInfo object nested under
 * movieData. The body goes through the two parse steps an ObjectRequest response uses: first the
 * Response itself, then the bean it produced, as a Parser.
 */
package com.ixvalix.movie.data.bean;

import static org.junit.Assert.assertEquals;

import com.ixvalix.common.utils.net.parse.Parser;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.common.utils.net.response.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MovieRecommendDailyMoviesetArticleInfoTest {

    // Read as NetRequest reads an answer: the body into the bean, then the bean's own parse.
    @Test
    public void movieDataIsReadFromItsObject() {
        String body = "{\"code\":1,\"movieData\":{\"movieInfo\":{\"id\":2,\"title\":\"Harbour Fog\"}}}";
        Response response = new ObjectRequest(0, MovieRecommendDailyMoviesetArticleInfo.class).createResponse();
        response.parse(body);
        ((Parser) response.getData()).parse(body);
        // getMovieData is read only after both parse calls; the nested object is what the second,
        // bean-level parse fills.
        MovieInfo movie = ((MovieRecommendDailyMoviesetArticleInfo) response.getData()).getMovieData();
        // The id 2 and the title come from movieInfo, two levels down in the body.
        assertEquals(2, movie.getMovieIntroInfo().getId());
        assertEquals("Harbour Fog", movie.getMovieIntroInfo().getTitle());
    }
}
