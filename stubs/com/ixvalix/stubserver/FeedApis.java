package com.ixvalix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

import static com.ixvalix.stubserver.Store.id;
import static com.ixvalix.stubserver.Store.ids;
import static com.ixvalix.stubserver.Store.l;
import static com.ixvalix.stubserver.Store.o;

/**
 * Stand-in for the app's HTTP API: the discovery feeds (daily recommendations, banners, tabs,
 * information flow), themes, charts and ranks, daily cards, search and the batch personal data.
 */
final class FeedApis extends Apis {

    FeedApis(Store s) {
        super(s);
    }

    @Override
    JsonObject handle(String action, Req r) {
        switch (action) {
            case "list_daily_recmd_card":
            case "list_daily_card": {
                String month = r.has("year") ? String.format("%04d-%02d", r.i("year", 0), r.i("month", 0)) : "";
                List<JsonObject> cards = s.find("cards", c -> Store.s(c, "day").startsWith(month));
                return ok("dailyRecmdCardList", Store.map(cards, c -> s.card(c, r.me)), "startIndex", 0, "hasMore", 0,
                        "signInRule", o("id", 1, "title", "Daily sign-in", "ruleIntro", "Sign in every day for points",
                                "actionIntro", "Sign in", "signInExpRule", ints(5, 5, 5, 10, 10, 10, 20),
                                "resourceType", 4, "webUrl", s.page("sign-in")));
            }
            case "list_daily_recmd_check":
                return ok("dailyRecmdCheckList", new JsonArray());
            case "list-discovery-newbanner":
                return ok("discoveryBannerList", Store.map(s.list("banners"), b -> {
                    JsonObject v = Store.copy(b, "id", "title", "intro", "imageUrl", "resourceType", "resourceId");
                    v.addProperty("subImageUrl", Store.s(b, "imageUrl"));
                    v.addProperty("showTitle", 1);
                    v.addProperty("style", 1);
                    v.addProperty("webUrl", s.page("banner/" + id(b)));
                    v.add("titleArray", new JsonArray());
                    return v;
                }), "startIndex", 0, "hasMore", 0, "pullTime", System.currentTimeMillis());
            case "list_daily_recmd_movie_schedule_showing": {
                JsonObject answer = page(r, "recmdMovieDataList", s.find("movies", m -> l(m, "state") == 1),
                        m -> o("type", 1, "movieData", s.movie(m, r.me, false), "words", Store.s(m, "sentenceIntro")));
                answer.addProperty("updateTime", Store.now());
                return answer;
            }
            case "list_daily_recmd_cinecism_article":
                return page(r, "cinecismArticleList", articles(1), a -> s.dailyArticle(a, r.me));
            case "list_daily_recmd_movie_sheet_article":
                return page(r, "movieSheetArticleList", articles(2), a -> s.dailyArticle(a, r.me));
            case "list_daily_recmd_video_article":
                return page(r, "videoArticleInfoList", articles(6), a -> s.dailyArticle(a, r.me));
            case "list_daily_recmd_dynamic":
                return page(r, "dynamicDataList", feed(), x -> found(x, r.me));
            case "list_daily_recmd_network_premiere":
                return page(r, "networkPremiereList", s.find("movies", m -> m.getAsJsonArray("sources").size() > 0),
                        m -> o("id", id(m), "days", Store.s(m, "publishTime"), "editorWords", Store.s(m, "sentenceIntro"),
                                "imageUrl", Store.s(m, "posterUrl")));
            case "get_daily_recmd_moviecover_and_month_recmd_moviecover": {
                List<JsonObject> movies = s.list("movies");
                return ok("hasInterestingLable", 0, "interestingMovieCover", Store.s(movies.get(0), "posterUrl"),
                        "recmdMovieCover", Store.s(movies.get(movies.size() - 1), "posterUrl"));
            }
            case "list_daily_recmd_topic":
                return page(r, "topicDataInfoList", s.find("topics", t -> true), t -> dailyTopic(t, r.me));
            case "list_daily_recmd_hot_comment": {
                List<JsonObject> rows = s.find("comments", c -> l(c, "rootId") == 0);
                rows.sort(Comparator.comparingInt((JsonObject c) -> -s.praisers("comment", id(c)).size()));
                JsonObject answer = page(r, "commentDynamicList", rows, c -> s.commentDynamic(c, r.me));
                answer.addProperty("title", "Hot comments");
                answer.addProperty("intro", "What people are saying");
                answer.addProperty("recmdCount", rows.size());
                return answer;
            }
            case "list_related_articles": {
                JsonObject article = s.get("articles", r.l("articleId"));
                List<JsonObject> related = s.find("articles", a -> article != null && a != article
                        && (l(a, "columnId") == l(article, "columnId") || l(a, "authorId") == l(article, "authorId")));
                return ok("title", "Related", "relatedArticleList", Store.map(firstN(related, r.i("count", 5)), a -> {
                    JsonObject v = o("type", l(a, "type"), "relatedDesc", Store.s(a, "digest"));
                    v.add(articleKey((int) l(a, "type")), s.dailyArticle(a, r.me));
                    return v;
                }));
            }
            case "list_main_tabs":
                return ok("tabList", Store.map(Store.objects(s.seed.getAsJsonArray("tabs")), t -> o("title", Store.s(t, "title"),
                        "code", Store.s(t, "code"), "param", o("columnId", l(t, "columnId")))), "startIndex", 0, "hasMore", 0);
            case "list-information-flow": {
                // the articles, newest first, then the seed's cards of the other kinds
                List<JsonObject> flow = s.find("articles", a -> true);
                flow.addAll(s.list("flow"));
                JsonObject answer = page(r, "unifiedResourceInfoList", flow, a -> a.has("templateType") ? s.flowCard(a, r.me) : s.unified(a, r.me));
                answer.add("removeResourceIdList", new JsonArray());
                answer.addProperty("dataVersion", String.valueOf(s.tables.get("articles").size()));
                answer.addProperty("hasNew", r.s("dataVersion").equals(answer.get("dataVersion").getAsString()) ? 0 : 1);
                return answer;
            }
            case "list-information-flow-editlist":
                return ok("unifiedResourceInfoList", Store.map(firstN(s.find("articles", a -> true), 3), a -> s.unified(a, r.me)),
                        "startIndex", 0, "hasMore", 0);
            // ---- stat_recmd ----
            case "list_stat_recmd_func_position": {
                List<JsonObject> ranks = Store.objects(s.seed.getAsJsonArray("ranks"));
                return ok("recommends", Store.map(firstN(ranks, r.i("count", 10)), x -> recommend(x)), "startIndex", 0, "hasMore", 0);
            }
            case "list_stat_recmd_hot_article": {
                List<JsonObject> rows = s.find("articles", a -> l(a, "type") != 6);
                rows.sort(Comparator.comparingInt((JsonObject a) -> -s.praisers("article", id(a)).size()));
                JsonObject answer = page(r, "dynamicDataList", rows, a -> found(a, r.me));
                answer.add("recommend", o("id", 1, "title", "Hot articles", "funcCode", r.s("funcCode")));
                return answer;
            }
            case "list_stat_recmd_hot_video_article": {
                JsonObject answer = page(r, "videoArticleInfoList", articles(6), a -> s.dailyArticle(a, r.me));
                answer.add("recommend", o("id", 2, "title", "Hot videos", "funcCode", r.s("funcCode")));
                return answer;
            }
            case "list_stat_recmd_hot_movie":
            case "list_movie_charts": {
                JsonObject rank = rank(r.s("funcCode"));
                List<JsonObject> movies = rank != null && rank.has("movieIds") ? s.rows("movies", ids(rank, "movieIds")) : s.list("movies");
                JsonObject answer = page(r, "movieDataList", movies, m -> s.movie(m, r.me, false));
                answer.add("recommend", rank == null ? null : recommend(rank));
                return answer;
            }
            case "list_hot_user_charts": {
                JsonObject rank = rank(r.s("funcCode"));
                List<JsonObject> users = rank != null && rank.has("userIds") ? s.rows("users", ids(rank, "userIds")) : s.list("users");
                return page(r, "userInfoVoList", users, u -> s.user(id(u), r.me));
            }
            case "list_resource_charts":
                return ok("resourceChartsExtInfoList", Store.map(firstN(Store.objects(s.seed.getAsJsonArray("ranks")), r.i("count", 10)),
                        x -> o("type", l(x, "type"), "resourceChartsVo", o("name", Store.s(x, "name"), "desc", Store.s(x, "desc"),
                                "funcCode", Store.s(x, "funcCode"), "updateTimeDesc", "Updated today"),
                                "movieDataVoList", Store.map(s.rows("movies", ids(x, "movieIds")), m -> s.movie(m, r.me, false)),
                                "userInfoVoList", Store.map(s.rows("users", ids(x, "userIds")), u -> s.user(id(u), r.me)))),
                        "startIndex", 0, "hasMore", 0);
            // ---- theme ----
            case "list_theme":
                return page(r, "themeInfoList", s.list("themes"), t -> o("title", Store.s(t, "title"), "imageUrl", Store.s(t, "imageUrl"),
                        "parseTime", Store.now().substring(0, 10), "movieDataVo", s.movie(l(t, "movieId"), r.me),
                        "actParam", o("actType", 4, "movieId", l(t, "movieId"))));
            case "list_theme_recmd_func_config": {
                JsonArray themes = Store.map(s.list("themes"), t -> o("title", Store.s(t, "title"), "imageUri", Store.s(t, "imageUrl"),
                        "state", 1, "recmdState", 1, "actParam", o("actType", 4, "movieId", l(t, "movieId"))));
                return ok("themePositionInfoList", themes, "themeRecmdFuncConfigList", themes, "moduleTitle", "Themes",
                        "nextIndex", themes.size(), "startIndex", 0, "hasMore", 0);
            }
            // ---- resource ----
            case "batch_resource_stat_personal_data":
                return personalData(r);
            // ---- search ----
            case "search_movie": {
                String key = r.s("key");
                JsonObject answer = page(r, "movieDataList", s.find("movies", m -> matches(Store.s(m, "title") + " "
                        + Store.s(m, "titleEn") + " " + m.get("impressions"), key)), m -> s.movie(m, r.me, false));
                answer.addProperty("totalCount", l(answer, "total"));
                return answer;
            }
            case "search_movie_person": {
                JsonObject answer = page(r, "moviePersonDataList", s.find("persons", p -> matches(Store.s(p, "name"), r.s("key"))),
                        p -> o("moviePersonInfo", s.personFull(p)));
                answer.addProperty("totalCount", l(answer, "total"));
                return answer;
            }
            case "search_article": {
                JsonObject answer = page(r, "searchArticleDataList", s.find("articles", a -> matches(Store.s(a, "title") + " "
                        + Store.s(a, "digest"), r.s("key"))), a -> o("type", l(a, "type"), "articleData", s.article(a, r.me),
                        "highlights", s.articleInfo(a, r.me)));
                answer.addProperty("totalCount", l(answer, "total"));
                return answer;
            }
            case "search_movie_sheet":
                return page(r, "searchMovieSheetList", s.find("sheets", x -> matches(Store.s(x, "name") + " " + Store.s(x, "intro"),
                        r.s("key"))), x -> o("movieSheetData", s.sheetInfo(x, r.me), "highlights", o("name", Store.s(x, "name"))));
            case "list_hot_key": {
                List<JsonObject> words = new ArrayList<>();
                for (JsonElement w : s.seed.getAsJsonArray("hotWords")) {
                    words.add(o("id", words.size() + 1, "title", w.getAsString(), "recommend", words.size() < 2 ? 1 : 0,
                            "actType", 100, "actValue", w.getAsString()));
                }
                return page(r, "keyList", words, x -> x);
            }
            default:
                return null;
        }
    }

