package com.common.app;

import com.emoji.core.EmojiParser;

/**
 * Stand-in for the emoji library's runtime constants (not served): the aliases of the emojis
 * the parser knows.
 */
public class AppRuntime {

    public static final String[] EMOJI_STRING_ARRAY = new String[EmojiParser.NAMES.length];

    static {
        for (int i = 0; i < EmojiParser.NAMES.length; i++) {
            EMOJI_STRING_ARRAY[i] = EmojiParser.alias(EmojiParser.NAMES[i]);
        }
    }
}
