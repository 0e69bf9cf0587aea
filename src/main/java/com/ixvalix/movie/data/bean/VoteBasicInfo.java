/*
 * Describes a vote: its id, its author as a nested UserInfo, title, intro and image, several int
 * type and state codes, a maximum number of selected options, and begin, end and create times.
 * Every member is a plain field with a getter and setter. The class interprets none of the codes
 * and parses none of the times.
 */
package com.ixvalix.movie.data.bean;

public class VoteBasicInfo extends BaseInfo {
    private int id;
    /**
     * A nested user object, so its JSON follows UserInfo's mapping, including the id key for
     * userId.
     */
    private UserInfo userBasicInfo;
    private String title;
    private String intro;
    /**
     * showType, themeType and optionType are kept as raw ints with no check against any set of
     * allowed values.
     */
    private int showType;
    private int themeType;
    private int optionType;
    /**
     * Upper bound on selected options; it is only stored here, and nothing in this class enforces
     * it.
     */
    private int maxSelectedOption;
    private String imageUrl;
    /**
     * voteState and validState are separate codes that read 0 when the data omits them.
     */
    private int voteState;
    private int validState;
    /**
     * The times are kept as the strings received, with no parsing and no check that begin comes
     * before end.
     */
    private String beginTime;
    private String endTime;
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UserInfo getUserBasicInfo() {
        return userBasicInfo;
    }

    public void setUserBasicInfo(UserInfo userBasicInfo) {
        this.userBasicInfo = userBasicInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getThemeType() {
        return themeType;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public int getOptionType() {
        return optionType;
    }

    public void setOptionType(int optionType) {
        this.optionType = optionType;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getMaxSelectedOption() {
        return maxSelectedOption;
    }

    public void setMaxSelectedOption(int maxSelectedOption) {
        this.maxSelectedOption = maxSelectedOption;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getVoteState() {
        return voteState;
    }

    public void setVoteState(int voteState) {
        this.voteState = voteState;
    }

    public int getValidState() {
        return validState;
    }

    public void setValidState(int validState) {
        this.validState = validState;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
