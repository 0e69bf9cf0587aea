package com.emoji.parser;

/**
 * Stand-in for the emoji parser library under its other package name: the same parser as
 * com.emoji.core.EmojiParser (its Emoji type and getInstance() are inherited).
 */
public class EmojiParser extends com.emoji.core.EmojiParser {

    private EmojiParser() {
    }
}
