/*
 * A paged list of AdvertisementInfo with inherited paging fields; the list is null until set.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

public class AdvertisementInfoGroup extends BaseInfoGroup {
    private List<AdvertisementInfo> adList;

    public List<AdvertisementInfo> getAdList() {
        return adList;
    }

    public void setAdList(List<AdvertisementInfo> adList) {
        this.adList = adList;
    }
}
