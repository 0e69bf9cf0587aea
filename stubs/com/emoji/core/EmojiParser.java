package com.emoji.core;

import android.app.AppGlobals;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.dbdfdfgf.dgfsdg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the emoji parser library (not served). It knows a small set of emojis, each
 * written in text as "[DsEmoji:NN]", and parse() shows each such alias as its picture.
 */
public class EmojiParser {

    /** The emoji names; the alias of name "01" is "[DsEmoji:01]". */
    public static final String[] NAMES = {"01", "02", "03", "04"};

    private static final int[] ICONS = {R.drawable.ds_emoji_01, R.drawable.ds_emoji_02,
            R.drawable.ds_emoji_03, R.drawable.ds_emoji_04};

    private static EmojiParser instance;

    private final List<Emoji> emojiList = new ArrayList<>();

    protected EmojiParser() {
        for (int i = 0; i < NAMES.length; i++) {
            emojiList.add(new Emoji(NAMES[i], ICONS[i]));
        }
    }

    public static synchronized EmojiParser getInstance() {
        if (instance == null) {
            instance = new EmojiParser();
        }
        return instance;
    }

    public static String alias(String name) {
        return "[DsEmoji:" + name + "]";
    }

    public List<Emoji> getEmojiList() {
        return emojiList;
    }

    public String[] getEmojiNames() {
        return NAMES;
    }

    public CharSequence parse(CharSequence text) {
        Context context = AppGlobals.getInitialApplication();
        SpannableString result = new SpannableString(text);
        String plain = text.toString();
        for (Emoji emoji : emojiList) {
            String alias = emoji.getAlias();
            for (int i = plain.indexOf(alias); i >= 0; i = plain.indexOf(alias, i + alias.length())) {
                result.setSpan(new ImageSpan(context, emoji.getResId()), i, i + alias.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

    public static class Emoji {
        private final String name;
        private final int resId;

        Emoji(String name, int resId) {
            this.name = name;
            this.resId = resId;
        }

        /** The text written for this emoji, its alias. */
        public String getAlias() {
            return alias(name);
        }

        public int getResId() {
            return resId;
        }
    }
}
