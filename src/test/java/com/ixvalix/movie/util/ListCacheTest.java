/*
 * Checks the list cache round trip through external storage. With storage mounted, a written list
 * reads back equal and an unknown key reads null. With storage removed, writing returns false and
 * reading returns null. ShadowEnvironment sets the storage state before each test touches the
 * cache.
 */
package com.ixvalix.movie.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListCacheTest {

    @Test
    public void listWrittenToStorageIsReadBack() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<String> words = new ArrayList<>(Arrays.asList("film", "topic"));
        assertTrue(new ListCacheWriter<String>().writeList("words", words));
        assertEquals(words, new ListCacheReader<String>().readList("words"));
        assertNull(new ListCacheReader<String>().readList("missing"));
    }

    @Test
    public void nothingIsCachedWithoutStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(new ListCacheWriter<String>().writeList("words", new ArrayList<String>()));
        assertNull(new ListCacheReader<String>().readList("words"));
    }
}
