package com.ixvalix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.ixvalix.stubserver.Store.id;
import static com.ixvalix.stubserver.Store.ids;
import static com.ixvalix.stubserver.Store.l;
import static com.ixvalix.stubserver.Store.o;

/**
 * Stand-in for the app's HTTP API: circles (groups), their topics, the opinions (opus) posted on
 * topics with their comments, and votes.
 */
final class CommunityApis extends Apis {

    CommunityApis(Store s) {
        super(s);
    }

    @Override
    JsonObject handle(String action, Req r) {
        JsonObject topic = s.get("topics", r.l("topicId"));
        JsonObject opinion = s.get("opus", r.l("opinionId"));
        JsonObject group = s.get("groups", r.l("groupId"));
        switch (action) {
            // ---- topic ----
            case "list_topic_info":
                return page(r, "topicDataList", s.find("topics", t -> true), t -> s.topic(t, r.me));
            case "get_topic_detail_info": {
                if (topic == null) {
                    return missing("topic");
                }
                List<JsonObject> opus = s.find("opus", x -> l(x, "topicId") == id(topic));
                int count = r.i("count", 20);
                return ok("topicData", s.topic(topic, r.me), "opinionDataList", Store.map(firstN(opus, count), x -> s.opus(x, r.me)),
                        "hotNum", opus.size(), "hasMore", opus.size() > count ? 1 : 0);
            }
            case "delete_topic": {
                if (topic == null || l(topic, "authorId") != r.me) {
                    return missing("topic");
                }
                s.tables.get("topics").remove(id(topic));
                for (JsonObject x : s.find("opus", x -> l(x, "topicId") == id(topic))) {
                    s.tables.get("opus").remove(id(x));
                }
                return ok();
            }
            case "reply": {
                if (topic == null) {
                    return missing("topic");
                }
                if (r.s("content").trim().isEmpty() && media(r).size() == 0) {
                    return fail(2, "The opinion is empty");
                }
                long id = s.add("opus", o("topicId", id(topic), "authorId", r.me, "content", r.s("content"),
                        "showType", r.i("showType", 0), "mediaInfoList", media(r), "movieIds", longs(r.longs("movieIdList"))));
                Store.setOf(s.members, l(topic, "groupId")).add(r.me);
                notify(l(topic, "authorId"), 4, r.me, "topic", id(topic), id, r.s("content"));
                return judged(id, r.me);
            }
            case "delete_opinion":
                if (opinion == null || l(opinion, "authorId") != r.me) {
                    return missing("opinion");
                }
                s.tables.get("opus").remove(id(opinion));
                return ok();
            case "list_topic_opinion_info": {
                JsonObject answer = page(r, "opinionDataList", s.find("opus", x -> l(x, "topicId") == r.l("topicId")), x -> s.opus(x, r.me));
                answer.addProperty("hotNum", l(answer, "total"));
                return answer;
            }
            case "judge_opinion":
                return opinion == null ? missing("opinion") : praise(r, "opinion", id(opinion));
            case "get_topic_opinion_detail_info": {
                if (opinion == null) {
                    return missing("opinion");
                }
                List<JsonObject> comments = s.comments("opinion", id(opinion));
                int count = r.i("count", 20);
                return ok("opinionData", s.opus(opinion, r.me), "commentList", Store.map(firstN(comments, count), c -> s.comment(c, r.me)),
                        "hasMore", comments.size() > count ? 1 : 0);
            }
            case "list_all_opinion_comment":
                return comments(r, "opinion", r.l("opinionId"));
            case "comment_opinion":
                return opinion == null ? missing("opinion") : addComment(r, "opinion", id(opinion), r.s("comment"), 0);
            case "reply_comment":
                return reply(r);
            case "delete_comment":
                return deleteComment(r);
            case "judge_topic":
                return topic == null ? missing("topic") : praise(r, "topic", id(topic));
            // ---- group (circles) ----
            case "add_topic": {
                if (group == null) {
                    return missing("circle");
                }
                if (r.s("title").trim().isEmpty()) {
                    return fail(2, "The topic needs a title");
                }
                long id = s.add("topics", o("groupId", id(group), "authorId", r.me, "title", r.s("title"), "intro", r.s("intro"),
                        "showType", r.i("showType", 0), "mediaInfoList", media(r), "movieIds", longs(r.longs("movieIdList"))));
                Store.setOf(s.members, id(group)).add(r.me);
                return judged(id, r.me);
            }
            case "list_group_info":
                return page(r, "groupDataList", s.list("groups"), s::group);
            case "get_group_detail_info": {
                if (group == null) {
                    return missing("circle");
                }
                List<JsonObject> topics = s.find("topics", t -> l(t, "groupId") == id(group));
                return ok("groupData", s.group(group),
                        "hotUserInfoList", Store.map(s.rows("users", new java.util.ArrayList<>(Store.setOf(s.members, id(group)))),
                                u -> s.user(id(u), r.me)),
                        "topicDataList", Store.map(firstN(topics, 3), t -> groupTopic(t, r.me)));
            }
            case "list_group_topic_info":
                return page(r, "topicDataList", s.find("topics", t -> l(t, "groupId") == r.l("groupId")), t -> groupTopic(t, r.me));
            case "list_my_follow_group_info":
                return page(r, "groupDataList", s.find("groups", g -> Store.setOf(s.members, id(g)).contains(r.me)), s::group);
            case "list_movie_relation_group_info":
                return page(r, "groupDataList", s.find("groups", g -> ids(g, "movieIds").contains(r.l("movieId"))), s::group);
            // ---- vote ----
            case "user_vote":
                return vote(r);
            default:
                return null;
        }
    }

    /** GroupTopicInfo: a topic with its newest opinions. */
    private JsonObject groupTopic(JsonObject t, long me) {
        JsonObject v = s.topic(t, me);
        v.add("opinionList", Store.map(firstN(s.find("opus", x -> l(x, "topicId") == id(t)), 3),
                x -> s.opus(x, me).get("opinionInfo")));
        return v;
    }

    private JsonObject vote(Req r) {
        JsonObject vote = s.get("votes", r.l("voteId"));
        if (vote == null) {
            return missing("vote");
        }
        String key = id(vote) + ":" + r.me;
        if (s.voted.containsKey(key)) {
            return fail(7, "You have already voted");
        }
        Set<Long> chosen = new LinkedHashSet<>(r.longs("optionIdList"));
        Set<Long> known = new HashSet<>();
        for (JsonElement e : vote.getAsJsonArray("options")) {
            known.add(l(e.getAsJsonObject(), "id"));
        }
        if (chosen.isEmpty() || !known.containsAll(chosen) || chosen.size() > Math.max(1, l(vote, "maxSelectedOption"))) {
            return fail(2, "Choose an option");
        }
        for (JsonElement e : vote.getAsJsonArray("options")) {
            JsonObject option = e.getAsJsonObject();
            if (chosen.contains(l(option, "id"))) {
                option.addProperty("voteNum", l(option, "voteNum") + 1);
            }
        }
        s.voted.put(key, chosen);
        JsonObject answer = s.vote(vote, r.me);
        answer.addProperty("code", 1);
        answer.addProperty("msg", "ok");
        return answer;
    }
}