    private static JsonArray ints(int... values) {
        JsonArray a = new JsonArray();
        for (int v : values) {
            a.add(v);
        }
        return a;
    }

    private List<JsonObject> articles(int type) {
        return s.find("articles", a -> l(a, "type") == type);
    }

    private JsonObject rank(String funcCode) {
        for (JsonObject x : Store.objects(s.seed.getAsJsonArray("ranks"))) {
            if (Store.s(x, "funcCode").equals(funcCode)) {
                return x;
            }
        }
        return null;
    }

    private JsonObject recommend(JsonObject rank) {
        List<Long> movies = ids(rank, "movieIds");
        JsonObject m = movies.isEmpty() ? null : s.get("movies", movies.get(0));
        return o("id", Store.s(rank, "funcCode").hashCode() & 0xffff, "title", Store.s(rank, "name"),
                "imageUri", m == null ? "" : Store.s(m, "posterUrl"), "funcCode", Store.s(rank, "funcCode"),
                "actParam", o("actType", 15, "funcCode", Store.s(rank, "funcCode")));
    }

    private static String articleKey(int type) {
        return type == 2 ? "movieSheetArticleInfo" : type == 5 ? "personArticleInfo" : type == 6 ? "videoArticleInfo"
                : type == 7 ? "activityArticleInfo" : "cinecismArticleInfo";
    }

