/*
 * Holds the per-type update flags for the daily recommendation and answers whether any of them
 * report new content. Both hasUpdate methods scan dailyRecmdCheckList in order, skip null items
 * and stop at the first match whose flag equals 1. A null list means no update.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

/**
 * com.ixvalix.movie.data.bean  MovieRecommendDailyDataUpdateInfo
 * 推荐日刊版本更新信息
 */
public class MovieRecommendDailyDataUpdateInfo extends BaseInfo {

    /**
     * Each item carries a type and an update flag, and only a flag of exactly 1 counts as an
     * update.
     */
    private ArrayList<MovieRecommendDailyDataUpdateItemInfo> dailyRecmdCheckList;//版本信息列表

    public void setDailyRecmdCheckList(ArrayList<MovieRecommendDailyDataUpdateItemInfo> dailyRecmdCheckList) {
        this.dailyRecmdCheckList = dailyRecmdCheckList;
    }

    public ArrayList<MovieRecommendDailyDataUpdateItemInfo> getDailyRecmdCheckList() {
        return dailyRecmdCheckList;
    }
    
    public boolean hasUpdate(){
        
        if(null == dailyRecmdCheckList){
            return false;
        }
        
        MovieRecommendDailyDataUpdateItemInfo itemInfo = null;
        for (int i = 0, count = dailyRecmdCheckList.size(); i < count; i++) {
            itemInfo = dailyRecmdCheckList.get(i);
            if(null != itemInfo){
                // 只检查类型 0 到 5 的数据
                if(itemInfo.getType() >= 0 && itemInfo.getType() <= 5){
                    // This check is reached only for types 0 to 5. So {type 6, flag 1} followed by
                    // {type 2, flag 0} returns false.
                    if(1 == itemInfo.getHasUpdate()){
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
    
    /**
     * have update
     * @return
     */
    public boolean hasUpdate(int type) {
        if(null == dailyRecmdCheckList){
            return false;
        }
        
        MovieRecommendDailyDataUpdateItemInfo itemInfo = null;
        for (int i = 0, count = dailyRecmdCheckList.size(); i < count; i++) {
            itemInfo = dailyRecmdCheckList.get(i);
            if(null != itemInfo){
                // Unlike the no-argument form, any type can match here, including types outside 0
                // to 5.
                if(itemInfo.getType() == type && 1 == itemInfo.getHasUpdate()){
                   return true;
                }
            }
        }
        return false;
    }
    
}
