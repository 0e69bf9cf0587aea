/*
 * Replaces characters outside the XML-allowed ranges with hexadecimal character references, and
 * turns such references back into characters. escapeXml scans once and returns the same string
 * object when nothing needs escaping; otherwise it copies char by char. unescapeXml collects each
 * distinct reference with its decoded char in a map, then replaces every occurrence of each.
 * trimNewlines strips surrounding whitespace and line breaks.
 */
package com.ixvalix.common.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 这里的设计原理是 &#x + 16进制数 + ;
 * 只这样编码16进制的字符（U+0000-U+FFFF）
 */
public class XmlUtil {
    /**
     * 包含非法的Xml字符
     *
     * @param string String
     * @return boolean
     */
    private static final boolean containsInvalidChar(String string) {
        if (null == string) return false;
        for (int i = 0; i < string.length(); i++) {
            if (isInvalidXmlChar(string.charAt(i))) return true;
        }
        return false;
    }

    /**
     * 非法的Xml字符
     *
     * @param c char
     * @return boolean
     */
    private static final boolean isInvalidXmlChar(char c) {
        // Allowed are 0x20 to 0xD7FF and 0xE000 to 0xFFFD. Tab, newline and carriage return are
        // reported invalid, so "\n" (0x0A) is escaped to "&#xa;". Each half of a surrogate pair is
        // also invalid, so a character above U+FFFF becomes two references.
        if ((c >= 0X0020 && c <= 0XD7FF)
                || (c >= 0XE000 && c <= 0XFFFD)) {
            return false;
        }
        return true;
    }

    /**
     * 转换成字符参照（具体方案也可以使用现成的，如：apache common-lang中StringEscapeUtils）
     *
     * @param c char
     * @return String
     */
    private static final String toCharRef(char c) {
        // Hex digits are lower case with no padding, e.g. char 0x1F becomes "&#x1f;".
        return "&#x" + Integer.toHexString(c) + ";";
    }

    /**
     * 编码
     *
     * @param string String
     * @return String
     */
    public static final String escapeXml(String string) {
        if (containsInvalidChar(string)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < string.length(); i++) {
                char c = string.charAt(i);
                if (isInvalidXmlChar(c)) {
                    builder.append(toCharRef(c));
                } else {
                    builder.append(c);
                }
            }
            return builder.toString();
        }
        return string;
    }

    /**
     * 包含字符参照
     *
     * @param string String
     * @return boolean
     */
    private static final boolean containsCharRef(String string) {
        // String.matches must match the whole string, hence the leading and trailing ".*".
        return string == null ? false : string.matches(".*&#x[0-9a-zA-Z]+;.*");
    }

    /**
     * 解码
     *
     * @param string String
     * @return String
     */
    public static final String unescapeXml(String string) {
        if (containsCharRef(string)) {
            Pattern pattern = Pattern.compile(".*(&#x[0-9a-zA-Z]+;).*");
            // Splitting on "&#x" and putting the prefix back gives fragments that each start with
            // at most one reference, so the pattern finds that one.
            String[] categories = string.split("&#x");
            for (int i = 0; i < categories.length; i++)
                categories[i] = "&#x" + categories[i];
            Map<String, Character> map = new HashMap<>();//处理重复匹配造成的重复替换
            for (int i = 0; i < categories.length; i++) {
                Matcher matcher = pattern.matcher(categories[i]);
                if (matcher.find()) {
                    String category = matcher.group(1);
                    // The "&#x" prefix and the ";" are cut off and the rest is read as
                    // hexadecimal: "&#x41;" gives 0x41, 'A'. The character class also allows
                    // non-hex letters, and "&#xzz;" makes parseInt throw NumberFormatException.
                    // The cast keeps only the low 16 bits.
                    char ch = (char)Integer.parseInt(category.substring(3, category.length() - 1), 16);
                    map.put(category, ch);
                }
            }
            // Keys are distinct, so each reference text is replaced once, in HashMap iteration
            // order.
            for (String category : map.keySet()) {
                char ch = map.get(category);
                string = string.replace(category, new String(new char[]{ ch }));
            }
        }
        return string;
    }

    public static String trimNewlines(String str) {
        // trim() removes leading and trailing chars up to U+0020, which includes '\r' and '\n'; a
        // null str throws NullPointerException.
        String trim = str.trim();
        int st = 0;
        int len = trim.length();
        int en = len - 1;
        while (st <= en && (trim.charAt(st) == '\r' || trim.charAt(st) == '\n')) {
            st++;
        }
        while (st <= en && (trim.charAt(en) == '\r' || trim.charAt(en) == '\n')) {
            en--;
        }
        return st != 0 || en != len - 1 ? trim.substring(st, en - st + 1) : trim;
    }
}
