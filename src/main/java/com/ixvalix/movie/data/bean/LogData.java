/*
 * Packs one log entry: an int type and a list of statistics records.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

/**
 * 埋点日志包
 */
public class LogData extends BaseInfo {
    private int logType;//日志类型
    private ArrayList<LogStatisticsData> stat;//统计数据

    /**
     * Creates an empty list up front so callers can add records without a null check, unless
     * setStat later replaces it with null.
     */
    public LogData(){
        stat = new ArrayList<LogStatisticsData>();
    }
    
    public void setLogType(int logType) {
        this.logType = logType;
    }

    public int getLogType() {
        return logType;
    }

    public void setStat(ArrayList<LogStatisticsData> stat) {
        this.stat = stat;
    }

    public ArrayList<LogStatisticsData> getStat() {
        return stat;
    }
}
