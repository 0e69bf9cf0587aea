/*
 * Holds personal and statistics data for resources in two forms: raw JSON objects that parse
 * fills, and string-keyed HashMaps that are filled only through their setters. parse reads the
 * personalData and statData members of the given JSON and keeps them as JSONObject, without
 * converting them into PersonalData or StatData.
 */
package com.ixvalix.movie.data.bean;

import com.ixvalix.common.utils.net.parse.Parser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源个性化数据
 */
public class ResourcePersonalData extends BaseInfo implements Parser {

    private JSONObject personalStr;
    private JSONObject statStr;

    private HashMap<String, PersonalData> personalData1;
    private HashMap<String, StatData> statData1;

    public HashMap<String, PersonalData> getPersonalData1() {
        return personalData1;
    }

    public void setPersonalData1(HashMap<String, PersonalData> personalData1) {
        this.personalData1 = personalData1;
    }

    public HashMap<String, StatData> getStatData1() {
        return statData1;
    }

    public void setStatData1(HashMap<String, StatData> statData1) {
        this.statData1 = statData1;
    }

    public JSONObject getPersonalStr() {
        return personalStr;
    }

    public void setPersonalStr(JSONObject personalStr) {
        this.personalStr = personalStr;
    }

    public JSONObject getStatStr() {
        return statStr;
    }

    public void setStatStr(JSONObject statStr) {
        this.statStr = statStr;
    }

    @Override
    public void parse(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            // optJSONObject yields null when the key is missing or its value is not an object.
            // Malformed input throws before either field is assigned, so both keep their earlier
            // values.
            personalStr = jo.optJSONObject("personalData");
            statStr = jo.optJSONObject("statData");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
