package com.ixvalix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in for the app's HTTP API: the state the stand-in server keeps in memory, seeded from
 * seed.json, and the views that turn it into the JSON shapes the app's beans read.
 */
final class Store {
    final Map<String, LinkedHashMap<Long, JsonObject>> tables = new HashMap<>();
    final JsonObject seed;
    final String host;
    long nextId = 100000;
    final Map<String, Set<Long>> praises = new HashMap<>();
    final Map<Long, LinkedHashSet<Long>> follows = new HashMap<>();
    final Map<Long, LinkedHashSet<Long>> members = new HashMap<>();
    final Map<Long, LinkedHashSet<String>> collects = new HashMap<>();
    final Map<Long, LinkedHashMap<Long, JsonObject>> marks = new HashMap<>();
    final Map<String, Set<Long>> voted = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<Long, Integer> signIns = new HashMap<>();
    final Map<Long, LinkedHashSet<String>> signDays = new HashMap<>();
    /** "follower:followed" pairs whose follow push switch is off. */
    final Set<String> pushOff = new HashSet<>();
    final Map<Long, JsonObject> deleted = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();

    static final String[] TABLES = {"users", "persons", "awards", "categories", "movies", "comments", "sheets",
            "articles", "columns", "lights", "groups", "topics", "opus", "votes", "cards", "banners", "themes",
            "messages", "flow"};
    /** The tables of what a user publishes (their page lists these besides their comments). */
    static final String[] PUBLISHED = {"articles", "topics", "opus", "lights", "sheets"};

    Store(String seedText, String host) {
        this.host = host;
        // seed paths img/... and page/... become URLs on the stand-in, under the host setting
        seed = JsonParser.parseString(seedText.replace("\"img/", "\"http://image." + host + "/img/")
                .replace("\"page/", "\"" + page(""))).getAsJsonObject();
        for (String t : TABLES) {
            LinkedHashMap<Long, JsonObject> rows = new LinkedHashMap<>();
            tables.put(t, rows);
            if (seed.has(t)) {
                for (JsonElement e : seed.getAsJsonArray(t)) {
                    JsonObject row = e.getAsJsonObject();
                    if (!row.has("id")) {
                        row.addProperty("id", nextId++);
                    }
                    rows.put(row.get("id").getAsLong(), row);
                }
            }
        }
        for (JsonObject c : list("comments")) {
            JsonObject parent = get("comments", l(c, "parentId"));
            c.addProperty("rootId", parent == null ? 0 : (l(parent, "rootId") == 0 ? id(parent) : l(parent, "rootId")));
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            setOf(follows, e.getAsJsonArray().get(0).getAsLong()).add(e.getAsJsonArray().get(1).getAsLong());
        }
        for (JsonObject g : list("groups")) {
            for (JsonElement u : g.getAsJsonArray("members")) {
                setOf(members, id(g)).add(u.getAsLong());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("collects")) {
            JsonArray a = e.getAsJsonArray();
            collectsOf(a.get(0).getAsLong()).add(a.get(1).getAsString() + ":" + a.get(2).getAsLong());
        }
        for (JsonElement e : seed.getAsJsonArray("praises")) {
            JsonArray a = e.getAsJsonArray();
            praisers(a.get(0).getAsString(), a.get(1).getAsLong()).add(a.get(2).getAsLong());
        }
        // a daily card is the card of a day: the seed's are dated back from the day the server starts
        for (JsonObject c : list("cards")) {
            c.addProperty("day", day(-(int) l(c, "daysAgo")));
        }
        for (JsonElement e : seed.getAsJsonArray("marks")) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("time", "2018-08-01 12:00:00");
            marksOf(l(m, "userId")).put(l(m, "movieId"), m);
        }
    }

    String page(String path) {
        return "http://h5." + host + "/page/" + path;
    }

    // ---- tables ----

    JsonObject get(String table, long id) {
        return tables.get(table).get(id);
    }

    List<JsonObject> list(String table) {
        return new ArrayList<>(tables.get(table).values());
    }

