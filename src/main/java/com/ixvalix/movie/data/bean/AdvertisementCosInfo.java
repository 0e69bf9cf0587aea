/*
 * Holds an ad's charge type and unit price as plain ints, with no unit or range check.
 */
package com.ixvalix.movie.data.bean;

public class AdvertisementCosInfo extends BaseInfo {

    private int costType;//收费类型
    private int unitPrice;//收费价格

    public int getCostType() {
        return costType;
    }

    public void setCostType(int costType) {
        this.costType = costType;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }
}
