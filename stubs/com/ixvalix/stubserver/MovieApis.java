package com.ixvalix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.ixvalix.stubserver.Store.id;
import static com.ixvalix.stubserver.Store.ids;
import static com.ixvalix.stubserver.Store.l;
import static com.ixvalix.stubserver.Store.o;

/**
 * Stand-in for the app's HTTP API: films, people, photos and sources, marks and ratings, film
 * comments, cinemas, categories, user-shared sources and film lists.
 */
final class MovieApis extends Apis {

    MovieApis(Store s) {
        super(s);
    }

    @Override
    JsonObject handle(String action, Req r) {
        JsonObject movie = s.get("movies", r.l("movieId"));
        JsonObject person = s.get("persons", r.l("moviePersonId"));
        JsonObject sheet = s.get("sheets", r.l("movieSheetId"));
        switch (action) {
            // ---- movie ----
            case "get_movie_detail_info":
                return movie == null ? missing("film") : withCode(s.movie(movie, r.me, true));
            case "list_movie_image":
                return movie == null ? missing("film") : page(r, "imageList", urls(movie.getAsJsonArray("photos")), x -> x.get("url"));
            case "list_movie_video":
                return movie == null ? missing("film") : page(r, "videoList", Store.objects(movie.getAsJsonArray("videos")), x -> x);
            case "list_movie_actors":
                return movie == null ? missing("film") : page(r, "actorBasicInfoList",
                        Store.objects(s.movie(movie, r.me, false).getAsJsonArray("actorBasicInfoList")), x -> x);
            case "get_movie_person_detail_info": {
                if (person == null) {
                    return missing("person");
                }
                List<JsonObject> movies = personMovies(id(person));
                List<JsonObject> awards = s.find("awards", a -> l(a, "personId") == id(person));
                return ok("moviePersonInfo", s.personFull(person), "movieInfoList", Store.map(movies, s::intro),
                        "awardInfoList", Store.map(awards, this::award), "imageList", person.get("photos"),
                        "statData", o("gainAwardNum", awards.size(), "nominationAwardNum", awards.size(),
                                "joinMovieNum", movies.size(), "imageNum", person.getAsJsonArray("photos").size()));
            }
            case "list_movie_person_image":
                return person == null ? missing("person") : page(r, "imageList", urls(person.getAsJsonArray("photos")), x -> x.get("url"));
            case "list_movie_person_relation_movie":
                return person == null ? missing("person") : page(r, "movieInfoList", personMovies(id(person)), m -> s.movie(m, r.me, false));
            case "list_movie_person_awards":
                return person == null ? missing("person") : page(r, "awardInfoList",
                        s.find("awards", a -> l(a, "personId") == id(person)), this::award);
            case "list_user_want_see_movie":
            case "list_user_no_see_movie": {
                boolean unseen = action.contains("no_see");
                List<JsonObject> rows = marked(r, m -> l(m, "state") == 1 && (!unseen || l(m, "watch") == 0));
                return page(r, "movieDataList", rows, m -> s.movie(m, r.me, false));
            }
            case "list_user_already_see_movie":
                return alreadySeen(r);
            case "list_user_mark_movie_category": {
                List<Long> cats = new ArrayList<>();
                for (JsonObject m : marked(r, m -> true)) {
                    for (Long c : ids(m, "categories")) {
                        if (!cats.contains(c)) {
                            cats.add(c);
                        }
                    }
                }
                JsonArray sorts = new JsonArray();
                sorts.add(o("name", "Latest", "value", 0));
                sorts.add(o("name", "Score", "value", 1));
                return ok("sortTypeList", sorts, "categoryList", Store.map(s.rows("categories", cats), this::category),
                        "startIndex", 0, "hasMore", 0);
            }
            case "delete_user_already_see_movie_mark": {
                s.marksOf(r.me).remove(r.l("movieId"));
                return alreadySeen(r);
            }
            case "mark_movie":
                return movie == null ? missing("film") : mark(r, id(movie), r.i("state", 1));
            case "batch_mark_movie":
                for (Long id : r.longs("movieIdList")) {
                    mark(r, id, r.i("state", 1));
                }
                return ok();
            case "list_recommend_movie": {
                List<Long> cats = ids(movie, "categories");
                return page(r, "movieInfoList", s.find("movies", m -> m != movie && shares(ids(m, "categories"), cats)),
                        m -> s.movie(m, r.me, false));
            }
            case "list_movie_dynamic_info":
                return ok("markDynamicInfoList", s.movieDynamic(r.l("movieId")).get("markDynamicInfoList"));
            case "get_import_state":
                return ok("importState", 0, "isDeny", 0, "loginUrl", s.page("import/login"), "url", s.page("import"));
            case "get_douban_analysis_reg":
                return ok("reg", "");
            case "list_movie_relation_article_info":
                return page(r, "articleDataList", s.find("articles", a -> ids(a, "movieIds").contains(r.l("movieId"))),
                        a -> s.article(a, r.me));
            case "get_movie_alreadysee_data": {
                JsonObject mk = s.mark(r.me, r.l("movieId"));
                int seen = 0;
                for (JsonObject m : s.marksOf(r.me).values()) {
                    seen += l(m, "watch") == 1 ? 1 : 0;
                }
                int same = 0;
                for (Map<Long, JsonObject> m : s.marks.values()) {
                    JsonObject other = m.get(r.l("movieId"));
                    same += other != null && mk != null && l(other, "points") == l(mk, "points") ? 1 : 0;
                }
                JsonObject c = s.get("comments", l(mk, "commentId"));
                return ok("userAlreadySeeData", o("alreadySeeNum", seen, "sameJudgeNum", Math.max(0, same - 1),
                        "movieJudgeData", mk == null ? null : o("points", l(mk, "points"), "judgeTime", Store.s(mk, "time"),
                                "comment", c == null ? null : s.comment(c, r.me)),
                        "alreadySeeNumCurYear", seen, "alreadySeeNumCurYearTime", Store.now().substring(0, 4),
                        "movieCategoryList", Store.map(s.rows("categories", ids(movie, "categories")), this::category)));
            }
            case "write_movie_alreadysee_data": {
                if (movie == null) {
                    return missing("film");
                }
                JsonObject mk = markOf(r.me, id(movie));
                mk.addProperty("watch", 1);
                int points = Math.max(0, r.i("point", 0));
                mk.addProperty("points", points);
                JsonObject c = s.get("comments", r.l("oriCommentId"));
                long commentId = 0;
                if (c != null && l(c, "authorId") == r.me) {
                    c.addProperty("text", r.s("comment"));
                    c.addProperty("points", points);
                    commentId = id(c);
                } else if (!r.s("comment").trim().isEmpty()) {
                    commentId = l(addComment(r, "movie", id(movie), r.s("comment"), points), "id");
                }
                if (s.get("comments", commentId) != null) {
                    s.get("comments", commentId).addProperty("isTrailer", r.i("isTrailer", 0));
                }
                mk.addProperty("commentId", commentId);
                for (Long u : r.longs("noticeUserIdList")) {
                    notify(u, 1, r.me, "movie", id(movie), commentId, r.s("comment"));
                }
                return judged(commentId, r.me);
            }
            // ---- cinecism (film comments) ----
            case "comment_movie":
            case "comment_movie_and_mark": {
                if (movie == null) {
                    return missing("film");
                }
                JsonObject answer = addComment(r, "movie", id(movie), r.s("comment"), 0);
                if (r.me != 0 && r.i("markAlreadySee", 0) == 1) {
                    markOf(r.me, id(movie)).addProperty("watch", 1);
                }
                return answer;
            }
            case "reply_comment":
                return reply(r);
            case "judge_comment":
                return praise(r, "comment", r.l("commentId"));
            case "get_movie_comment_detail_info":
            case "get_movie_sheet_comment_detail_info": {
                JsonObject answer = commentDetail(r);
                JsonObject c = s.get("comments", answer.has("firstLevelParentComment")
                        ? answer.getAsJsonObject("firstLevelParentComment").get("id").getAsLong() : 0);
                if (c != null && "movie".equals(Store.s(c, "res"))) {
                    answer.add("movieInfo", s.intro(s.get("movies", l(c, "resId"))));
                } else if (c != null && s.get("sheets", l(c, "resId")) != null) {
                    answer.add("movieSheetInfo", s.sheet(s.get("sheets", l(c, "resId")), r.me));
                }
                return answer;
            }
            case "delete_comment":
                return deleteComment(r);
            case "list_movie_comment":
            case "list_summary_movie_comment":
                return comments(r, "movie", r.l("movieId"));
            case "list_judge_movie_comment":
                return page(r, "commentList", s.find("comments", c -> isMovieComment(c, r) && c.has("points")), c -> s.comment(c, r.me));
            case "list_follow_movie_comment":
                return page(r, "commentList", s.find("comments", c -> isMovieComment(c, r)
                        && Store.setOf(s.follows, r.me).contains(l(c, "authorId"))), c -> s.comment(c, r.me));
            case "list_samejudge_movie_comment":
                return page(r, "commentList", s.find("comments", c -> isMovieComment(c, r)
                        && c.has("points") && l(c, "points") == r.l("point")), c -> s.comment(c, r.me));
            case "list_samejudge_user_info": {
                List<JsonObject> users = s.find("users", u -> {
                    JsonObject mk = s.mark(id(u), r.l("movieId"));
                    return mk != null && l(mk, "points") == r.l("point") && l(mk, "points") > 0;
                });
                return page(r, "userInfoList", users, u -> s.user(id(u), r.me));
            }
            case "list_movie_comment_reply":
                return replies(r);
            // ---- cinema ----
            case "list_showing_movie":
                return page(r, "cinemaShowingMovieList", s.find("movies", m -> l(m, "state") == 1), m -> {
                    JsonObject v = s.movie(m, r.me, false);
                    v.addProperty("cinemaCount", 12);
                    v.addProperty("showtimeCount", 86);
                    v.addProperty("day", 7);
                    v.add("versions", new JsonArray());
                    return v;
                });
            case "list_upcoming_movie":
                return page(r, "cinemaUpcomingMovieList", s.find("movies", m -> l(m, "state") == 2), m -> {
                    JsonObject v = s.movie(m, r.me, false);
                    v.addProperty("isAttention", l(s.mark(r.me, id(m)), "state") == 1 ? 1 : 0);
                    return v;
                });
            // ---- category ----
            case "list_hot_movie_category":
                // the search page's hot categories: a flat list, as HotMovieCategoryInfoGroup reads it
                return ok("categoryChildList", Store.map(s.list("categories"), this::category), "startIndex", 0, "hasMore", 0);
            case "list_category": {
                // groups (the seed's "group" of each category) holding their categories
                Map<String, JsonObject> groups = new LinkedHashMap<>();
                for (JsonObject c : s.list("categories")) {
                    if (!groups.containsKey(Store.s(c, "group"))) {
                        groups.put(Store.s(c, "group"), o("name", Store.s(c, "group"), "categoryChild", new JsonArray()));
                    }
                    groups.get(Store.s(c, "group")).getAsJsonArray("categoryChild").add(category(c));
                }
                return ok("categoryList", Store.map(new ArrayList<>(groups.values()), g -> g), "startIndex", 0, "hasMore", 0);
            }
            case "list_category_movie": {
                List<JsonObject> rows = s.find("movies", m -> r.l("categoryId") == 0 || ids(m, "categories").contains(r.l("categoryId")));
                if (r.i("orderBy", 0) == 1) {
                    rows.sort(Comparator.comparingDouble((JsonObject m) -> -m.get("rating").getAsDouble()));
                }
                return page(r, "movieInfoList", rows, m -> s.movie(m, r.me, false));
            }
            case "get_res_categorys":
                return ok("categoryList", Store.map(s.rows("categories", ids(s.get("movies", r.l("resId")), "categories")), this::category));
            // ---- movie_resource ----
            case "list_resource": {
                if (movie == null) {
                    return missing("film");
                }
                List<JsonObject> official = Store.objects(movie.getAsJsonArray("sources"));
                List<JsonObject> shared = Store.objects(movie.has("shared") ? movie.getAsJsonArray("shared") : new JsonArray());
                return ok("officialRecmdList", Store.map(official, x -> source(x, 0, r.me)),
                        "personalRecmdList", Store.map(shared, x -> source(x, 1, r.me)));
            }
            case "upload_resource": {
                if (movie == null) {
                    return missing("film");
                }
                if (!movie.has("shared")) {
                    movie.add("shared", new JsonArray());
                }
                movie.getAsJsonArray("shared").add(o("id", s.nextId++, "type", r.i("type", 1), "playUrl", r.s("url"),
                        "siteName", r.s("url").replaceFirst("^\\w+://", "").split("[/?#]")[0], "remark", r.s("remark"),
                        "uploaderId", r.me, "isFree", 1));
                return ok();
            }
            case "feedback":
                s.reports.add(o("userId", r.me, "resourceId", r.l("resourceId"), "actionType", r.i("actionType", 0),
                        "content", r.s("content")));
                return ok();
            // ---- movie_sheet ----
            case "save_movie_sheet":
                return saveSheet(r, sheet);
            case "delete_movie_sheet":
                if (sheet == null || l(sheet, "authorId") != r.me) {
                    return missing("film list");
                }
                s.tables.get("sheets").remove(id(sheet));
                return ok();
            case "judge_movie_sheet":
                return sheet == null ? missing("film list") : praise(r, "sheet", id(sheet));
            case "comment_movie_sheet":
                return sheet == null ? missing("film list") : addComment(r, "sheet", id(sheet), r.s("comment"), 0);
            case "list_movie_sheet_comment":
                return comments(r, "sheet", r.l("movieSheetId"));
            case "list_custom_movie_sheet_by_movie":
                return page(r, "movieSetList", s.find("sheets", x -> ids(x, "movies").contains(r.l("movieId"))), x -> s.sheet(x, r.me));
            case "list_user_create_and_collect_movie_sheet": {
                List<JsonObject> created = s.find("sheets", x -> l(x, "authorId") == r.target());
                List<JsonObject> collected = collected(r.target());
                JsonObject answer = page(r, "createMovieSheetList", created, x -> s.sheet(x, r.me));
                answer.add("collectionMovieSheetList", page(r, "list", collected, x -> s.sheet(x, r.me)).get("list"));
                answer.addProperty("createTotal", created.size());
                answer.addProperty("collectTotal", collected.size());
                answer.addProperty("hasMore", Math.max(l(answer, "hasMore"), collected.size() > l(answer, "nextIndex") ? 1 : 0));
                return answer;
            }
            case "list_user_create_movie_sheet":
                return page(r, "movieSetList", s.find("sheets", x -> l(x, "authorId") == r.target()), x -> s.sheet(x, r.me));
            case "list_custom_movie_sheet":
                return page(r, "movieSetList", s.find("sheets", x -> true), x -> s.sheet(x, r.me));
            case "list_custom_movie_sheet_movie": {
                if (sheet == null) {
                    return missing("film list");
                }
                JsonObject view = s.sheet(sheet, r.me);
                List<JsonObject> movies = Store.objects(view.getAsJsonObject("movieSheet").getAsJsonArray("movieDataList"));
                JsonObject answer = page(r, "movieDataList", movies, x -> x);
                answer.add("collectionMovieSheetInfo", view);
                return answer;
            }
            case "get_newest_upcoming_movie_sheet": {
                List<JsonObject> upcoming = s.find("movies", m -> l(m, "state") == 2);
                String digest = "upcoming-" + upcoming.size();
                return ok("hasNew", digest.equals(r.s("lastDigestKey")) ? 0 : 1, "digestKey", digest,
                        "upcomingMovieSheetInfo", o("id", 1, "name", "Coming soon", "imgUrl", upcoming.isEmpty() ? ""
                                : Store.s(upcoming.get(0), "posterUrl"), "lastShowTime", Store.now(),
                                "movieDataList", Store.map(upcoming, m -> s.movie(m, r.me, false)),
                                "tvSeriesDataList", new JsonArray(), "varietyShowDataList", new JsonArray(),
                                "movieDataListTitle", "Films", "tvSeriesDataListTitle", "Series", "varietyShowDataListTitle", "Shows"));
            }
            // ---- recmd_category ----
            case "list_recmd_category":
            case "list_user_category": {
                JsonObject me = s.get("users", r.me);
                List<Long> interests = ids(me, "interests");
                JsonArray cats = new JsonArray();
                for (JsonObject c : s.list("categories")) {
                    if (action.equals("list_recmd_category") || interests.contains(id(c))) {
                        cats.add(o("categoryId", id(c), "categoryName", Store.s(c, "name"), "isInterest", interests.contains(id(c)) ? 1 : 0));
                    }
                }
                JsonArray groups = new JsonArray();
                groups.add(o("recmdCategoryVoList", cats));
                return ok("isSet", interests.isEmpty() ? 0 : 1, "recmdCategoryClassVoList", groups);
            }
            default:
                return null;
        }
    }

