/*
 * Describes one collected item with an id, a type code and two payloads, one MoviesetArticleInfoEx
 * and one MovieArticleInfoEx. Each field has a plain setter and getter. Nothing in the class ties
 * the type code to which payload is filled, so either payload may be null.
 */
package com.ixvalix.movie.data.bean;

public class MovieCollectionInfo extends BaseInfo {
    private long id;
    // 收藏类型
    private int resourceType;
    // 对应的影视圈数据
    private MoviesetArticleInfoEx ydArticleData;
    // 对应的影视圈文章数据
    private MovieArticleInfoEx articleData;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setYdArticleData(MoviesetArticleInfoEx ydArticleData) {
        this.ydArticleData = ydArticleData;
    }

    public MoviesetArticleInfoEx getYdArticleData() {
        return ydArticleData;
    }

    public void setArticleData(MovieArticleInfoEx articleData) {
        this.articleData = articleData;
    }

    public MovieArticleInfoEx getArticleData() {
        return articleData;
    }
}
