/*
 * Fetches personal and statistical data for a batch of resource ids through ResourceStatApi. On
 * success it turns the per-id JSON objects in the reply into PersonalData and StatData maps before
 * handing the response to the caller. The three entry points differ only in the numeric type
 * argument (1 or 3), the URL string passed and the key the listener is tracked under. Each
 * registers its listener with putCallback, and the inner listener takes it back with
 * removeCallback on both success and failure.
 */
package com.ixvalix.movie.data.manager;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.api.ResourceStatApi;
import com.ixvalix.movie.data.bean.PersonalData;
import com.ixvalix.movie.data.bean.ResourcePersonalData;
import com.ixvalix.movie.data.bean.StatData;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ResourceStatHandler extends RequestTracker {

    public ResourceStatHandler(MovieDataManager manager) {
        super(manager);
    }

    /*
     * 批量获取资源的个人数据与统计数据
     */
    public boolean fetchPersonalStat(int requestId, ResponseListener listener, final List<String> list) {
        // Sends type 1 with an empty URL string, and returns false without sending when
        // putCallback rejects the listener. The key is the same one fetchPersonalStatType3 uses,
        // so both register and remove their listener under one entry.
        final String requestType = "batch_resource_stat_personal_data";
        if (!putCallback(requestType, listener)) {
            return false;
        }
        ResourceStatApi.batchResourceStatPersonalData(requestId,
                new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        // The listener is removed before parsing. attachPersonalStats fills maps
                        // into the same ResourcePersonalData object, which is set back on the
                        // response, so the caller receives the enriched data.
                        ResponseListener rl = removeCallback(requestType);
                        ResourcePersonalData data = (ResourcePersonalData) response.getData();
                        data = attachPersonalStats(data, list);
                        response.setData(data);
                        if (rl != null) {
                            rl.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        ResponseListener rl = removeCallback(requestType);
                        if (rl != null) {
                            rl.onFailure(response);
                        }
                    }
                }, manager.accountInfo.getSessionId(),
                manager.accountInfo.getUserId(), list, 1, "");
        return true;
    }
    /*
     * 批量获取资源的个人数据与统计数据
     */
    public boolean fetchPersonalStatType3(int requestId, ResponseListener listener, final List<String> list) {
        // Identical to fetchPersonalStat except that it sends type 3.
        final String requestType = "batch_resource_stat_personal_data";
        if (!putCallback(requestType, listener)) {
            return false;
        }
        ResourceStatApi.batchResourceStatPersonalData(requestId,
                new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        ResponseListener rl = removeCallback(requestType);
                        ResourcePersonalData data = (ResourcePersonalData) response.getData();
                        data = attachPersonalStats(data, list);
                        response.setData(data);
                        if (rl != null) {
                            rl.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        ResponseListener rl = removeCallback(requestType);
                        if (rl != null) {
                            rl.onFailure(response);
                        }
                    }
                }, manager.accountInfo.getSessionId(),
                manager.accountInfo.getUserId(), list, 3, "");
        return true;
    }

    public boolean fetchPersonalStatWithTag(int requestId, ResponseListener listener, final List<String> list, final String requestUrl){
        // Appends list.toString() to the base key so requests for different id lists are tracked
        // apart, e.g. an ArrayList of a and b gives batch_resource_stat_personal_data[a, b]. A
        // null list throws NullPointerException here, before anything is sent.
        final String requestType = "batch_resource_stat_personal_data" + list.toString();
        if (!putCallback(requestType, listener)) {
            return false;
        }
        ResourceStatApi.batchResourceStatPersonalData(requestId,
                new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        ResponseListener rl = removeCallback(requestType);
                        ResourcePersonalData data = (ResourcePersonalData) response.getData();
                        data = attachPersonalStats(data, list);
                        response.setData(data);
                        if (rl != null) {
                            rl.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        ResponseListener rl = removeCallback(requestType);
                        if (rl != null) {
                            rl.onFailure(response);
                        }
                    }
                }, manager.accountInfo.getSessionId(),
                manager.accountInfo.getUserId(), list, 3, requestUrl);
        return true;
    }

    /**
     * Returns the same data object, and leaves it untouched when list is null or empty or data is
     * null. For each id it looks up an object under that id in getPersonalStr() and getStatStr().
     * Ids with no object are left out of the new maps rather than filled with defaults.
     */
    private ResourcePersonalData attachPersonalStats(ResourcePersonalData data, List<String> list) {
        if (list != null && list.size() > 0 && data != null) {
            HashMap<String, PersonalData> personalDataList1 = new HashMap<String, PersonalData>();
            HashMap<String, StatData> stateDataList1 = new HashMap<String, StatData>();
            for (int i = 0; i < list.size(); i++) {
                String rsid = list.get(i);

                if (data.getPersonalStr() != null) {
                    JSONObject jsonObject = data.getPersonalStr().optJSONObject(rsid);
                    if (jsonObject != null) {
                        PersonalData d = new PersonalData();

                        // optInt yields 0 for any field that is missing or cannot be read as a
                        // number, so an absent markState reads as 0.
                        d.setMarkState(jsonObject.optInt("markState"));
                        d.setWatchState(jsonObject.optInt("watchState"));
                        d.setBeenPraised(jsonObject.optInt("beenPraised"));
                        d.setBeenCollected(jsonObject.optInt("beenCollected"));
                        d.setValidState(jsonObject.optInt("validState"));
                        d.setIsTop(jsonObject.optInt("isTop"));
                        d.setFollowState(jsonObject.optInt("followState"));
                        d.setPoints(jsonObject.optInt("points"));
                        d.setFollowCommentNum(jsonObject.optInt("followCommentNum"));

                        // A duplicate id in list overwrites the earlier entry with an equal one,
                        // so the map holds one entry per distinct id.
                        personalDataList1.put(rsid, d);
                    }
                }

                // The stat lookup is independent of the personal one, so an id may appear in one
                // map and not in the other.
                if (data.getStatStr() != null) {
                    JSONObject jsonObject = data.getStatStr().optJSONObject(rsid);
                    if (jsonObject != null) {
                        StatData d = new StatData();

                        d.setPraiseNum(jsonObject.optInt("praiseNum"));
                        d.setCommentNum(jsonObject.optInt("commentNum"));
                        d.setReplyNum(jsonObject.optInt("replyNum"));
                        d.setValidState(jsonObject.optInt("validState"));
                        d.setIsTop(jsonObject.optInt("isTop"));
                        d.setOpinionNum(jsonObject.optInt("opinionNum"));
                        d.setJoinUserNum(jsonObject.optInt("joinUserNum"));
                        d.setRelatedUserNum(jsonObject.optInt("relatedUserNum"));
                        d.setMovieNum(jsonObject.optInt("movieNum"));
                        d.setFollowNum(jsonObject.optInt("followNum"));
                        d.setFansNum(jsonObject.optInt("fansNum"));
                        d.setBeenPraiseNum(jsonObject.optInt("beenPraiseNum"));
                        d.setHasBindMobile(jsonObject.optInt("hasBindMobile"));
                        d.setBeenChosenNum(jsonObject.optInt("beenChosenNum"));
                        d.setMarkMovieNum(jsonObject.optInt("markMovieNum"));
                        d.setShareNum(jsonObject.optInt("shareNum"));
                        d.setExpNum(jsonObject.optInt("expNum"));
                        d.setResourceNum(jsonObject.optInt("resourceNum"));

                        stateDataList1.put(rsid, d);
                    }
                }
            }
            // Both maps are set even when empty, e.g. ids none of which appear in the JSON yield
            // two empty maps.
            data.setPersonalData1(personalDataList1);
            data.setStatData1(stateDataList1);
        }

        return data;
    }
}