    /** Rows of a table matching the test, newest (highest id) first. */
    List<JsonObject> find(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : tables.get(table).values()) {
            if (test.test(row)) {
                out.add(0, row);
            }
        }
        return out;
    }

    long add(String table, JsonObject row) {
        long id = nextId++;
        row.addProperty("id", id);
        if (!row.has("time")) {
            row.addProperty("time", now());
        }
        tables.get(table).put(id, row);
        return id;
    }

    static long id(JsonObject o) {
        return l(o, "id");
    }

    static long l(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    static String s(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static List<Long> ids(JsonObject o, String key) {
        List<Long> out = new ArrayList<>();
        if (o != null && o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                out.add(e.isJsonArray() ? e.getAsJsonArray().get(0).getAsLong() : e.getAsLong());
            }
        }
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The date (yyyy-MM-dd) offset days from today. */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static <K, V> LinkedHashSet<V> setOf(Map<K, LinkedHashSet<V>> map, K key) {
        LinkedHashSet<V> set = map.get(key);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(key, set);
        }
        return set;
    }

    LinkedHashSet<String> collectsOf(long user) {
        return setOf(collects, user);
    }

    LinkedHashMap<Long, JsonObject> marksOf(long user) {
        LinkedHashMap<Long, JsonObject> m = marks.get(user);
        if (m == null) {
            m = new LinkedHashMap<>();
            marks.put(user, m);
        }
        return m;
    }

    Set<Long> praisers(String kind, long id) {
        Set<Long> set = praises.get(kind + ":" + id);
        if (set == null) {
            set = new LinkedHashSet<>();
            praises.put(kind + ":" + id, set);
        }
        return set;
    }

    int praised(String kind, long id, long me) {
        return praisers(kind, id).contains(me) ? 1 : 0;
    }

    /** The author of a praised or commented thing, by its kind. */
    long author(String kind, long id) {
        String table = "comment".equals(kind) ? "comments" : "sheet".equals(kind) ? "sheets"
                : "opinion".equals(kind) ? "opus" : "light".equals(kind) ? "lights" : kind + "s";
        return tables.containsKey(table) ? l(get(table, id), "authorId") : 0;
    }

    Set<Long> fans(long user) {
        Set<Long> out = new LinkedHashSet<>();
        for (Map.Entry<Long, LinkedHashSet<Long>> e : follows.entrySet()) {
            if (e.getValue().contains(user)) {
                out.add(e.getKey());
            }
        }
        return out;
    }

    int pushSwitch(long me, long user) {
        return pushOff.contains(me + ":" + user) ? 0 : 1;
    }

    int followState(long me, long user) {
        boolean a = setOf(follows, me).contains(user);
        boolean b = setOf(follows, user).contains(me);
        return a && b ? 2 : a ? 1 : 0;
    }

    List<JsonObject> comments(String res, long resId) {
        return find("comments", c -> s(c, "res").equals(res) && l(c, "resId") == resId && l(c, "rootId") == 0);
    }

    List<JsonObject> replies(long rootId) {
        List<JsonObject> out = find("comments", c -> l(c, "rootId") == rootId);
        Collections.reverse(out);
        return out;
    }

    /** A comment, also one that was deleted (for the messages that still point at it). */
    JsonObject anyComment(long id) {
        return get("comments", id) != null ? get("comments", id) : deleted.get(id);
    }

    JsonObject mark(long user, long movie) {
        return marksOf(user).get(movie);
    }

    // ---- views: each builds the JSON one bean class of the app reads ----

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) {
                continue;
            }
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) {
                o.add(k, from.get(k));
            }
        }
        return o;
    }

    interface View {
        JsonElement of(JsonObject row);
    }

    static JsonArray map(List<JsonObject> rows, View view) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            JsonElement e = row == null ? null : view.of(row);
            if (e != null) {
                a.add(e);
            }
        }
        return a;
    }

    List<JsonObject> rows(String table, List<Long> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (Long id : ids) {
            JsonObject row = get(table, id);
            if (row != null) {
                out.add(row);
            }
        }
        return out;
    }

    String gradeName(int grade) {
        JsonArray names = seed.getAsJsonArray("grades");
        return names.get(Math.max(0, Math.min(grade, names.size() - 1))).getAsString();
    }

    JsonObject user(long id, long me) {
        JsonObject u = get("users", id);
        if (u == null) {
            return null;
        }
        JsonObject v = copy(u, "nickname", "gender", "portraitUrl", "birthday", "constellation", "province", "city",
                "personalitySignature", "authenticatedType", "authenticationInfo");
        v.addProperty("id", id);
        int grade = (int) l(u, "grade");
        v.add("grade", o("grade", grade, "gradeName", gradeName(grade)));
        // Grade 4 and up may post in circles (0x400); the seed adds others, such as 0x100 (made lists).
        v.addProperty("privileges", l(u, "privileges") | (grade >= 4 ? 0x400 : 0));
        int beenPraised = 0;
        for (Map.Entry<String, Set<Long>> e : praises.entrySet()) {
            String[] k = e.getKey().split(":");
            if (author(k[0], Long.parseLong(k[1])) == id) {
                beenPraised += e.getValue().size();
            }
        }
        int seen = 0;
        for (JsonObject m : marksOf(id).values()) {
            seen += l(m, "watch") == 1 ? 1 : 0;
        }
        int published = 0;
        for (String table : PUBLISHED) {
            published += find(table, x -> l(x, "authorId") == id).size();
        }
        v.add("statData", o("followNum", setOf(follows, id).size(), "fansNum", fans(id).size(),
                "beenPraiseNum", beenPraised, "alreadySeeNumTotal", seen, "resourceNum", published));
        v.add("personalizedData", o("followState", followState(me, id), "followPushSwitch", pushSwitch(me, id)));
        v.add("userRecmd", o("recmdReason", s(u, "recmdReason")));
        return v;
    }

    JsonObject person(JsonObject p) {
        return copy(p, "id", "name", "avatar", "profession");
    }

    JsonObject personFull(JsonObject p) {
        JsonObject v = copy(p, "id", "name", "avatar", "profession", "sex", "birthday", "constellation", "intro", "address");
        v.addProperty("rating", 8.0);
        return v;
    }

    double score(long movie, double dflt) {
        int n = 0;
        double sum = 0;
        for (LinkedHashMap<Long, JsonObject> m : marks.values()) {
            JsonObject mk = m.get(movie);
            if (mk != null && l(mk, "points") > 0) {
                n++;
                sum += l(mk, "points");
            }
        }
        return n == 0 ? dflt : Math.round(sum / n) / 10.0;
    }

    JsonObject intro(JsonObject m) {
        long id = id(m);
        JsonObject v = copy(m, "id", "img", "posterUrl", "title", "titleEn", "type", "intro", "length", "rating",
                "publishTime", "year", "nation", "heatValue", "sentenceIntro");
        double score = score(id, m.get("rating").getAsDouble());
        v.addProperty("ixvalixRating", (int) Math.round(score * 10));
        v.addProperty("shareUrl", page("movie/" + id));
        v.add("ticketChannel", o("url", page("tickets/" + id)));
        JsonArray ratings = new JsonArray();
        ratings.add(o("icon", "IXVALIX", "name", "Community", "point", String.valueOf(score), "vote", markers(id, "watch").size()));
        v.add("ratingItemList", ratings);
        return v;
    }

    /** The users whose mark of a film has key (watch: seen it, state: wants to) set to 1. */
    List<Long> markers(long movie, String key) {
        List<Long> out = new ArrayList<>();
        for (Map.Entry<Long, LinkedHashMap<Long, JsonObject>> e : marks.entrySet()) {
            if (l(e.getValue().get(movie), key) == 1) {
                out.add(e.getKey());
            }
        }
        return out;
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    JsonObject moviePersonal(long movie, long me) {
        JsonObject mk = mark(me, movie);
        boolean commented = !find("comments", c -> "movie".equals(s(c, "res")) && l(c, "resId") == movie
                && l(c, "authorId") == me).isEmpty();
        int follow = 0;
        for (JsonObject c : comments("movie", movie)) {
            follow += setOf(follows, me).contains(l(c, "authorId")) ? 1 : 0;
        }
        return o("markState", l(mk, "state"), "watchState", l(mk, "watch"), "judgeState", l(mk, "points") > 0 ? 1 : 0,
                "commentState", commented ? 1 : 0, "points", l(mk, "points"), "followCommentNum", follow);
    }

    /** MovieInfo; full adds the related articles, news and topics of the detail page. */
    JsonObject movie(JsonObject m, long me, boolean full) {
        long id = id(m);
        List<JsonObject> comments = comments("movie", id);
        List<JsonObject> articles = find("articles", a -> ids(a, "movieIds").contains(id));
        int awards = find("awards", a -> l(a, "movieId") == id).size();
        JsonObject v = o("movieInfo", intro(m), "releaseDate", s(m, "publishTime"), "recmdIntro", s(m, "sentenceIntro"));
        v.add("directorBasicInfoList", map(rows("persons", ids(m, "directors")), this::person));
        JsonArray actors = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("actors")) {
            JsonArray a = e.getAsJsonArray();
            JsonObject p = get("persons", a.get(0).getAsLong());
            if (p != null) {
                JsonObject role = person(p);
                role.add("roleName", a.get(1));
                role.add("isLead", a.get(2));
                role.add("roleImg", p.get("avatar"));
                actors.add(role);
            }
        }
        v.add("actorBasicInfoList", actors);
        v.add("videoList", m.get("videos"));
        v.add("playSourceList", m.get("sources"));
        JsonArray words = new JsonArray();
        for (JsonElement w : m.getAsJsonArray("impressions")) {
            words.add(o("word", w.getAsString()));
        }
        v.add("impressionList", words);
        v.add("imageList", m.get("photos"));
        JsonArray posters = new JsonArray();
        posters.add(m.get("posterUrl"));
        v.add("posterList", posters);
        int judged = 0;
        for (JsonObject c : comments) {
            judged += c.has("points") ? 1 : 0;
        }
        int online = l(m, "state") == 1 ? 1 : 0;
        v.add("statData", o("judgeCommentNum", judged, "commentNum", comments.size(), "recmdRatio", 90,
                "alreadySeeUserNum", markers(id, "watch").size(), "wantSeeUserNum", markers(id, "state").size(),
                "imageNum", m.getAsJsonArray("photos").size(), "actorNum", actors.size(), "awardNum", awards,
                "hasCinecismArticle", articles.isEmpty() ? 0 : 1, "hasPlaySource", m.getAsJsonArray("sources").size() > 0 ? 1 : 0,
                "isCinemaOnline", online, "articleNum", articles.size()));
        v.add("personalizedData", moviePersonal(id, me));
        v.add("movieFlagData", o("isCinemaOnline", online, "hasNewArticle", 0, "hasNewPlaySource", 0));
        if (full) {
            v.add("articleDataList", map(articles, a -> article(a, me)));
            v.add("lightInfoList", map(find("lights", x -> ids(x, "movieIds").contains(id)), x -> light(x, me)));
            v.add("topicDataList", map(find("topics", x -> ids(x, "movieIds").contains(id)), x -> topic(x, me)));
            v.add("dynamicData", movieDynamic(id));
        }
        return v;
    }

    JsonObject movie(long id, long me) {
        JsonObject m = get("movies", id);
        return m == null ? null : movie(m, me, false);
    }

    JsonObject movieDynamic(long movie) {
        JsonArray list = new JsonArray();
        for (Long u : markers(movie, "watch")) {
            JsonObject user = get("users", u);
            list.add(o("avatar", s(user, "portraitUrl"), "text", s(user, "nickname") + " has seen it"));
        }
        return o("markDynamicInfoList", list);
    }

    JsonObject comment(JsonObject c, long me) {
        long id = id(c);
        JsonObject v = o("id", id, "comments", s(c, "text"), "commentTime", s(c, "time"),
                "userBasicInfo", user(l(c, "authorId"), me), "praiseNum", praisers("comment", id).size(),
                "beenPraised", praised("comment", id, me), "validState", deleted.containsKey(id) ? -1 : 1, "isTop", 0, "sourceName", s(c, "res"));
        if (c.has("points")) {
            v.add("judgeResult", o("points", l(c, "points"), "isTrailer", l(c, "isTrailer")));
        }
        JsonObject parent = anyComment(l(c, "parentId"));
        if (parent != null) {
            v.add("parentCommentUserBasicInfo", user(l(parent, "authorId"), me));
        }
        if (l(c, "rootId") == 0) {
            List<JsonObject> replies = replies(id);
            v.addProperty("replyNum", replies.size());
            JsonArray hot = new JsonArray();
            for (JsonObject r : replies.subList(0, Math.min(2, replies.size()))) {
                hot.add(comment(r, me));
            }
            v.add("hottestCommentReply", hot);
        }
        v.add("refComment", o("type", typeOf(s(c, "res")), "resId", l(c, "resId"), "resTitle", resTitle(s(c, "res"), l(c, "resId"))));
        return v;
    }

    int typeOf(String res) {
        return "movie".equals(res) ? 0 : "article".equals(res) ? 1 : "sheet".equals(res) ? 4
                : "opinion".equals(res) ? 9 : "light".equals(res) ? 10 : 3;
    }

    String resTitle(String res, long id) {
        JsonObject row = "movie".equals(res) ? get("movies", id) : "article".equals(res) ? get("articles", id)
                : "sheet".equals(res) ? get("sheets", id) : "light".equals(res) ? get("lights", id)
                : "opinion".equals(res) ? get("opus", id) : null;
        return row == null ? "" : row.has("title") ? s(row, "title") : row.has("name") ? s(row, "name") : s(row, "content");
    }

    JsonObject articleInfo(JsonObject a, long me) {
        long id = id(a);
        JsonObject author = user(l(a, "authorId"), me);
        JsonObject v = copy(a, "id", "title", "coverUrl", "digest", "content", "gifUrl", "lengthStr");
        v.addProperty("author", author == null ? "" : author.get("nickname").getAsString());
        v.add("authorInfo", author);
        v.addProperty("contentUrl", page("article/" + id));
        v.addProperty("thumbnailUrl", s(a, "coverUrl"));
        v.addProperty("pubDateTime", s(a, "time"));
        v.addProperty("videoId", a.has("videoUrl") ? id : 0);
        return v;
    }

    /** MovieArticleInfoEx (and MoviesetArticleInfoEx, which shares its keys). */
    JsonObject article(JsonObject a, long me) {
        long id = id(a);
        List<JsonObject> movies = rows("movies", ids(a, "movieIds"));
        JsonObject column = get("columns", l(a, "columnId"));
        return o("articleInfo", articleInfo(a, me),
                "statData", o("praiseNum", praisers("article", id).size(), "commentNum", comments("article", id).size(),
                        "movieNum", movies.size()),
                "personalizedData", o("beenCollected", collectsOf(me).contains("article:" + id) ? 1 : 0,
                        "beenPraised", praised("article", id, me)),
                "movieInfoList", map(movies, this::intro),
                "columnInfoList", map(column == null ? Collections.<JsonObject>emptyList() : Collections.singletonList(column), this::column),
                "relationArticleInfoList", new JsonArray());
    }

    JsonObject column(JsonObject c) {
        return o("id", id(c), "columnId", id(c), "title", s(c, "title"), "iconUrl", s(c, "iconUrl"),
                "actParam", o("actType", 31, "columnId", id(c), "title", s(c, "title")));
    }

    /** MovieRecommendDailyArticleInfo and its video and movie-list siblings. */
    JsonObject dailyArticle(JsonObject a, long me) {
        List<Long> movies = ids(a, "movieIds");
        JsonObject m = movies.isEmpty() ? null : movie(movies.get(0), me);
        JsonObject v = o("id", id(a), "imageUrl", s(a, "coverUrl"), "thumbnailUrl", s(a, "coverUrl"),
                "videoUrl", a.has("videoUrl") ? s(a, "videoUrl") : null, "articleData", article(a, me), "movieData", m);
        v.add("movieDataList", map(rows("movies", movies), x -> movie(x, me, false)));
        return v;
    }

    JsonObject sheetInfo(JsonObject s, long me) {
        long id = id(s);
        JsonArray movies = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("movies")) {
            JsonArray pair = e.getAsJsonArray();
            JsonObject m = movie(pair.get(0).getAsLong(), me);
            if (m != null) {
                m.add("recmdIntro", pair.get(1));
                movies.add(m);
            }
        }
        return o("id", id, "name", s(s, "name"), "intro", s(s, "intro"), "imgUrl", s(s, "imgUrl").isEmpty() ? null : s(s, "imgUrl"),
                "modifyDatetime", s(s, "time"), "movieCount", movies.size(), "authorBasicInfo", user(l(s, "authorId"), me),
                "shareUrl", page("sheet/" + id), "movieDataList", movies, "hasMore", 0);
    }

    /** MovieSetCollectionInfo. */
    JsonObject sheet(JsonObject s, long me) {
        long id = id(s);
        int collected = 0;
        for (LinkedHashSet<String> c : collects.values()) {
            collected += c.contains("sheet:" + id) ? 1 : 0;
        }
        return o("movieSheet", sheetInfo(s, me), "collectionCount", collected,
                "personalizedData", o("beenCollected", collectsOf(me).contains("sheet:" + id) ? 1 : 0,
                        "beenPraised", praised("sheet", id, me)),
                "statData", o("collectionNum", collected, "commentNum", comments("sheet", id).size(),
                        "praiseNum", praisers("sheet", id).size()));
    }

    JsonObject group(JsonObject g) {
        long id = id(g);
        return o("groupInfo", o("id", id, "title", s(g, "title"), "intro", s(g, "intro"), "imageUrl", s(g, "imageUrl"),
                "horizonImageUrl", s(g, "imageUrl")),
                "statData", o("joinUserNum", setOf(members, id).size(),
                        "topicNum", find("topics", t -> l(t, "groupId") == id).size()));
    }

    JsonArray media(JsonObject row) {
        return row.has("mediaInfoList") ? row.getAsJsonArray("mediaInfoList") : new JsonArray();
    }

    JsonObject topicInfo(JsonObject t, long me) {
        long id = id(t);
        JsonObject v = o("id", id, "title", s(t, "title"), "intro", s(t, "intro"), "userInfo", user(l(t, "authorId"), me),
                "pubDateTime", s(t, "time"), "showType", l(t, "showType"), "validState", 1, "shareUrl", page("topic/" + id),
                "mediaInfoList", media(t));
        v.add("movieDataList", map(rows("movies", ids(t, "movieIds")), m -> movie(m, me, false)));
        v.add("voteInfoList", map(find("votes", x -> l(x, "topicId") == id), x -> vote(x, me)));
        return v;
    }

    /** TopicData. */
    JsonObject topic(JsonObject t, long me) {
        long id = id(t);
        Set<Long> joined = new HashSet<>();
        for (JsonObject op : find("opus", x -> l(x, "topicId") == id)) {
            joined.add(l(op, "authorId"));
        }
        JsonObject g = get("groups", l(t, "groupId"));
        return o("topicInfo", topicInfo(t, me),
                "statData", o("joinUserNum", joined.size(), "relatedUserNum", joined.size(), "praiseNum", praisers("topic", id).size()),
                "personalizedData", o("beenPraised", praised("topic", id, me)),
                "groupData", g == null ? null : group(g));
    }

    /** OpusData (a topic's opinion). */
    JsonObject opus(JsonObject op, long me) {
        long id = id(op);
        JsonObject t = get("topics", l(op, "topicId"));
        JsonObject info = o("id", id, "content", s(op, "content"), "userBasicInfo", user(l(op, "authorId"), me),
                "topicData", t == null ? null : topic(t, me), "pubDateTime", s(op, "time"), "showType", l(op, "showType"),
                "validState", 1, "mediaInfoList", media(op));
        info.add("movieDataList", map(rows("movies", ids(op, "movieIds")), m -> movie(m, me, false)));
        // Replies count and show as the app counts them on the topic page, not only first-level comments.
        List<JsonObject> comments = find("comments", c -> "opinion".equals(s(c, "res")) && l(c, "resId") == id);
        return o("opinionInfo", info,
                "statData", o("praiseNum", praisers("opinion", id).size(), "commentNum", comments.size()),
                "personalizedData", o("beenPraised", praised("opinion", id, me)),
                "newestCommentList", map(comments.subList(0, Math.min(2, comments.size())), c -> comment(c, me)));
    }

    /** VoteInfo. */
    JsonObject vote(JsonObject v, long me) {
        long id = id(v);
        int total = 0;
        for (JsonElement e : v.getAsJsonArray("options")) {
            total += e.getAsJsonObject().get("voteNum").getAsInt();
        }
        JsonArray options = new JsonArray();
        for (JsonElement e : v.getAsJsonArray("options")) {
            JsonObject op = e.getAsJsonObject().deepCopy();
            op.addProperty("voteRate", total == 0 ? 0 : op.get("voteNum").getAsInt() * 100 / total);
            options.add(op);
        }
        JsonArray mine = new JsonArray();
        Set<Long> chosen = voted.get(id + ":" + me);
        if (chosen != null) {
            for (Long c : chosen) {
                mine.add(c);
            }
        }
        return o("voteBasicInfo", o("id", id, "userBasicInfo", user(l(v, "authorId"), me), "title", s(v, "title"),
                "intro", s(v, "intro"), "showType", 1, "themeType", 1, "optionType", 1,
                "maxSelectedOption", l(v, "maxSelectedOption"), "voteState", 1, "validState", 1,
                "beginTime", "2018-08-01 00:00:00", "endTime", "2030-12-31 23:59:59", "createTime", "2018-08-01 00:00:00"),
                "totalCount", total, "optionList", options, "userVote", mine);
    }

    /** MovieRecommendThinInformationInfo (a short news item). */
    JsonObject light(JsonObject x, long me) {
        long id = id(x);
        JsonObject info = copy(x, "id", "title", "summary", "label", "imageUrl");
        info.addProperty("pubDateTime", s(x, "time"));
        info.addProperty("words", s(x, "summary"));
        info.add("mediaInfoList", media(x));
        info.add("actParam", o("actType", 24, "lightInfoId", id));
        JsonArray res = new JsonArray();
        for (JsonObject m : rows("movies", ids(x, "movieIds"))) {
            res.add(o("type", 0, "movieDataVo", movie(m, me, false)));
        }
        return o("lightInfo", info,
                "statData", o("commentNum", comments("light", id).size(), "praiseNum", praisers("light", id).size(), "isTop", 0),
                "authorBasicInfo", user(l(x, "authorId"), me), "resourceDataList", res,
                "personalizedData", o("beenPraised", praised("light", id, me)));
    }

    JsonObject card(JsonObject c, long me) {
        JsonObject v = copy(c, "id", "day", "imageUrl", "words", "source");
        String day = s(c, "day");
        v.addProperty("parseYearMonth", day.length() >= 7 ? day.substring(0, 7) : day);
        v.addProperty("parseMonthDay", day.length() >= 10 ? day.substring(5) : day);
        v.addProperty("showType", 1);
        v.addProperty("withWordsImageUrl", s(c, "imageUrl"));
        v.addProperty("shareImageUrl", s(c, "imageUrl"));
        v.addProperty("downloadImageUrl", s(c, "imageUrl"));
        v.addProperty("actType", 4);
        v.addProperty("actValue", String.valueOf(l(c, "movieId")));
        v.addProperty("isSignIn", setOf(signDays, me).contains(day) ? 1 : 0);
        v.addProperty("dataType", 1);
        return v;
    }

    /** The comment dynamic of a comment, under the keys of DynamicDataInfo, FollowDynamicData and CommentDynamic. */
    JsonObject commentDynamic(JsonObject c, long me) {
        long id = id(c);
        long resId = l(c, "resId");
        JsonObject cv = comment(c, me);
        switch (s(c, "res")) {
            case "movie": {
                JsonObject m = get("movies", resId);
                JsonObject in = o("id", id, "movieData", m == null ? null : movie(m, me, false), "commentInfo", cv);
                return o("type", 12, "movieCommentInfo", in, "movieCommentDynamic", in);
            }
            case "article": {
                JsonObject a = get("articles", resId);
                if (a == null) {
                    return null;
                }
                JsonObject in = o("id", id, "articleData", article(a, me), "ydArticleData", article(a, me), "commentInfo", cv);
                return l(a, "type") == 2 ? o("type", 13, "ydArticleCommentInfo", in, "ydArticleCommentDynamic", in)
                        : o("type", 11, "articleCommentInfo", in, "articleCommentDynamic", in);
            }
            case "opinion": {
                JsonObject op = get("opus", resId);
                JsonObject in = o("id", id, "opinionData", op == null ? null : opus(op, me), "commentInfo", cv);
                return o("type", 15, "topicOpinionCommentInfo", in, "topicOpusCommentDynamic", in);
            }
            case "light": {
                JsonObject x = get("lights", resId);
                JsonObject in = o("id", id, "lightInfoData", x == null ? null : light(x, me), "commentInfo", cv);
                return o("type", 16, "lightInfoCommentInfo", in);
            }
            case "sheet": {
                JsonObject x = get("sheets", resId);
                JsonObject in = o("id", id, "commentInfo", cv, "movieSheetData", x == null ? null : sheetInfo(x, me));
                return o("type", 17, "movieSheetCommentInfo", in);
            }
            default:
                return null;
        }
    }

    JsonObject opusDynamic(JsonObject op, long me) {
        JsonObject in = o("id", id(op), "opinionData", opus(op, me));
        return o("type", 14, "topicOpinionInfo", in, "topicOpusDynamic", in, "opinionData", in.get("opinionData"));
    }

    /** UnifiedResourceInfo of an article, as the information flow and the columns show it. */
    JsonObject unified(JsonObject a, long me) {
        long id = id(a);
        List<Long> movies = ids(a, "movieIds");
        JsonObject m = movies.isEmpty() ? null : get("movies", movies.get(0));
        JsonArray images = new JsonArray();
        images.add(s(a, "coverUrl"));
        JsonObject column = get("columns", l(a, "columnId"));
        return o("recmdCardId", id, "templateType", a.has("videoUrl") ? 5 : 2, "mark", 1, "title", s(a, "title"),
                "imageUrl", s(a, "coverUrl"), "imageUrlList", images, "videoUrl", a.has("videoUrl") ? s(a, "videoUrl") : null,
                "lengthStr", s(a, "lengthStr"), "parseTime", s(a, "time"), "authorBasicInfo", user(l(a, "authorId"), me),
                "statData", o("praiseNum", praisers("article", id).size(), "commentNum", comments("article", id).size()),
                "movieInfo", m == null ? null : o("id", id(m), "title", s(m, "title"), "impressionList", movie(m, me, false).get("impressionList")),
                "columnInfo", column == null ? null : column(column), "actParam", articleAct(a));
    }

    /** The action that opens an article: a film-list article (type 2) opens as a review, the others as critics. */
    static JsonObject articleAct(JsonObject a) {
        return l(a, "type") == 2 ? o("actType", 7, "ydArticleId", id(a)) : o("actType", 6, "articleId", id(a));
    }

    /**
     * UnifiedResourceInfo of a card of the seed's information flow ("flow"): the template type it names, over the film,
     * post (opus), article, group, short news (lights), column, topic, theme or film lists it shows, and the action
     * opening that.
     */
    JsonObject flowCard(JsonObject x, long me) {
        String table = s(x, "table");
        long id = l(x, "rowId");
        // the row of its table the card shows; the film lists card shows all lists
        JsonObject row = get(table, id), act = null, column = null;
        JsonArray images = new JsonArray(), articles = null, sheets = null;
        List<Long> films = ids(row, "movieIds");
        String title = s(row, "title"), image = row != null && row.has("imageUrl") ? s(row, "imageUrl") : null;
        int commented = 0, joined = 0;
        switch (table) {
            case "movies":
                title = s(row, "sentenceIntro");
                films = Collections.singletonList(id);
                commented = comments("movie", id).size();
                act = o("actType", 4, "movieId", id);
                break;
            case "opus":
                title = s(row, "content");
                commented = comments("opinion", id).size();
                act = o("actType", 9, "opinionId", id);
                break;
            case "articles":
                image = s(row, "coverUrl");
                commented = comments("article", id).size();
                act = articleAct(row);
                break;
            case "groups":
                joined = setOf(members, id).size();
                act = o("actType", 27, "groupId", id);
                break;
            case "lights":
                act = o("actType", 24, "lightInfoId", id);
                break;
            case "columns":
                column = column(row);
                List<JsonObject> inColumn = find("articles", a -> l(a, "columnId") == id);
                for (JsonObject a : inColumn) {
                    images.add(s(a, "coverUrl"));
                }
                articles = map(inColumn, a -> o("title", s(a, "title"), "imageUrl", s(a, "coverUrl"), "isVideoRes", a.has("videoUrl") ? 1 : 0,
                        "statData", o("commentNum", comments("article", id(a)).size()), "actParam", articleAct(a)));
                act = o("actType", 31, "columnId", id, "title", title);
                break;
            case "topics":
                joined = find("opus", op -> l(op, "topicId") == id).size();
                act = o("actType", 8, "topicId", id);
                break;
            case "themes":
                films = Collections.singletonList(l(row, "movieId"));
                act = o("actType", 4, "movieId", l(row, "movieId"));
                break;
            default:
                title = "Film lists";
                sheets = map(list("sheets"), sh -> o("title", s(sh, "name"), "intro", s(sh, "intro"),
                        "imageUrl", s(sh, "imgUrl").isEmpty() ? null : s(sh, "imgUrl"), "updateTime", s(sh, "time"),
                        "statData", o("movieNum", sh.getAsJsonArray("movies").size()), "authorBasicInfo", user(l(sh, "authorId"), me),
                        "actParam", o("actType", 12, "movieSheetId", id(sh))));
        }
        List<JsonObject> movies = rows("movies", films);
        JsonObject m = movies.isEmpty() ? null : movies.get(0);
        for (JsonObject f : movies) {
            images.add(s(f, "posterUrl"));
        }
        return o("recmdCardId", id(x), "templateType", l(x, "templateType"), "mark", 1, "title", title,
                "imageUrl", image != null ? image : m == null ? null : s(m, "img"), "imageUrlList", images,
                "parseTime", s(row, "time"), "authorBasicInfo", user(l(row, "authorId"), me),
                "statData", o("commentNum", commented, "movieNum", movies.size(), "joinUserNum", joined),
                "movieInfo", m == null ? null : o("id", id(m), "title", s(m, "title")), "columnInfo", column,
                "articleInfoList", articles, "customMovieSheetList", sheets, "actParam", act);
    }
}