    private JsonObject dailyTopic(JsonObject t, long me) {
        JsonArray media = s.media(t);
        String image = media.size() > 0 ? Store.s(media.get(0).getAsJsonObject(), "thumbnailUrl") : "";
        return o("id", id(t), "imageUrl", image, "topicData", s.topic(t, me));
    }

    /** The discovery feed: articles, topics, film lists and news, newest first. */
    private List<JsonObject> feed() {
        List<JsonObject> rows = new ArrayList<>();
        for (String table : new String[] {"articles", "topics", "sheets", "lights"}) {
            rows.addAll(s.find(table, x -> true));
        }
        rows.sort(Comparator.comparing((JsonObject x) -> Store.s(x, "time")).reversed());
        return rows;
    }

    private String table(JsonObject x) {
        for (String t : new String[] {"articles", "topics", "sheets", "lights"}) {
            if (s.get(t, id(x)) == x) {
                return t;
            }
        }
        return "";
    }

    /** FoundDynamicData of an article, topic, film list or news item. */
    private JsonObject found(JsonObject x, long me) {
        String table = table(x);
        JsonObject v;
        if ("articles".equals(table)) {
            int type = (int) l(x, "type");
            v = o("type", type, "intro", Store.s(x, "digest"), articleKey(type), s.dailyArticle(x, me));
            if (type == 1) {
                v.add("recmdArticleInfo", v.get("cinecismArticleInfo"));
            }
        } else if ("topics".equals(table)) {
            v = o("type", 3, "intro", Store.s(x, "intro"), "topicDataInfo", dailyTopic(x, me));
        } else if ("sheets".equals(table)) {
            v = o("type", 8, "intro", Store.s(x, "intro"), "movieSheet", s.sheetInfo(x, me));
        } else {
            v = o("type", 9, "intro", Store.s(x, "summary"), "lightInfo", s.light(x, me));
        }
        v.addProperty("isTop", 0);
        v.addProperty("isRecommendFollow", 0);
        v.addProperty("recmdIntro", "");
        return v;
    }

