/*
 * Checks that a sensitive-word answer is read into SensitiveWordsInfo, kept through LocalDataDao
 * and applied by WordFilter. In that answer, filterWords is a JSON array that has been gzipped and
 * then Base64-encoded. The first test follows the whole path: build the answer, read it, save the
 * bean's JSON, load it back, then filter. The second test checks that hasNew 0 leaves the list
 * unset, and that a pull time 49 hours back makes the bean invalid.
 */
package com.ixvalix.movie.data.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.ixvalix.common.utils.net.parse.Parser;
import com.ixvalix.common.utils.net.request.ObjectRequest;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.database.DatabaseHelper;
import com.ixvalix.movie.data.database.LocalDataDao;
import com.ixvalix.movie.util.WordFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SensitiveWordsInfoTest {

    /**
     * Builds the server answer. The words are UTF-8 encoded, gzipped, then Base64-encoded with
     * NO_WRAP so that no line breaks end up inside the JSON string literal. Closing the gzip
     * stream before toByteArray writes its trailer, without which the bytes would not unpack.
     */
    private static String answer(int hasNew, String words) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        gzip.write(words.getBytes("UTF-8"));
        gzip.close();
        String packed = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        return "{\"code\":1,\"hasNew\":" + hasNew + ",\"md5Code\":\"m5\",\"filterWords\":\"" + packed + "\"}";
    }

    // The answer is read as NetRequest reads it: the body into the bean, then the bean's own parse.
    private static SensitiveWordsInfo read(String body) {
        Response response = new ObjectRequest(0, SensitiveWordsInfo.class).createResponse();
        response.parse(body);
        ((Parser) response.getData()).parse(body);
        return (SensitiveWordsInfo) response.getData();
    }

    @Test
    public void wordListIsUnpackedKeptAndApplied() throws Exception {
        // hasNew 1 makes the bean take the packed list, and md5Code comes back exactly as sent.
        SensitiveWordsInfo info = read(answer(1, "[\"坏人\",\"广告位\",\"骗\"]"));
        assertEquals("m5", info.getMd5Code());
        // single-character words are dropped
        assertEquals(Arrays.asList("坏人", "广告位"), info.getFilterWords());

        // The bean is stored as its JSON form and rebuilt through BaseInfo.fromJson, so isValid is
        // checked on the reloaded copy rather than on the parsed one.
        LocalDataDao store = new LocalDataDao(new DatabaseHelper(RuntimeEnvironment.getApplication(), 3));
        store.saveSensitiveWord(info.toJson());
        SensitiveWordsInfo kept = BaseInfo.fromJson(store.getSensitiveWord(), SensitiveWordsInfo.class);
        store.close();
        assertTrue(kept.isValid());

        WordFilter filter = new WordFilter();
        filter.loadWords(kept.getFilterWords());
        // The text holds exactly one listed word, so one match is expected in this mode.
        assertEquals(1, filter.findWords("别做坏人", WordFilter.MATCH_MODE_FIRST).size());
    }

    @Test
    public void noNewWordsLeavesTheListAlone() throws Exception {
        // With hasNew 0 the packed list in the body is not taken, and getFilterWords stays null.
        assertEquals(null, read(answer(0, "[\"坏人\"]")).getFilterWords());
        SensitiveWordsInfo old = new SensitiveWordsInfo();
        // The pull time is set 49 hours back. The test shows only that this age makes the bean
        // invalid, not where the limit lies.
        old.setPullTime(System.currentTimeMillis() - 49 * 3600 * 1000L);
        assertFalse(old.isValid());
    }
}
