/*
 * A label that holds a single word, plus BaseInfo's code and msg.
 */
package com.ixvalix.movie.data.bean;

public class MovieLableInfo extends BaseInfo {
    private String word;

    public String getWord() {
        return word;
    }
}
