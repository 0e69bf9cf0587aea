/*
 * One download source, known here only by its source name.
 */
package com.ixvalix.movie.data.bean;

public class MovieDownloadSrcInfo extends BaseInfo {
    private String sourceName;

    public String getSourceName() {
        return sourceName;
    }
}
