/*
 * Wraps a single EternalUrlInfo value in the field externalLinkInfo, with plain accessors.
 */
package com.ixvalix.movie.data.bean;

public class ExternalLinkInfo extends BaseInfo {

    private EternalUrlInfo externalLinkInfo;

    public EternalUrlInfo getExternalLinkInfo() {
        return externalLinkInfo;
    }

    public void setExternalLinkInfo(EternalUrlInfo externalLinkInfo) {
        this.externalLinkInfo = externalLinkInfo;
    }
}
