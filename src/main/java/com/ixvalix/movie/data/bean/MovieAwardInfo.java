/*
 * An award carried only by its name, plus BaseInfo's code and msg.
 */
package com.ixvalix.movie.data.bean;

public class MovieAwardInfo extends BaseInfo {
    private String name;

    public String getName() {
        return name;
    }
}