    private static JsonObject withCode(JsonObject o) {
        o.addProperty("code", 1);
        o.addProperty("msg", "ok");
        return o;
    }

    private static List<JsonObject> urls(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(o("url", e));
        }
        return out;
    }

    private static boolean shares(List<Long> a, List<Long> b) {
        for (Long x : a) {
            if (b.contains(x)) {
                return true;
            }
        }
        return false;
    }

    private boolean isMovieComment(JsonObject c, Req r) {
        return "movie".equals(Store.s(c, "res")) && l(c, "resId") == r.l("movieId") && l(c, "rootId") == 0;
    }

    private List<JsonObject> personMovies(long person) {
        return s.find("movies", m -> ids(m, "directors").contains(person) || ids(m, "actors").contains(person));
    }

    private JsonObject award(JsonObject a) {
        JsonObject m = s.get("movies", l(a, "movieId"));
        return o("id", id(a), "awardType", l(a, "awardType"), "awardName", Store.s(a, "awardName"),
                "festival", o("name", Store.s(a, "festival")), "festivalYear", l(a, "festivalYear"),
                "movieInfo", m == null ? null : s.intro(m));
    }

    private JsonObject category(JsonObject c) {
        return o("id", id(c), "name", Store.s(c, "name"), "imgUrl", Store.s(c, "imgUrl"), "categoryChild", new JsonArray());
    }

    private JsonObject source(JsonObject x, int from, long me) {
        JsonObject v = Store.copy(x, "id", "siteName", "siteLogo", "playUrl", "isFree", "remark");
        v.addProperty("mediaType", 1);
        v.addProperty("from", from);
        v.addProperty("type", x.has("type") ? l(x, "type") : 1);
        v.add("uploaderInfo", s.user(l(x, "uploaderId"), me));
        v.add("subSourceList", new JsonArray());
        return v;
    }

    private JsonObject markOf(long user, long movie) {
        JsonObject mk = s.mark(user, movie);
        if (mk == null) {
            mk = o("userId", user, "movieId", movie, "state", 0, "time", Store.now());
            s.marksOf(user).put(movie, mk);
        }
        return mk;
    }

    /** state 1 marks a film as wanted; -1 (or anything else) takes the mark back. */
    private JsonObject mark(Req r, long movie, int state) {
        if (s.get("movies", movie) == null) {
            return missing("film");
        }
        JsonObject mk = markOf(r.me, movie);
        mk.addProperty("state", state == 1 ? 1 : 0);
        mk.addProperty("time", Store.now());
        if (state != 1 && l(mk, "watch") == 0) {
            s.marksOf(r.me).remove(movie);
        }
        return judged(movie, r.me);
    }

    private interface MarkTest {
        boolean test(JsonObject mark);
    }

    /** The target user's marked films, newest mark first, filtered by category when asked. */
    private List<JsonObject> marked(Req r, MarkTest test) {
        List<Long> cats = r.longs("filterCategoryIdList");
        List<JsonObject> marks = new ArrayList<>(s.marksOf(r.target()).values());
        marks.sort(Comparator.comparing((JsonObject m) -> Store.s(m, "time")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject mk : marks) {
            JsonObject m = s.get("movies", l(mk, "movieId"));
            if (m != null && test.test(mk) && (cats.isEmpty() || shares(ids(m, "categories"), cats))) {
                out.add(m);
            }
        }
        return out;
    }

    private JsonObject alreadySeen(Req r) {
        long user = r.target();
        return page(r, "movieDataList", marked(r, m -> l(m, "watch") == 1), m -> {
            JsonObject mk = s.mark(user, id(m));
            JsonObject c = s.get("comments", l(mk, "commentId"));
            return o("movieData", s.movie(m, r.me, false), "judgeComment", c == null ? null : s.comment(c, r.me),
                    "markTime", Store.s(mk, "time"));
        });
    }

    private List<JsonObject> collected(long user) {
        List<JsonObject> out = new ArrayList<>();
        for (String key : s.collectsOf(user)) {
            if (key.startsWith("sheet:") && s.get("sheets", Long.parseLong(key.substring(6))) != null) {
                out.add(0, s.get("sheets", Long.parseLong(key.substring(6))));
            }
        }
        return out;
    }

    /** Creates a film list (movieSheetId 0) or edits the caller's own: name, intro, cover, films. */
    private JsonObject saveSheet(Req r, JsonObject sheet) {
        if (sheet != null && l(sheet, "authorId") != r.me) {
            return fail(3, "Only the author can edit this list");
        }
        if (sheet == null && r.s("name").trim().isEmpty()) {
            return fail(2, "The list needs a name");
        }
        if (sheet == null) {
            sheet = o("authorId", r.me, "movies", new JsonArray(), "imgUrl", "");
            s.add("sheets", sheet);
        }
        for (String k : new String[] {"name", "intro"}) {
            if (!r.s(k).isEmpty()) {
                sheet.addProperty(k, r.s(k));
            }
        }
        if (!r.s("imageUri").isEmpty()) {
            sheet.addProperty("imgUrl", r.s("imageUri").startsWith("http") ? r.s("imageUri") : UploadServer.fileHost() + r.s("imageUri"));
        }
        JsonArray movies = sheet.getAsJsonArray("movies");
        JSONArray del = r.arr("delMovieArray");
        for (int i = 0; i < del.length(); i++) {
            remove(movies, del.optJSONObject(i).optLong("movieId"));
        }
        for (String key : new String[] {"modifyMovieArray", "addMovieArray"}) {
            JSONArray a = r.arr(key);
            for (int i = 0; i < a.length(); i++) {
                JSONObject x = a.optJSONObject(i);
                if (x != null && s.get("movies", x.optLong("movieId")) != null) {
                    remove(movies, x.optLong("movieId"));
                    JsonArray pair = new JsonArray();
                    pair.add(x.optLong("movieId"));
                    pair.add(x.optString("recommendDesc"));
                    movies.add(pair);
                }
            }
        }
        sheet.addProperty("time", Store.now());
        return ok("id", id(sheet));
    }

    private static void remove(JsonArray movies, long movie) {
        for (int i = movies.size() - 1; i >= 0; i--) {
            if (movies.get(i).getAsJsonArray().get(0).getAsLong() == movie) {
                movies.remove(i);
            }
        }
    }
}
