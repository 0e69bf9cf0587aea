/*
 * Finds occurrences of a loaded word list in text with a character trie built from nested
 * HashMaps. loadWords builds a new trie into the static buildingTrie and then publishes it as
 * wordTrie, which findWords reads through matchLength. Both fields are static, so all instances
 * share one word list, and loadWords must run before any search. findWords walks the text left to
 * right, asks matchLength for the length of a word starting at each index and jumps past each hit.
 */
package com.ixvalix.movie.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class WordFilter {

    public static HashMap wordTrie;
    public static HashMap buildingTrie;
    public static int MATCH_MODE_FIRST = 1;// 命中一个词就算数
    public static int MATCH_MODE_ALL = 2; // 统计出现的所有词 通常会比较耗时


    public void loadWords(ArrayList<String> words) {
        buildTrie(words);
        wordTrie = buildingTrie;
    }

    private void buildTrie(ArrayList<String> words) {
        HashMap inner;
        // Each node maps a Character to its child node, plus the String key isEnd set to "0" or
        // "1"; the boxed Character keys cannot collide with that String key, and the root has no
        // isEnd entry.
        buildingTrie = new HashMap(words.size());
        for (String word : words) {
            inner = buildingTrie;
            for (int i = 0; i < word.length(); i++) {
                char c = word.charAt(i);

                HashMap parent = (HashMap) inner.get(c);
                if (parent != null) {
                    inner = parent;
                } else {
                    HashMap newMap = new HashMap();
                    newMap.put("isEnd", "0");
                    inner.put(c, newMap);
                    inner = newMap;
                }
                // Marking the end after the lookup means a word that is a prefix of an earlier
                // one, such as ab after abc, still sets an existing node to "1".
                if (i == word.length() - 1) {
                    inner.put("isEnd", "1");
                }
            }
        }
    }

    /**
     * @param str  需要检测的字符串 * @param mode 词判断模式，第一个命中模式或所有都命中模式 * @return 命中的词
     */
    public Set<String> findWords(String str, int mode) {
        Set<String> keywords = new HashSet<String>();
        if (!TextUtils.isEmpty(str)) {
            int length;
            for (int i = 0; i < str.length(); i++) {
                length = matchLength(str, i, mode);
                if (length > 0) {
                    keywords.add(str.substring(i, i + length));
                    // Moves to the last matched character so the loop increment lands just after
                    // the hit, so matches never overlap; a word found twice is stored once in the
                    // set.
                    i = i + length - 1;
                }
            }
        }
        return keywords;
    }

    private int matchLength(String str, int beginIndex, int mode) {
        boolean isFound = false; // 是否命中
        char word;
        // The walk starts from the published wordTrie.
        HashMap tree = wordTrie;
        int matchlength = 0; // 词长
        int endLength = 0;
        for (int i = beginIndex; i < str.length(); i++) {
            word = str.charAt(i);
            tree = (HashMap) tree.get(word);
            if (tree != null) {
                matchlength++;
                if ("1".equals(tree.get("isEnd"))) {
                    isFound = true;
                    endLength = matchlength;
                    // In first mode stops at the shortest word ending; otherwise keeps going, and
                    // the length reported is that of the longest word ending on the path.
                    if (MATCH_MODE_FIRST == mode) {
                        break;
                    }
                }
            } else {
                break;
            }
        }
        // Only a path that reached a word end counts: with words ab and abc and text xabd, the
        // walk from index 1 passes ab (endLength 2) and then fails at d, returning 2; with abc
        // alone it returns 0.
        matchlength = endLength;
        if (matchlength < 2 || !isFound) { // 小于2个字符，或没有命中
            matchlength = 0;
        }
        return matchlength;
    }
}
