/*
 * Collects LogData entries; the constructor creates an empty list so getLogDatas() is not null
 * unless the setter is passed null.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class LogDataGroup extends BaseInfoGroup {
    private ArrayList<LogData> logDatas;
    public LogDataGroup(){
        logDatas = new ArrayList<LogData>();
    }
    
    public void setLogDatas(ArrayList<LogData> logDatas) {
        this.logDatas = logDatas;
    }

    public ArrayList<LogData> getLogDatas() {
        return logDatas;
    }
    
}
