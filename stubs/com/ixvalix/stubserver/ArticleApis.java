package com.ixvalix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.ixvalix.stubserver.Store.id;
import static com.ixvalix.stubserver.Store.ids;
import static com.ixvalix.stubserver.Store.l;
import static com.ixvalix.stubserver.Store.o;

/**
 * Stand-in for the app's HTTP API: articles (reviews, film-list articles, videos), their comments,
 * collections, columns, and the short news items with their comments.
 */
final class ArticleApis extends Apis {

    ArticleApis(Store s) {
        super(s);
    }

    @Override
    JsonObject handle(String action, Req r) {
        JsonObject article = s.get("articles", r.l("articleId"));
        JsonObject light = s.get("lights", r.l("lightId"));
        switch (action) {
            // ---- article, yd_article ----
            case "get_article_detail_info":
                if (article == null) {
                    return missing("article");
                }
                JsonObject detail = s.article(article, r.me);
                detail.addProperty("code", 1);
                detail.addProperty("msg", "ok");
                return detail;
            case "judge_article":
                return article == null ? missing("article") : praise(r, "article", id(article));
            case "comment_article":
                return article == null ? missing("article") : addComment(r, "article", id(article), r.s("comment"), 0);
            case "reply_comment":
                return reply(r);
            case "judge_comment":
                return praise(r, "comment", r.l("commentId"));
            case "delete_comment":
                return deleteComment(r);
            case "get_article_comment_detail_info":
            case "get_yd_article_comment_detail_info":
            case "get_light_info_comment_detail_info": {
                JsonObject answer = commentDetail(r);
                if (answer.has("firstLevelParentComment")) {
                    JsonObject c = s.get("comments", answer.getAsJsonObject("firstLevelParentComment").get("id").getAsLong());
                    if (s.get("articles", l(c, "resId")) != null && "article".equals(Store.s(c, "res"))) {
                        answer.add("articleInfo", s.articleInfo(s.get("articles", l(c, "resId")), r.me));
                    } else if (s.get("lights", l(c, "resId")) != null && "light".equals(Store.s(c, "res"))) {
                        answer.add("lightInfoDataVo", s.light(s.get("lights", l(c, "resId")), r.me));
                    }
                }
                return answer;
            }
            case "list_article_comment":
                return comments(r, "article", r.l("articleId"));
            case "list_article_comment_reply":
                return replies(r);
            case "list_reading_extension": {
                List<JsonObject> related = s.find("articles", a -> a != article && article != null
                        && (l(a, "columnId") == l(article, "columnId") || shares(a, article)));
                JsonArray items = Store.map(firstN(related, r.i("count", 5)), a -> o("title", Store.s(a, "title"),
                        "imageUrl", Store.s(a, "coverUrl"), "isVideoRes", a.has("videoUrl") ? 1 : 0,
                        "statData", o("praiseNum", s.praisers("article", id(a)).size(), "commentNum", s.comments("article", id(a)).size()),
                        "actParam", o("actType", 6, "articleId", id(a))));
                JsonArray groups = new JsonArray();
                groups.add(o("title", "Read more", "iconUrl", "", "simpleArticleInfoList", items));
                return ok("readExtensionList", groups, "title", "Read more", "startIndex", 0, "hasMore", 0);
            }
            case "list_category_article":
                return unified(r, s.find("articles", a -> r.l("categoryId") == 0 || categoryOf(a).contains(r.l("categoryId"))), "Articles");
            // ---- collection ----
            case "collection_article":
            case "collection_yd_article":
                return article == null ? missing("article") : collect(r, "article:" + id(article), l(article, "authorId"));
            case "collection_custom_movie_sheet": {
                JsonObject sheet = s.get("sheets", r.l("movieSheetId"));
                return sheet == null ? missing("film list") : collect(r, "sheet:" + id(sheet), l(sheet, "authorId"));
            }
            case "list": {
                List<JsonObject> rows = new ArrayList<>();
                for (String key : s.collectsOf(r.me)) {
                    JsonObject a = key.startsWith("article:") ? s.get("articles", Long.parseLong(key.substring(8))) : null;
                    if (a != null) {
                        rows.add(0, a);
                    }
                }
                return page(r, "collectionDataList", rows, a -> o("id", id(a), "resourceType", l(a, "type") == 2 ? 2 : 1,
                        l(a, "type") == 2 ? "ydArticleData" : "articleData", s.article(a, r.me)));
            }
            case "list_user_custom_movie_sheet": {
                List<JsonObject> rows = new ArrayList<>();
                for (String key : s.collectsOf(r.target())) {
                    JsonObject x = key.startsWith("sheet:") ? s.get("sheets", Long.parseLong(key.substring(6))) : null;
                    if (x != null) {
                        rows.add(0, x);
                    }
                }
                return page(r, "movieSetList", rows, x -> s.sheet(x, r.me));
            }
            // ---- column ----
            case "get_column_detail_info": {
                JsonObject column = s.get("columns", r.l("columnId"));
                if (column == null) {
                    return missing("column");
                }
                JsonObject answer = unified(r, s.find("articles", a -> l(a, "columnId") == id(column)), Store.s(column, "title"));
                answer.add("columnInfo", s.column(column));
                answer.add("itemInfoList", new JsonArray());
                return answer;
            }
            // ---- light_info (short news) ----
            case "list_light_info":
                return page(r, "lightInfoList", s.find("lights", x -> true), x -> s.light(x, r.me));
            case "list_resource_light_info":
                return page(r, "lightInfoList", s.find("lights", x -> ids(x, "movieIds").contains(r.l("resId"))), x -> s.light(x, r.me));
            case "judge_light_info":
                return light == null ? missing("news item") : praise(r, "light", id(light));
            case "get_light_info_detail":
                return light == null ? missing("news item") : ok("lightInfoDataVo", s.light(light, r.me));
            case "list_light_info_comment":
                return comments(r, "light", r.l("lightId"));
            case "comment_light_info":
                return light == null ? missing("news item") : addComment(r, "light", id(light), r.s("comment"), 0);
            default:
                return null;
        }
    }

    private static boolean shares(JsonObject a, JsonObject b) {
        for (Long m : ids(a, "movieIds")) {
            if (ids(b, "movieIds").contains(m)) {
                return true;
            }
        }
        return false;
    }

    private List<Long> categoryOf(JsonObject a) {
        List<Long> out = new ArrayList<>();
        for (JsonObject m : s.rows("movies", ids(a, "movieIds"))) {
            out.addAll(ids(m, "categories"));
        }
        return out;
    }

    private JsonObject collect(Req r, String key, long author) {
        if (r.i("isCollect", 1) == 1) {
            if (s.collectsOf(r.me).add(key) && key.startsWith("sheet:")) {
                notify(author, 5, r.me, "sheet", Long.parseLong(key.substring(6)), 0, "");
            }
        } else {
            s.collectsOf(r.me).remove(key);
        }
        return ok();
    }

    /** Articles as the unified resources of a feed or column (CategoryArticleInfoGroup). */
    private JsonObject unified(Req r, List<JsonObject> rows, String title) {
        JsonObject answer = page(r, "unifiedResourceInfoList", rows, a -> s.unified(a, r.me));
        answer.addProperty("title", title);
        return answer;
    }
}
