/*
 * An import answer: importState and isDeny as raw ints, with loginUrl and url as strings. No value
 * here is checked or interpreted.
 */
package com.ixvalix.movie.data.bean;

public class MovieImportInfo extends BaseInfo {
    private int importState;
    private int isDeny;
    private String loginUrl;
    private String url;

    public int getImportState() {
        return importState;
    }

    public int getIsDeny() {
        return isDeny;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getUrl() {
        return url;
    }
}
