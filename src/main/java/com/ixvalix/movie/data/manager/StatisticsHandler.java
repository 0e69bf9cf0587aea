/*
 * Collects usage statistics and network request logs in memory and uploads them through
 * StatisticsRequests. If an upload fails, it stores the logs in the manager's data store. The add
 * methods append to pendingLogs or pendingNetLogs, and importLogs loads stored batches into
 * logQueue. startReport schedules reportTask on the thread pool every 60 seconds, and each run
 * calls flushLogs. flushLogs moves pending logs into the upload queue, sends them unless an upload
 * is in flight, and resends each net log not yet acknowledged. stopReport only sets a flag that
 * ends the cycle after the next run.
 */
package com.ixvalix.movie.data.manager;

import com.ixvalix.common.utils.Logger;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.api.StatisticsRequests;
import com.ixvalix.movie.data.bean.LogData;
import com.ixvalix.movie.data.bean.LogDataGroup;
import com.ixvalix.movie.data.bean.LogNetData;
import com.ixvalix.movie.data.bean.LogStatisticsData;
import com.ixvalix.movie.util.PopupController;

import java.util.ArrayList;

public class StatisticsHandler extends RequestTracker {
    /**
     * Logs being sent or still waiting, including batches restored by importLogs. The list is
     * cleared only after a successful upload, so after a failure its logs are sent again on the
     * next flush.
     */
    private ArrayList<LogData> logQueue = new ArrayList<LogData>();
    /**
     * Logs moved from pendingLogs for the current upload. On failure only these, not the imported
     * ones, are written back to the data store as one JSON group.
     */
    private ArrayList<LogData> uploadingLogs = new ArrayList<LogData>();
    private ArrayList<LogData> pendingLogs = new ArrayList<LogData>();

    /**
     * Net logs handed to sendRequestLog. Entries marked reportOk are pruned when new net logs
     * arrive, and the others are resent on every flush.
     */
    private ArrayList<LogNetData> reportedNetLogs = new ArrayList<LogNetData>();
    private  ArrayList<LogNetData> pendingNetLogs = new ArrayList<LogNetData>();

    private boolean reporting = false;
    private boolean stopRequested = false;

