/*
 * Reports client statistics to the legacy API under the "statistics" group. sendLogs turns a list
 * of LogData, each with its stat entries, into one nested JSON array that is posted as the single
 * "log" parameter. sendRequestLog posts the URL, parameters, status code and error code of one
 * request. Both build a CodeMsgRequest with the caller's tag, wrap it in a LegacyApiRequest and
 * use a SignedParams without a session, and neither sets a priority.
 */
package com.ixvalix.movie.data.api;

import com.ixvalix.common.utils.http.NetRequest;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.http.SignedParams;
import com.ixvalix.common.utils.net.request.CodeMsgRequest;
import com.ixvalix.movie.data.bean.LogData;
import com.ixvalix.movie.data.bean.LogStatisticsData;
import com.ixvalix.movie.data.http.LegacyApiRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatisticsRequests {

    /**
     * Produces [{logType, stat:[{rsid, pv, lt, fr, time, isNew, and pl and isAuto when
     * present}]}]. For example, two LogData holding 1 and 3 stat entries give an array of two
     * objects whose stat arrays have lengths 1 and 3. An empty list still posts an empty "log"
     * array.
     */
    public static void sendLogs(int tag, ResponseListener listener, ArrayList<LogData> logs) {

        // The try covers both building and posting. An exception thrown while building, such as
        // one from a null logs list, ends the call before anything is posted, and the listener is
        // not called from here.
        try {
            CodeMsgRequest request = new CodeMsgRequest(tag);
            NetRequest netRequest = new LegacyApiRequest(request);
            SignedParams signedParams = new SignedParams();
            JSONArray jsonLogArr = new JSONArray();
            int logCount = logs.size();
            for (int i = 0; i < logCount; i++) {
                JSONObject jsonLogObj = new JSONObject();
                LogData logDataInfo = logs.get(i);
                jsonLogObj.put("logType", logDataInfo.getLogType());
                JSONArray jsonStatArr = new JSONArray();
                // The size is read once before the loop, while getStat() is called again on each
                // pass to fetch entry j.
                int statCount=logDataInfo.getStat().size();
                for (int j = 0; j < statCount; j++) {
                    LogStatisticsData logStatistics = logDataInfo.getStat().get(j);
                    JSONObject statObj = new JSONObject();
                    statObj.put("rsid", logStatistics.getRsid());
                    statObj.put("pv", logStatistics.getPv());
                    statObj.put("lt", logStatistics.getLt());
                    statObj.put("fr", logStatistics.getFr());
                    // pl and isAuto are sent only together and only when pl is positive. A pl of 0
                    // or less leaves both keys out of the entry.
                    if (logStatistics.getPl() > 0) {
                        statObj.put("pl", logStatistics.getPl());
                        statObj.put("isAuto", logStatistics.getIsAuto());
                    }
                    statObj.put("time", logStatistics.getTime());
                    statObj.put("isNew", logStatistics.getIsNew());
                    jsonStatArr.put(statObj);
                }
                jsonLogObj.put("stat", jsonStatArr);
                jsonLogArr.put(jsonLogObj);
            }
            signedParams.put("log", jsonLogArr);
            netRequest.postWithParams("statistics", "stat_log", signedParams, listener);
        } catch (Exception e) {
            // Failures while building or sending the log are ignored.
        }
    }

    /**
     * Unlike sendLogs, this method has no try block, so any exception thrown while building or
     * posting reaches the caller.
     */
    public static void sendRequestLog(int tag, ResponseListener listener, String requestUrl,
                    String requestParameter, int statusCode, int errorCode) {
        CodeMsgRequest request = new CodeMsgRequest(tag);
        NetRequest netRequest = new LegacyApiRequest(request);
        SignedParams signedParams = new SignedParams();
        signedParams.put("requestUrl", requestUrl);
        signedParams.put("requestParameter", requestParameter);
        signedParams.put("statusCode", statusCode);
        signedParams.put("errorCode", errorCode);
        netRequest.postWithParams("statistics", "request_log", signedParams, listener);
    }

    
}
