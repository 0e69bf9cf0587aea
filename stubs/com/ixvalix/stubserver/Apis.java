package com.ixvalix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's HTTP API: one family of endpoints (a URL prefix or a few), with the
 * helpers they share for replies, paging, comments, praise and messages.
 */
abstract class Apis {
    final Store s;

    Apis(Store s) {
        this.s = s;
    }

    /** The answer to prefix/action, or null when the family has no such action. */
    abstract JsonObject handle(String action, Req r);

    static JsonObject ok(Object... kv) {
        JsonObject o = Store.o(kv);
        o.addProperty("code", 1);
        o.addProperty("msg", "ok");
        return o;
    }

    static JsonObject fail(int code, String msg) {
        return Store.o("code", code, "msg", msg);
    }

    /** The actions only a signed-in user may call; a guest gets the app's session error (10). */
    static final java.util.regex.Pattern NEEDS_LOGIN = java.util.regex.Pattern.compile("^(comment_|reply|judge_|delete_"
            + "|save_|mark_|batch_mark|collection_|follow_|cancel_follow|add_topic|user_vote|upload_resource|write_"
            + "|binding_|update_binding|unbundling_|get_im_userId|check_and_update|batch_get_upload_token|get_self_real"
            + "|get_grade_detail|user_operate_notice|create_user_category|get_unread_business|list_unread|list_page_history"
            + "|list_binding|feedback$|list$)");

    static JsonObject login() {
        return fail(10, "Please log in first");
    }

    static JsonObject missing(String what) {
        return fail(4, "No such " + what);
    }

    /** One page of rows by the request's startIndex and count, under key. */
    static JsonObject page(Req r, String key, List<JsonObject> rows, Store.View view) {
        int start = Math.max(0, r.i("startIndex", 0));
        int count = r.i("count", 20) > 0 ? r.i("count", 20) : 20;
        List<JsonObject> slice = rows.subList(Math.min(start, rows.size()), Math.min(start + count, rows.size()));
        return ok(key, Store.map(slice, view), "startIndex", start, "nextIndex", start + slice.size(),
                "hasMore", start + slice.size() < rows.size() ? 1 : 0, "total", rows.size(), "totalNum", rows.size(),
                "pullTime", System.currentTimeMillis());
    }

    static List<JsonObject> firstN(List<JsonObject> rows, int n) {
        return rows.subList(0, Math.max(0, Math.min(n, rows.size())));
    }

    /** Whether a text matches a search keyword (case-insensitive substring). */
    static boolean matches(String text, String key) {
        return !key.isEmpty() && text.toLowerCase().contains(key.toLowerCase());
    }

    JsonObject judged(long id, long me) {
        JsonObject u = s.get("users", me);
        return ok("id", id, "userOperate", Store.o("ruleType", 1, "ruleValue", 0, "operateIntro", "", "grade", Store.l(u, "grade")));
    }

    /** Praises (isPraise 1) or takes the praise back (anything else). */
    JsonObject praise(Req r, String kind, long id) {
        if (r.i("isPraise", 1) == 1) {
            if (s.praisers(kind, id).add(r.me)) {
                notify(s.author(kind, id), 2, r.me, kind, id, 0, "");
            }
        } else {
            s.praisers(kind, id).remove(r.me);
        }
        return judged(id, r.me);
    }

    /** Records a message to a user about something another user did (not to oneself). */
    void notify(long to, int msgType, long from, String res, long resId, long commentId, String text) {
        if (to != 0 && to != from) {
            s.add("messages", Store.o("toUserId", to, "msgType", msgType, "eventType", 1, "fromUserId", from,
                    "res", res, "resId", resId, "commentId", commentId, "text", text));
        }
    }

    JsonObject addComment(Req r, String res, long resId, String text, long points) {
        if (text.trim().isEmpty()) {
            return fail(2, "The comment is empty");
        }
        JsonObject c = Store.o("res", res, "resId", resId, "authorId", r.me, "text", text, "rootId", 0, "parentId", 0);
        if (points > 0) {
            c.addProperty("points", points);
        }
        long id = s.add("comments", c);
        notify(s.author(res, resId), 1, r.me, res, resId, id, text);
        return judged(id, r.me);
    }

