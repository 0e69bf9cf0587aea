package com.ixvalix.movie.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class WordFilterTest {

    @Test
    public void commentsAreCheckedAgainstTheLoadedWords() {
        WordFilter filter = new WordFilter();
        // 坏人 is a prefix of 坏人坏事, so 坏人坏事 is never in the result. 骗 is loaded, yet one character
        // long. The set comparison ignores order.
        filter.loadWords(new ArrayList<String>(Arrays.asList("坏人", "坏人坏事", "骗", "广告位")));

        // The comment box checks in first-hit mode: the shortest word wins, each hit once.
        assertEquals(new HashSet<String>(Arrays.asList("坏人", "广告位")),
                filter.findWords("他是坏人坏事做尽，还卖广告位，坏人", WordFilter.MATCH_MODE_FIRST));
        // Single-character words never count, and clean or empty text finds nothing.
        assertTrue(filter.findWords("别骗我", WordFilter.MATCH_MODE_FIRST).isEmpty());
        assertTrue(filter.findWords("", WordFilter.MATCH_MODE_FIRST).isEmpty());
    }
}
