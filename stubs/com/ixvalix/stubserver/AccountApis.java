package com.ixvalix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixvalix.common.utils.NameUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.ixvalix.stubserver.Store.id;
import static com.ixvalix.stubserver.Store.l;
import static com.ixvalix.stubserver.Store.o;

/**
 * Stand-in for the app's HTTP API: accounts and SMS codes, app dictionary and version, users and
 * their relations, messages, upload tokens, feedback, statistics and ads.
 */
final class AccountApis extends Apis {
    private final Random random = new Random();
    private final Map<String, String> resetTokens = new java.util.HashMap<>();

    AccountApis(Store s) {
        super(s);
    }

    @Override
    JsonObject handle(String action, Req r) {
        JsonObject me = s.get("users", r.me);
        switch (action) {
            // ---- account ----
            case "register_by_mobile": {
                if (!codeOk(r.s("mobile"), r.s("validateCode"))) {
                    return fail(5, "Wrong verification code");
                }
                JsonObject u = byMobile(r.s("mobile"));
                if (u != null) {
                    return ok("hasExisted", 1);
                }
                u = newUser("User" + tail(r.s("mobile")), 1);
                u.addProperty("mobile", r.s("mobile"));
                u.addProperty("passwd", r.s("passwd"));
                JsonObject a = account(u);
                a.addProperty("hasExisted", 0);
                return a;
            }
            case "login_by_mobile": {
                JsonObject u = byMobile(r.s("mobile"));
                if (u == null || !passwd(u).equals(r.s("passwd"))) {
                    return fail(101, "Wrong mobile number or password");
                }
                return account(u);
            }
            case "login_by_openid": {
                String openId = r.i("accountType", 0) + ":" + r.s("account");
                JsonObject u = null;
                for (JsonObject x : s.list("users")) {
                    if (openIds(x).has(openId)) {
                        u = x;
                    }
                }
                if (u == null) {
                    u = newUser(r.s("nickname").isEmpty() ? "User" + tail(r.s("account")) : r.s("nickname"), r.i("accountType", 2));
                    u.addProperty("gender", r.i("gender", 0));
                    u.addProperty("personalitySignature", r.s("personalitySignature"));
                    if (!r.s("originalPortraitUrl").isEmpty()) {
                        u.addProperty("portraitUrl", r.s("originalPortraitUrl"));
                    }
                    openIds(u).add(openId, accountOf(r));
                }
                return account(u);
            }
            case "check_and_update_sessionid":
                return ok("sessionId", Store.s(me, "sessionId"));
            case "get_im_userId":
                return ok("imUserId", "im" + r.me);
            case "binding_mobile":
            case "update_binding_mobile": {
                String mobile = r.has("curMobile") ? r.s("curMobile") : r.s("mobile");
                if (r.has("oldMobile") && !r.s("oldMobile").equals(Store.s(me, "mobile"))) {
                    return fail(6, "The old number is not this account's");
                }
                if (!codeOk(mobile, r.s("validateCode"))) {
                    return fail(5, "Wrong verification code");
                }
                JsonObject other = byMobile(mobile);
                if (other != null && other != me) {
                    return fail(6, "This number is bound to another account");
                }
                me.addProperty("mobile", mobile);
                if (!r.s("passwd").isEmpty()) {
                    me.addProperty("passwd", r.s("passwd"));
                }
                return judged(r.me, r.me);
            }
            case "pre_check_merge_account_info": {
                JsonObject other = null;
                for (JsonObject x : s.list("users")) {
                    if (openIds(x).has(r.i("accountType", 0) + ":" + r.s("openId")) && x != me) {
                        other = x;
                    }
                }
                return ok("status", other == null ? 0 : 1, "info", other == null ? "" : "This account is already in use",
                        "userInfo", other == null ? null : s.user(id(other), r.me));
            }
            case "pre_check_bind_mobile": {
                JsonObject other = byMobile(r.s("mobile"));
                boolean taken = other != null && other != me;
                return ok("status", taken ? 1 : 0, "info", taken ? "This number is bound to another account" : "",
                        "userInfo", taken ? s.user(id(other), r.me) : null);
            }
            case "binding_platform_account":
                openIds(me).add(r.i("accountType", 0) + ":" + r.s("account"), accountOf(r));
                return ok();
            case "unbundling_platform_account": {
                for (String k : new ArrayList<>(openIds(me).keySet())) {
                    if (k.startsWith(r.i("accountType", 0) + ":")) {
                        openIds(me).remove(k);
                    }
                }
                return ok();
            }
            case "list_binding_platform_info": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonElement> e : openIds(me).entrySet()) {
                    list.add(e.getValue());
                }
                return ok("platformInfoList", list);
            }
            case "logout":
                if (me != null) {
                    me.addProperty("sessionId", session());
                }
                return ok();
            case "get_reset_passwd_validate_token": {
                if (!codeOk(r.s("mobile"), r.s("validateCode")) || byMobile(r.s("mobile")) == null) {
                    return fail(5, "Wrong verification code");
                }
                String token = session();
                resetTokens.put(r.s("mobile"), token);
                return ok("token", token);
            }
            case "reset_passwd": {
                JsonObject u = byMobile(r.s("mobile"));
                if (u == null || !r.s("token").equals(resetTokens.remove(r.s("mobile")))) {
                    return fail(5, "The reset has expired, please ask for a new code");
                }
                u.addProperty("passwd", r.s("passwd"));
                return ok();
            }
            case "report_push_token":
                if (me != null) {
                    me.addProperty("pushToken", r.s("pushToken"));
                }
                return ok();
            // ---- common ----
            case "get_validate_code": {
                String code = String.format("%06d", random.nextInt(1000000));
                s.smsCodes.put(r.s("mobile"), code);
                System.out.println("[stub-api] SMS code for " + r.s("mobile") + ": " + code);
                return ok();
            }
            case "list_app_dictionary":
                return ok("appDictionaryList", s.seed.get("dictionary"));
            case "check_version": {
                JsonObject v = s.seed.getAsJsonObject("version").deepCopy();
                v.addProperty("hasNew", l(v, "versionCode") > r.l("versionCode") ? 1 : 0);
                v.addProperty("updateType", l(v, "hasNew") == 1 ? l(v, "updateType") : 0);
                v.addProperty("code", 1);
                v.addProperty("msg", "ok");
                return v;
            }
            case "list_filter_words":
                return filterWords(r);
            case "feedback":
                s.feedback.add(o("userId", r.me, "contact", r.s("contact"), "category", r.s("category"), "content", r.s("content")));
                return ok();
            case "get_validate_host":
                return ok("host", s.host);
            case "list_validate_third_hosts": {
                JsonArray hosts = new JsonArray();
                hosts.add(s.host);
                return ok("hosts", hosts);
            }
            case "get_external_url_data":
                return ok("externalLinkInfo", o("type", "web", "title", r.s("externalUrl"), "author", "",
                        "imgUrl", "", "mediaUrl", r.s("externalUrl")));
            case "batch_get_upload_token": {
                JsonArray tokens = new JsonArray();
                for (int i = 0; i < Math.max(1, r.i("num", 1)); i++) {
                    tokens.add(UploadServer.token());
                }
                return ok("uploadTokenList", tokens, "fileHost", UploadServer.fileHost());
            }
            // ---- user ----
            case "list_grade": {
                JsonArray grades = new JsonArray();
                for (int g = 0; g < s.seed.getAsJsonArray("grades").size(); g++) {
                    grades.add(o("grade", g, "gradeName", s.gradeName(g)));
                }
                return ok("gradeList", grades);
            }
            case "get_grade_detail":
                return ok("gradeDetail", gradeDetail(me));
            case "user_operate_notice":
                return ok("userOperate", o("ruleType", 1, "ruleValue", 0, "operateIntro", "", "grade", l(me, "grade")));
            case "check_nickname_exsit": {
                boolean taken = false;
                for (JsonObject u : s.list("users")) {
                    taken |= u != me && Store.s(u, "nickname").equals(r.s("nickname"));
                }
                return ok("hasExisted", taken ? 1 : 0);
            }
            case "save_user_info": {
                for (String k : new String[] {"nickname", "birthday", "province", "city", "personalitySignature"}) {
                    if (r.has(k)) {
                        me.addProperty(k, r.s(k));
                    }
                }
                me.addProperty("gender", r.i("gender", (int) l(me, "gender")));
                me.addProperty("regProgress", 2);
                if (!r.s("portraitUri").isEmpty()) {
                    me.addProperty("portraitUrl", r.s("portraitUri").startsWith("http") ? r.s("portraitUri")
                            : "http://file." + s.host + "/" + r.s("portraitUri"));
                }
                return ok();
            }
            case "get_self_real_user_info":
                return ok("userInfo", s.user(r.me, r.me));
            case "get_user_detail_info": {
                JsonObject u = s.user(r.target(), r.me);
                return u == null ? missing("user") : ok("userInfo", u);
            }
            case "list_user_dynamic":
                return page(r, "dynamicDataList", activity(r.target(), false), x -> dynamic(x, r.me));
            case "list_user_comment_dynamic":
                return page(r, "dynamicDataList", activity(r.target(), true), x -> dynamic(x, r.me));
            case "list_my_topic_combine_info": {
                List<JsonObject> topics = s.find("topics", t -> l(t, "authorId") == r.me);
                List<JsonObject> opus = s.find("opus", t -> l(t, "authorId") == r.me);
                int n = r.i("count", 3);
                return ok("hasTopicInfo", topics.isEmpty() ? 0 : 1, "hasOpusInfo", opus.isEmpty() ? 0 : 1,
                        "topicDataGroup", ok("dynamicDataList", Store.map(firstN(topics, n), t -> o("type", 3, "topicData", s.topic(t, r.me))),
                                "startIndex", 0, "hasMore", topics.size() > n ? 1 : 0),
                        "opusDataGroup", ok("dynamicDataList", Store.map(firstN(opus, n), t -> o("type", 4, "opinionData", s.opus(t, r.me))),
                                "startIndex", 0, "hasMore", opus.size() > n ? 1 : 0));
            }
            case "list_my_topic_info":
                return page(r, "dynamicDataList", s.find("topics", t -> l(t, "authorId") == r.me), t -> o("type", 3, "topicData", s.topic(t, r.me)));
            case "list_my_topic_opinion_info":
                return page(r, "dynamicDataList", s.find("opus", t -> l(t, "authorId") == r.me), t -> o("type", 4, "opinionData", s.opus(t, r.me)));
            case "sign_in": {
                if (r.me == 0) {
                    // a guest has nothing to sign in
                    return ok();
                }
                // one sign-in a day; the count runs on while each day follows the last
                int count = s.signIns.containsKey(r.me) ? s.signIns.get(r.me) : 0;
                Set<String> days = Store.setOf(s.signDays, r.me);
                boolean today = days.contains(Store.day(0));
                if (!today) {
                    count = days.contains(Store.day(-1)) ? count + 1 : 1;
                    s.signIns.put(r.me, count);
                    days.add(Store.day(0));
                }
                return ok("userOperate", o("ruleType", 1, "ruleValue", today ? 0 : 5, "operateIntro", today ? "" : "Signed in: +5",
                        "grade", l(me, "grade")),
                        "userSignInfo", o("signInCount", count, "totalSignInCount", count, "signInRule", "5 points a day"));
            }
            case "list_user_oper_movie_stat": {
                List<JsonObject> movies = s.rows("movies", new ArrayList<>(s.marksOf(r.target()).keySet()));
                List<JsonObject> sheets = s.find("sheets", x -> l(x, "authorId") == r.target()
                        || s.collectsOf(r.target()).contains("sheet:" + id(x)));
                return ok("userOperMovieStatVo", o("userCollectionMovieData", o("movieList", Store.map(movies, s::intro),
                        "collectionNum", movies.size()), "userCollectionMovieSheetVoList", Store.map(sheets, x -> s.sheet(x, r.me))),
                        "startIndex", 0, "hasMore", 0);
            }
            case "create_user_category":
                me.add("interests", gson(r.arr("categoryIdList")));
                return judged(r.me, r.me);
            // ---- user_relation ----
            case "follow_user":
            case "cancel_follow_user": {
                long target = r.l("targetUserId");
                if (s.get("users", target) == null) {
                    return missing("user");
                }
                follow(r.me, target, "follow_user".equals(action));
                return ok("followState", s.followState(r.me, target), "followPushSwitch", s.pushSwitch(r.me, target),
                        "userOperate", o("ruleType", 1, "ruleValue", 0, "operateIntro", "", "grade", l(me, "grade")));
            }
            case "follow_users": {
                JsonObject states = new JsonObject();
                for (Long target : r.longs("targetUserIdList")) {
                    if (s.get("users", target) != null) {
                        follow(r.me, target, true);
                        states.addProperty(String.valueOf(target), s.followState(r.me, target));
                    }
                }
                return ok("followStates", states);
            }
            case "list_user_fans":
                return page(r, "userInfoList", s.rows("users", new ArrayList<>(s.fans(r.target()))), u -> s.user(id(u), r.me));
            case "list_user_followed_users":
                return page(r, "userInfoList", s.rows("users", new ArrayList<>(Store.setOf(s.follows, r.target()))), u -> s.user(id(u), r.me));
            case "list_recommend_follow_users":
            case "list_recommend_users_by_type":
                return page(r, "userInfoList", s.find("users", u -> id(u) != r.me && !Store.setOf(s.follows, r.me).contains(id(u))),
                        u -> s.user(id(u), r.me));
            case "list_recommend_authors":
                return page(r, "userInfoList", s.find("users", u -> id(u) != r.me
                        && !s.find("articles", a -> l(a, "authorId") == id(u)).isEmpty()), u -> s.user(id(u), r.me));
            case "list_follow_dynamic": {
                Set<Long> followed = Store.setOf(s.follows, r.me);
                List<JsonObject> rows = new ArrayList<>();
                for (Long u : followed) {
                    rows.addAll(activity(u, false));
                }
                boolean square = rows.isEmpty();
                if (square) {
                    for (JsonObject u : s.list("users")) {
                        if (id(u) != r.me) {
                            rows.addAll(activity(id(u), false));
                        }
                    }
                }
                rows.sort(Comparator.comparing((JsonObject x) -> Store.s(x, "time")).reversed());
                JsonObject o = page(r, "feedDynamic4Info", rows, x -> followDynamic(x, r.me));
                o.addProperty("lastTime", System.currentTimeMillis());
                o.addProperty("isSquareDynamic", square ? 1 : 0);
                return o;
            }
            case "get_unread_follow_dynamic_num": {
                int n = 0;
                for (Long u : Store.setOf(s.follows, r.me)) {
                    for (JsonObject x : activity(u, false)) {
                        n += Store.millis(Store.s(x, "time")) > r.l("lastTime") ? 1 : 0;
                    }
                }
                return ok("feedNum", n);
            }
            case "set_follow_user_dynamic_push_switch":
                if (r.i("pushSwitch", 1) == 1) {
                    s.pushOff.remove(r.me + ":" + r.l("targetUserId"));
                } else {
                    s.pushOff.add(r.me + ":" + r.l("targetUserId"));
                }
                return ok("feedNum", 0);
            // ---- message ----
            case "get_unread_business_push_message_num":
                return unread(r);
            case "list_unread_message":
            case "list_unread_push_message":
            case "list_page_history_message":
            case "list_page_history_push_message":
                return messages(r, action.contains("push"), action.contains("unread"));
            case "get_deleted_comment_detail": {
                JsonObject c = s.deleted.get(r.l("commentId"));
                return c == null ? missing("comment") : ok("commentData", s.commentDynamic(c, r.me));
            }
            // ---- activity, ad, statistics ----
            case "new_user_gift":
                return ok("hasNew", 0);
            case "list_place_ads":
                return ok("adList", new JsonArray());
            case "stat_log":
            case "request_log":
                s.reports.add(o("log", action, "params", r.params.toString()));
                return ok();
            default:
                return null;
        }
    }

    private boolean codeOk(String mobile, String code) {
        return !code.isEmpty() && code.equals(s.smsCodes.get(mobile));
    }

    private JsonObject byMobile(String mobile) {
        for (JsonObject u : s.list("users")) {
            if (!mobile.isEmpty() && mobile.equals(Store.s(u, "mobile"))) {
                return u;
            }
        }
        return null;
    }

    /** The password hash the app sends: md5(md5(password) + salt); seed users keep it in plain. */
    private static String passwd(JsonObject u) {
        return u.has("passwd") ? Store.s(u, "passwd")
                : NameUtil.encrypt(NameUtil.encrypt(Store.s(u, "password")) + "PASSWORD_SALT_PLACEHOLDER");
    }

    private String session() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private static String tail(String s) {
        return s.length() > 4 ? s.substring(s.length() - 4) : s;
    }

    private JsonObject newUser(String nickname, int accountType) {
        JsonObject u = o("nickname", nickname, "gender", 0, "grade", 1, "sessionId", session(), "accountType", accountType,
                "regProgress", 1);
        long id = s.add("users", u);
        u.addProperty("portraitUrl", "http://image." + s.host + "/img/u" + id + ".png");
        return u;
    }

    private static JsonObject openIds(JsonObject u) {
        if (!u.has("openIds")) {
            u.add("openIds", new JsonObject());
        }
        return u.getAsJsonObject("openIds");
    }

    private static JsonObject accountOf(Req r) {
        return o("accountType", r.i("accountType", 0), "nickname", r.s("nickname"), "gender", r.i("gender", 0),
                "portraitUrl", r.s("originalPortraitUrl"), "personalitySignature", r.s("personalitySignature"),
                "authenticationInfo", r.s("authenticationInfo"));
    }

    private JsonObject account(JsonObject u) {
        long id = id(u);
        String mobile = Store.s(u, "mobile");
        return ok("accountType", u.has("accountType") ? l(u, "accountType") : 1, "state", 1, "regProgress", u.has("regProgress") ? l(u, "regProgress") : 2,
                "userId", id, "sessionId", Store.s(u, "sessionId"), "imUserId", "im" + id, "userInfo", s.user(id, id),
                "hasMobile", mobile.isEmpty() ? 0 : 1, "mobile", mobile, "gradeDetailBean", gradeDetail(u));
    }

    private JsonObject gradeDetail(JsonObject u) {
        int g = (int) l(u, "grade");
        JsonArray rights = new JsonArray();
        rights.add(o("name", "Post topics", "allowValue", 1));
        return o("gradeType", 1, "curGrade", o("grade", g, "gradeName", s.gradeName(g)),
                "nextGrade", o("grade", g + 1, "gradeName", s.gradeName(g + 1)), "upRate", 50,
                "distributedIntro", "Post, comment and sign in to level up", "authorizationValue", 1, "authorizationList", rights);
    }

    private void follow(long me, long target, boolean on) {
        if (on && me != target && Store.setOf(s.follows, me).add(target)) {
            notify(target, 6, me, "user", me, 0, "");
        } else if (!on) {
            Store.setOf(s.follows, me).remove(target);
        }
    }

    /** The filter words, gzipped and Base64 as the app's SensitiveWordsInfo reads them. */
    private JsonObject filterWords(Req r) {
        StringBuilder words = new StringBuilder("[");
        for (JsonElement w : s.seed.getAsJsonArray("filterWords")) {
            words.append(words.length() > 1 ? "," : "").append('"').append(w.getAsString()).append('"');
        }
        String list = words.append("]").toString();
        String md5 = NameUtil.encrypt(list);
        if (md5.equals(r.s("md5Code"))) {
            return ok("hasNew", 0, "md5Code", md5, "pullTime", System.currentTimeMillis());
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(out);
            gz.write(list.getBytes("UTF-8"));
            gz.close();
            return ok("hasNew", 1, "md5Code", md5, "filterWords", Base64.getEncoder().encodeToString(out.toByteArray()),
                    "pullTime", System.currentTimeMillis());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A user's activity, newest first: what they wrote, posted and (or only) commented. */
    private List<JsonObject> activity(long user, boolean commentsOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.find("comments", c -> l(c, "authorId") == user)) {
            out.add(o("kind", "comment", "id", id(c), "time", Store.s(c, "time")));
        }
        if (!commentsOnly) {
            for (String table : Store.PUBLISHED) {
                for (JsonObject x : s.find(table, x -> l(x, "authorId") == user)) {
                    out.add(o("kind", table, "id", id(x), "time", Store.s(x, "time")));
                }
            }
        }
        out.sort(Comparator.comparing((JsonObject x) -> Store.s(x, "time")).reversed());
        return out;
    }

    /** DynamicDataInfo of one activity entry. */
    private JsonObject dynamic(JsonObject ref, long me) {
        String kind = Store.s(ref, "kind");
        JsonObject row = s.get("comment".equals(kind) ? "comments" : kind, id(ref));
        if (row == null) {
            return null;
        }
        switch (kind) {
            case "comment":
                return s.commentDynamic(row, me);
            case "articles": {
                int type = (int) l(row, "type");
                String key = type == 2 ? "ydArticleData" : type == 6 ? "videoArticleData" : type == 5 ? "personArticleData"
                        : type == 7 ? "infoArticleData" : "articleData";
                return o("type", type, "intro", Store.s(row, "digest"), key, s.article(row, me));
            }
            case "topics":
                return o("type", 3, "topicData", s.topic(row, me));
            case "opus":
                return s.opusDynamic(row, me);
            case "lights":
                return o("type", 10, "lightInfoData", s.light(row, me));
            default:
                return o("type", 8, "movieSheetInfo", s.sheet(row, me));
        }
    }

    /** FollowDynamicData of one activity entry. */
    private JsonObject followDynamic(JsonObject ref, long me) {
        String kind = Store.s(ref, "kind");
        JsonObject row = s.get("comment".equals(kind) ? "comments" : kind, id(ref));
        if (row == null) {
            return null;
        }
        JsonObject v;
        switch (kind) {
            case "articles": {
                int type = (int) l(row, "type");
                String key = type == 2 ? "ydArticleInfo" : type == 6 ? "videoArticleInfo" : type == 5 ? "personArticleInfo"
                        : type == 7 ? "infoArticleInfo" : "articleInfo";
                v = o("type", type, key, s.dailyArticle(row, me));
                break;
            }
            case "topics":
                v = o("type", 3, "topicInfo", o("id", id(row), "imageUrl", "", "topicData", s.topic(row, me)));
                break;
            case "lights":
                v = o("type", 8, "lightInfo", s.light(row, me));
                break;
            case "sheets":
                v = o("type", 9, "collectionMovieInfo", s.sheetInfo(row, me));
                break;
            default:
                v = dynamic(ref, me);
        }
        if (v != null) {
            v.addProperty("isTop", 0);
            v.addProperty("reason", "");
        }
        return v;
    }

    private static boolean business(JsonObject m) {
        return l(m, "msgType") != 101;
    }

    private JsonObject unread(Req r) {
        JsonObject last = new JsonObject();
        JSONArray a = r.arr("lastMaxBusinessMessageList");
        for (int i = 0; i < a.length(); i++) {
            JSONObject x = a.optJSONObject(i);
            if (x != null) {
                last.addProperty(String.valueOf(x.optInt("msgType")), x.optLong("msgId"));
            }
        }
        JsonArray items = new JsonArray();
        for (int type : new int[] {1, 2, 3, 4, 5, 6, 9}) {
            long after = l(last, String.valueOf(type));
            List<JsonObject> rows = s.find("messages", m -> l(m, "toUserId") == r.me && l(m, "msgType") == type && id(m) > after);
            if (!rows.isEmpty()) {
                items.add(o("msgType", type, "msgNum", rows.size(), "maxMsgId", id(rows.get(0))));
            }
        }
        List<JsonObject> push = s.find("messages", m -> l(m, "toUserId") == r.me && !business(m) && id(m) > r.l("lastMaxPushMessageId"));
        return ok("businessMessageList", items, "pushMessageNum", push.size(),
                "maxPushMessageId", push.isEmpty() ? r.l("lastMaxPushMessageId") : id(push.get(0)));
    }

    /** Unread messages (ids above lastMaxMessageId) or a page of history (ids below lastMinMessageId). */
    private JsonObject messages(Req r, boolean push, boolean unread) {
        int type = r.i("type", 0);
        long bound = unread ? r.l("lastMaxMessageId") : r.l("lastMinMessageId");
        List<JsonObject> rows = s.find("messages", m -> l(m, "toUserId") == r.me && business(m) != push
                && (push || type == 0 || l(m, "msgType") == type)
                && (unread ? id(m) > bound : bound <= 0 || id(m) < bound));
        int count = unread ? rows.size() : r.i("count", 20);
        List<JsonObject> slice = firstN(rows, count);
        return ok("messageList", Store.map(slice, m -> message(m, r.me)), "hasMore", rows.size() > slice.size() ? 1 : 0,
                "maxMsgId", slice.isEmpty() ? bound : id(slice.get(0)),
                "minMessageId", slice.isEmpty() ? bound : id(slice.get(slice.size() - 1)));
    }

    /** One message in the shape of its msgType's MessageInfo subclass. */
    private JsonObject message(JsonObject m, long me) {
        int type = (int) l(m, "msgType");
        String res = Store.s(m, "res");
        long resId = l(m, "resId");
        JsonObject v = o("msgType", type, "msgId", id(m), "eventType", l(m, "eventType"), "pushType", 0,
                "time", Store.millis(Store.s(m, "time")), "userBasicInfo", s.user(l(m, "fromUserId"), me));
        if (type == 3 || type == 9 || type == 101) {
            for (String k : new String[] {"title", "alert", "actType", "movieId", "articleId", "topicId", "groupId", "url"}) {
                if (m.has(k)) {
                    v.add(k, m.get(k));
                }
            }
            v.addProperty("userId", me);
            return v;
        }
        JsonObject c = s.anyComment(l(m, "commentId"));
        if ("comment".equals(res)) {
            c = s.anyComment(resId);
            res = Store.s(c, "res");
            resId = l(c, "resId");
        }
        boolean reply = l(c, "parentId") != 0;
        boolean praise = type == 2;
        int event = 1;
        String prefix = null;
        if ("movie".equals(res) && s.get("movies", resId) != null) {
            prefix = "movie";
            event = reply ? 5 : 2;
            v.add("movieInfo", s.intro(s.get("movies", resId)));
        } else if ("article".equals(res) && s.get("articles", resId) != null) {
            boolean yd = l(s.get("articles", resId), "type") == 2;
            prefix = yd ? "ydArticle" : "article";
            event = c == null ? (yd ? 8 : 7) : yd ? (reply ? 6 : 3) : (reply ? 4 : 1);
            v.add(prefix + "Info", s.articleInfo(s.get("articles", resId), me));
        } else if ("opinion".equals(res) && s.get("opus", resId) != null) {
            prefix = "opus";
            event = praise ? (c == null ? 9 : reply ? 11 : 10) : (reply ? 8 : 7);
            v.add("opinionInfo", s.opus(s.get("opus", resId), me).get("opinionInfo"));
        } else if ("light".equals(res) && s.get("lights", resId) != null) {
            prefix = "lightInfo";
            event = praise ? (c == null ? 14 : 12) : (reply ? 11 : 10);
            v.add("lightInfo", s.light(s.get("lights", resId), me).get("lightInfo"));
        } else if ("sheet".equals(res) && s.get("sheets", resId) != null) {
            prefix = "movieSheet";
            event = type == 5 ? 1 : praise ? (c == null ? 17 : reply ? 16 : 15) : (reply ? 13 : 12);
            v.add("movieSheetInfo", type == 5 ? s.sheetInfo(s.get("sheets", resId), me) : s.sheet(s.get("sheets", resId), me));
        } else if ("topic".equals(res) && s.get("topics", resId) != null) {
            event = praise ? 18 : 1;
            v.add("topicInfo", s.topicInfo(s.get("topics", resId), me));
            JsonObject op = s.get("opus", l(m, "commentId"));
            v.add("opinionInfo", op == null ? null : s.opus(op, me).get("opinionInfo"));
        }
        v.addProperty("eventType", event);
        if (c != null && prefix != null) {
            v.addProperty("comment", Store.s(c, "text"));
            v.addProperty("parentCommentId", l(c, "parentId"));
            v.add(prefix + "Comment", s.comment(reply ? s.anyComment(l(c, "parentId")) : c, me));
            if (reply) {
                v.add(prefix + "CommentReply", s.comment(c, me));
            }
        }
        return v;
    }
}