    JsonObject reply(Req r) {
        JsonObject parent = s.get("comments", r.l("parentCommentId"));
        if (parent == null) {
            return missing("comment");
        }
        long root = Store.l(parent, "rootId") == 0 ? Store.id(parent) : Store.l(parent, "rootId");
        long id = s.add("comments", Store.o("res", Store.s(parent, "res"), "resId", Store.l(parent, "resId"),
                "authorId", r.me, "text", r.s("comment"), "rootId", root, "parentId", Store.id(parent)));
        notify(Store.l(parent, "authorId"), 1, r.me, Store.s(parent, "res"), Store.l(parent, "resId"), id, r.s("comment"));
        return judged(id, r.me);
    }

    JsonObject deleteComment(Req r) {
        JsonObject c = s.get("comments", r.l("commentId"));
        if (c == null) {
            return missing("comment");
        }
        if (Store.l(c, "authorId") != r.me && s.author(Store.s(c, "res"), Store.l(c, "resId")) != r.me) {
            return fail(3, "Only the author can delete this");
        }
        for (JsonObject x : s.find("comments", x -> Store.l(x, "rootId") == Store.id(c) || x == c)) {
            s.tables.get("comments").remove(Store.id(x));
            s.deleted.put(Store.id(x), x);
        }
        return judged(Store.id(c), r.me);
    }

    /** A resource's first-level comments: orderBy 1 puts the most praised first, else the newest. */
    JsonObject comments(Req r, String res, long resId) {
        List<JsonObject> rows = s.comments(res, resId);
        if (r.i("orderBy", 0) == 1) {
            rows = new ArrayList<>(rows);
            rows.sort(Comparator.comparingInt((JsonObject c) -> -s.praisers("comment", Store.id(c)).size()));
        }
        JsonObject o = page(r, "commentList", rows, c -> s.comment(c, r.me));
        int follow = 0;
        JsonArray users = new JsonArray();
        for (JsonObject c : rows) {
            if (Store.setOf(s.follows, r.me).contains(Store.l(c, "authorId"))) {
                follow++;
                users.add(s.user(Store.l(c, "authorId"), r.me));
            }
        }
        o.addProperty("hotNum", rows.size());
        o.addProperty("followNum", follow);
        o.addProperty("followSummary", follow == 0 ? "" : follow + " people you follow commented");
        o.add("userInfoList", users);
        return o;
    }

    JsonObject replies(Req r) {
        return page(r, "commentReplyList", s.replies(r.l("commentId")), c -> s.comment(c, r.me));
    }

    /** A first-level comment with its first replies (count of them). */
    JsonObject commentDetail(Req r) {
        JsonObject c = s.get("comments", r.l("commentId"));
        if (c != null && Store.l(c, "rootId") != 0) {
            c = s.get("comments", Store.l(c, "rootId"));
        }
        if (c == null) {
            return missing("comment");
        }
        List<JsonObject> replies = s.replies(Store.id(c));
        int count = r.i("count", 20);
        return ok("firstLevelParentComment", s.comment(c, r.me),
                "commentReplyList", Store.map(firstN(replies, count), x -> s.comment(x, r.me)),
                "hasMore", replies.size() > count ? 1 : 0, "startIndex", 0);
    }

    static JsonArray gson(JSONArray a) {
        return com.google.gson.JsonParser.parseString(a.toString()).getAsJsonArray();
    }

    static JsonArray longs(List<Long> ids) {
        JsonArray a = new JsonArray();
        for (Long id : ids) {
            a.add(id);
        }
        return a;
    }

    /** Media items as the app posts them (topics and opinions). */
    static JsonArray media(Req r) {
        JsonArray out = new JsonArray();
        JSONArray a = r.arr("mediaInfoList");
        for (int i = 0; i < a.length(); i++) {
            JSONObject m = a.optJSONObject(i);
            if (m != null) {
                out.add(Store.o("type", m.optInt("type"), "source", m.optInt("source"), "title", m.optString("title"),
                        "author", m.optString("author"), "mediaUrl", m.optString("mediaUrl"),
                        "thumbnailUrl", m.optString("thumbnailUrl", m.optString("mediaUrl")),
                        "externalUrl", m.optString("externalUrl")));
            }
        }
        return out;
    }
}
