/*
 * Holds the current user's state on one resource as int codes: mark, watch, praise, collect,
 * validity, pinning and follow states, plus points and a count of new replies. The codes listed in
 * the field comments are not enforced: every setter stores any int and every getter returns it
 * unchanged, so callers compare against those values themselves. An unset field reads as 0, which
 * matches the default named in each field comment, for example valid for validState and not
 * followed for followState.
 */
package com.ixvalix.movie.data.bean;

/**
 * 个性化信息
 *
 */
public class PersonalData extends BaseInfo {
    /**是否标记：0无标记，1标记想看，2标记看过*/
    private int markState;
    /**是否追踪：0无追踪，1追踪*/
    private int watchState;
    /**赞状态, 值为0(未赞)/1(已赞), 默认为0*/
    private int beenPraised;
    /**收藏状态, 值为0(未收藏)/1(已收藏), 默认为0*/
    private int beenCollected;
    /**有效性标示，默认0:有效，-1:作品被删除*/
    private int validState;
    /**置顶, 值为0(不置顶)/1(置顶)*/
    private int isTop;
    /**0:没有关注，1关注，-2该用户是主用户自己，没有关注动作*/
    private int followState;
    private int points;

    /**新回复数*/
    private int followCommentNum;

    public int getMarkState() {
        return markState;
    }

    public void setMarkState(int markState) {
        this.markState = markState;
    }

    public int getWatchState() {
        return watchState;
    }

    public void setWatchState(int watchState) {
        this.watchState = watchState;
    }

    public int getBeenPraised() {
        return beenPraised;
    }

    public void setBeenPraised(int beenPraised) {
        this.beenPraised = beenPraised;
    }

    public int getBeenCollected() {
        return beenCollected;
    }

    public void setBeenCollected(int beenCollected) {
        this.beenCollected = beenCollected;
    }

    public int getValidState() {
        return validState;
    }

    public void setValidState(int validState) {
        this.validState = validState;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getFollowCommentNum() {
        return followCommentNum;
    }

    /**
     * The reply count is stored as given; nothing here increments or resets it.
     */
    public void setFollowCommentNum(int followCommentNum) {
        this.followCommentNum = followCommentNum;
    }
}