    /** Personal and statistics data per resource key ("type_id", as InfoUtils.buildInfoKey makes them). */
    private JsonObject personalData(Req r) {
        JsonObject personal = new JsonObject();
        JsonObject stat = new JsonObject();
        JSONArray keys = r.arr("resourceIdList");
        long me = r.me;
        for (int i = 0; i < keys.length(); i++) {
            String key = keys.optString(i);
            String[] part = key.split("_");
            if (part.length != 2 || !part[1].matches("-?\\d+")) {
                continue;
            }
            int type = Integer.parseInt(part[0]);
            long id = Long.parseLong(part[1]);
            if (type == 0 && s.get("movies", id) != null) {
                personal.add(key, s.moviePersonal(id, me));
                stat.add(key, o("commentNum", s.comments("movie", id).size(), "markMovieNum", s.markers(id, "state").size()));
            } else if ((type == 1 || type == 2 || type == 5 || type == 6 || type == 7) && s.get("articles", id) != null) {
                personal.add(key, o("beenPraised", s.praised("article", id, me), "beenCollected", s.collectsOf(me).contains("article:" + id) ? 1 : 0));
                stat.add(key, o("praiseNum", s.praisers("article", id).size(), "commentNum", s.comments("article", id).size()));
            } else if (type == 3 && s.get("topics", id) != null) {
                JsonObject t = s.topic(s.get("topics", id), me);
                personal.add(key, o("beenPraised", s.praised("topic", id, me)));
                stat.add(key, o("praiseNum", s.praisers("topic", id).size(), "opinionNum", s.find("opus", x -> l(x, "topicId") == id).size(),
                        "joinUserNum", l(t.getAsJsonObject("statData"), "joinUserNum")));
            } else if (type == 4 && s.get("sheets", id) != null) {
                JsonObject v = s.sheet(s.get("sheets", id), me);
                personal.add(key, v.get("personalizedData"));
                stat.add(key, o("praiseNum", s.praisers("sheet", id).size(), "commentNum", s.comments("sheet", id).size(),
                        "followNum", l(v, "collectionCount")));
            } else if (type == 10 && s.get("lights", id) != null) {
                personal.add(key, o("beenPraised", s.praised("light", id, me)));
                stat.add(key, o("praiseNum", s.praisers("light", id).size(), "commentNum", s.comments("light", id).size()));
            } else if (type == 99 && s.get("users", id) != null) {
                JsonObject u = s.user(id, me);
                personal.add(key, u.get("personalizedData"));
                stat.add(key, u.get("statData"));
            }
        }
        return ok("personalData", personal, "statData", stat);
    }
}