    /**
     * Flushes first and only then decides whether to reschedule, so a stop request still lets one
     * final flush run before the chain ends.
     */
    private Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            Logger.log("Statistics", "do reportLog");
            flushLogs();
            if (stopRequested) {
                reporting = false;
                Logger.log("Statistics", "stopReport really");
            }
            if (reporting) {
                ThreadUtil.executeInPoolDelayed(reportTask, 60000L);
            }
        }
    };

    public StatisticsHandler(MovieDataManager manager) {
        super(manager);
    }

    /*
     * 导入本地日志
     */
    public void importLogs(ArrayList<String> localLogs) {
        // Each string is parsed as a LogDataGroup, and entries that parse to null or hold no logs
        // are skipped. Any restored logs trigger an immediate flushLogs rather than waiting for
        // the timer.
        int count = localLogs.size();
        for (int i = 0; i < count; i++) {
            LogDataGroup logDataGroup = LogDataGroup.fromJson(localLogs.get(i), LogDataGroup.class);
            if (logDataGroup != null && logDataGroup.getLogDatas() != null && logDataGroup.getLogDatas().size() > 0) {
                logQueue.addAll(logDataGroup.getLogDatas());
            }
        }
        if (logQueue.size() > 0) {
            flushLogs();
        }
    }

    /**
     * Empties every queue, including logs still waiting to upload, but leaves the reporting,
     * stopRequested and uploading flags as they are.
     */
    @Override
    public void clearData() {
        pendingLogs.clear();
        logQueue.clear();
        uploadingLogs.clear();
        pendingNetLogs.clear();
        reportedNetLogs.clear();
    }

    public void startReport() {
        // The reporting flag keeps a second chain from being scheduled, so calling startReport
        // twice schedules reportTask once. Clearing stopRequested afterwards also cancels a stop
        // that has not yet taken effect.
        if (!reporting) {
            reporting = true;
            ThreadUtil.executeInPoolDelayed(reportTask, 60000L);
            Logger.log("Statistics", "startReport");
        }
        stopRequested = false;
    }

    public void stopReport() {
        stopRequested = true;
        Logger.log("Statistics", "stopReport");
    }

    public void addLog(int logType, int fr, String rsid, int pv, int lt) {
        addLogAt(logType, fr, rsid, pv, lt, System.currentTimeMillis());
    }

    public void addLogAt(int logType, int fr, String rsid, int pv, int lt, long date) {

        int count = pendingLogs.size();
        LogData logData = null;
        for (int i = 0; i < count; i++) {
            logData = pendingLogs.get(i);
            if (logData != null && logData.getLogType() == logType) {
                break;
            }
        }

        logData = new LogData();
        logData.setLogType(logType);
        pendingLogs.add(logData);

        LogStatisticsData logStatisticsData = null;

        int size = (logData.getStat() != null) ? logData.getStat().size() : 0;
        for (int i = 0; i < size; i++) {
            LogStatisticsData tmp = logData.getStat().get(i);
            if (tmp.getFr() == fr && tmp.getRsid().equals(rsid)) {
                logStatisticsData = tmp;
            }
        }

        if (logStatisticsData == null) {
            logStatisticsData = new LogStatisticsData();
            logData.getStat().add(logStatisticsData);
        }

        logStatisticsData.setFr(fr);
        logStatisticsData.setRsid(rsid);
        // pv is added as given, while lt is divided by 1000 with integer division first, so 2500
        // adds 2 and 999 adds 0.
        logStatisticsData.setPv(logStatisticsData.getPv() + pv);
        logStatisticsData.setLt(logStatisticsData.getLt() + lt / 1000);
        logStatisticsData.setTime(date);

        if (PopupController.isEarlyLaunch()) {
            logStatisticsData.setIsNew(1);
        } else {
            logStatisticsData.setIsNew(0);
        }
    }

    public void addAutoLog(int logType, int fr, String rsid, int pv, int lt, int pl, int isAuto) {
        addAutoLogAt(logType, fr, rsid, pv, lt, pl, isAuto, System.currentTimeMillis());
    }

    public void addAutoLogAt(int logType, int fr, String rsid, int pv, int lt, int pl, int isAuto, long date) {

        // Reuses the first pending LogData with the same logType, creating one when none exists. A
        // new stat entry is then always appended, so auto logs are never merged with earlier ones.
        int count = pendingLogs.size();
        LogData logData = null;
        for (int i = 0; i < count; i++) {
            LogData tmp = pendingLogs.get(i);
            if (tmp.getLogType() == logType) {
                logData = tmp;
                break;
            }
        }
        if (logData == null) {
            logData = new LogData();
            logData.setLogType(logType);
            pendingLogs.add(logData);
        }

        LogStatisticsData logStatisticsData = null;
        int size = (logData.getStat() != null) ? logData.getStat().size() : 0;
        if (size == 0) {
            logStatisticsData = new LogStatisticsData();
            logData.getStat().add(logStatisticsData);
        } else {
            // 每条记录都单独添加，不做累加
            logStatisticsData = new LogStatisticsData();
            logData.getStat().add(logStatisticsData);
        }

        logStatisticsData.setFr(fr);
        logStatisticsData.setRsid(rsid);
        logStatisticsData.setPv(logStatisticsData.getPv() + pv);
        logStatisticsData.setLt(logStatisticsData.getLt() + lt / 1000);
        // pl is divided by 1000 the same way as lt, e.g. pl 4500 adds 4.
        logStatisticsData.setPl(logStatisticsData.getPl() + pl / 1000);
        logStatisticsData.setIsAuto(isAuto);
        logStatisticsData.setTime(date);
    }

    /**
     * Only queues the net log; it is first sent on the next flushLogs.
     */
    public void addNetLog(final String requestUrl, final String requestParameter, final int statusCode, final int errorCode) {
        final LogNetData netLog = new LogNetData();
        netLog.setRequestUrl(requestUrl);
        netLog.setRequestParameter(requestParameter);
        netLog.setStatusCode(statusCode);
        netLog.setErrorCode(errorCode);

        pendingNetLogs.add(netLog);
    }

    /**
     * Set once sendLogs is issued and reset in both callbacks. While it is true, flushLogs does
     * nothing at all, including net log sending.
     */
    private boolean uploading = false;

    private void flushLogs() {
        if (!uploading) {
            if (pendingLogs.size() > 0) {
                // Pending logs join both lists, so a successful upload clears them, and a failed
                // one persists just this cycle's logs.
                logQueue.addAll(pendingLogs);
                uploadingLogs.addAll(pendingLogs);
                pendingLogs.clear();
            }
            if (logQueue.size() > 0) {
                StatisticsRequests.sendLogs(0,
                    new ResponseListener() {
                        @Override
                        public void onSuccess(Response response) {
                            uploading = false;
                            logQueue.clear();
                            uploadingLogs.clear();
                            // After success, the stored copies are cleared from the data store on
                            // the worker thread, since the uploaded queue included any imported
                            // batches.
                            ThreadUtil.postToWorker(new Runnable() {
                                @Override
                                public void run() {
                                    manager.getDataStore().clearStatistics();
                                }
                            });
                        }

                        @Override
                        public void onFailure(Response response) {
                            uploading = false;
                            if (uploadingLogs.size() > 0) {
                                LogDataGroup logDataGroup = new LogDataGroup();
                                logDataGroup.setLogDatas(uploadingLogs);
                                final String json = logDataGroup.toJson();
                                uploadingLogs.clear();
                                ThreadUtil.postToWorker(new Runnable() {
                                    @Override
                                    public void run() {
                                        manager.getDataStore().addStatistic(json);
                                    }
                                });
                            }
                        }
                    }, logQueue);
                uploading = true;
            }

            if (pendingNetLogs.size() > 0) {
                // Acknowledged net logs are pruned only when new ones are pending. The new ones
                // are then appended and cleared from pendingNetLogs.
                ArrayList<LogNetData> tempReportedNetLogs = new ArrayList<LogNetData>();
                for(int i = 0, len = reportedNetLogs.size();i<len;++i) {
                    if (reportedNetLogs != null && reportedNetLogs.get(i) != null && reportedNetLogs.get(i).isReportOk()) {
                        tempReportedNetLogs.add(reportedNetLogs.get(i));
                    }
                }
                if (tempReportedNetLogs.size()>0) {
                    reportedNetLogs.removeAll(tempReportedNetLogs);
                }
                reportedNetLogs.addAll(pendingNetLogs);
                pendingNetLogs.clear();
            }
            // Each net log not yet marked reportOk is sent again on every flush until a success
            // callback marks it. Failures are ignored and retried on the next flush.
            for(int i = 0, len = reportedNetLogs.size();i<len;++i){
                final LogNetData netLog = reportedNetLogs.get(i);
                if (netLog != null && !netLog.isReportOk()) {
                    StatisticsRequests.sendRequestLog(0,
                            new ResponseListener() {
                                @Override
                                public void onSuccess(Response response) {
                                    netLog.setReportOk(true);
                                }

                                @Override
                                public void onFailure(Response response) {
                                }
                            }, netLog.getRequestUrl(), netLog.getRequestParameter(), netLog.getStatusCode(), netLog.getErrorCode());
                }
            }
        }
    }
}
