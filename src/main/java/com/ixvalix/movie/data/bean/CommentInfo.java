/*
 * Models one comment and its nested replies, filled from JSON either by Gson through the
 * @SerializedName keys or by parse(), or built locally through the three-argument constructor.
 * Replies live in subComments and are changed in place by the two addSubComment overloads and
 * deleteSubComment, all of which match replies by id. The counts praiseCount and subCommentCount
 * are stored apart from the list, and no list method changes them. Several yes/no flags are kept
 * as ints where only 1 means true, so any other number reads as false.
 */
package com.ixvalix.movie.data.bean;

import android.text.TextUtils;

import com.ixvalix.common.utils.XmlUtil;
import com.ixvalix.common.utils.net.parse.Parser;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentInfo extends BaseInfo implements Parser {

    private long id;
    private String comments;
    private String commentTime;
    private UserInfo userBasicInfo;
    @SerializedName("praiseNum")
    private int praiseCount;

    /**
     * Stored as an int: setBeenPraised writes only 1 or 0, and beenPraised() is true only for
     * exactly 1.
     */
    private int beenPraised;
    /**
     * Total reply count from replyNum; it does not depend on how many entries subComments holds,
     * and adding or deleting a sub-comment leaves it unchanged.
     */
    @SerializedName("replyNum")
    private int subCommentCount;
    @SerializedName("hottestCommentReply")
    private ArrayList<CommentInfo> subComments;
    @SerializedName("refComment")
    private CommentExtraInfo extra;
    private UserInfo parentCommentUserBasicInfo;
    private int isIrrigated;
    private String sourceName;
    private int validState;
    private boolean pos;
    private int isTop;          // 1 - 置顶

    private JudgeResult judgeResult;
    private boolean update;

    private boolean isExpand = true;    // 打开回复

    public CommentInfo(){

    }
    /**
     * Builds a comment made on this device. The time is formatted from now as year-month-day and
     * then 24-hour time to the second, using the default time zone and locale. Counts start at
     * zero, and the reply list is empty but not null.
     */
    public CommentInfo(long id, String comments, UserInfo userInfo) {
        this.id = id;
        this.comments = comments;
        long now = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.commentTime = sdf.format(new Date(now));
        this.userBasicInfo = userInfo;
        this.praiseCount = 0;
        this.subCommentCount = 0;
        this.subComments = new ArrayList<CommentInfo>();
    }
    public void setId(long id) {
        this.id = id;
    }
    public long getId() {
        return this.id;
    }
    public void setComments(String comments) {
        this.comments = comments;
    }
    /**
     * Each call with non-empty text stores the output of XmlUtil.trimNewlines back into the field,
     * so the change persists; null or empty text is returned as it is.
     */
    public String getComments() {
        if (!TextUtils.isEmpty(this.comments)) {
            this.comments =  XmlUtil.trimNewlines(comments);
        }

        return this.comments;
    }
    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }
    public String getCommentTime() {
        return this.commentTime;
    }
    /**
     * A null or empty time is returned unchanged and is never passed to TimeUtil.transTime.
     */
    public String getCommentShortTime() {
        if(TextUtils.isEmpty(this.commentTime)) {
            return this.commentTime;
        }

        return TimeUtil.transTime(this.commentTime);
    }
    public void setUserInfo(UserInfo userInfo) {
        this.userBasicInfo = userInfo;
    }
    public UserInfo getUserInfo() {
        return this.userBasicInfo;
    }
    public void setPraiseCount(int count) {
        this.praiseCount = count;
    }
    public int getPraiseCount() {
        return this.praiseCount;
    }
    public void setBeenPraised(boolean beenPraised) {
        this.beenPraised = beenPraised?1:0;
    }
    public boolean beenPraised() {
        return this.beenPraised == 1;
    }
    public void setSubCommentCount(int count) {
        this.subCommentCount = count;
    }
    public int getSubCommentCount() {
        return this.subCommentCount;
    }
    public void setSubComments(ArrayList<CommentInfo> subComments) {
        this.subComments = subComments;
    }
    public ArrayList<CommentInfo> getSubComments() {
        return this.subComments;
    }
    /**
     * Creates the list on first use and inserts at index 0, so the most recently added reply comes
     * first.
     */
    public void addSubComment(CommentInfo subComment) {
        if (this.subComments == null) {
            this.subComments = new ArrayList<CommentInfo>();
        }

        this.subComments.add(0, subComment);
    }

    /**
     * Inserts newSubComment just after the first reply whose id equals atComment's id, or at the
     * front when no id matches. For ids [5, 7, 9] and an atComment id of 7, index becomes 2 and
     * the list becomes [5, 7, new, 9].
     */
    public void addSubComment(CommentInfo atComment, CommentInfo newSubComment) {
        if (this.subComments == null) {
            this.subComments = new ArrayList<CommentInfo>();
        }
        int index = 0;
        int size = this.subComments.size();
        for (int i = 0; i < size; i++) {
            CommentInfo subComment = this.subComments.get(i);
            if (subComment.getId() == atComment.getId()) {
                index = i + 1;
                break;
            }
        }
        this.subComments.add(index, newSubComment);
    }

    /**
     * Removes the first reply with the given id and returns true at once, so the loop never
     * continues over a list that has shrunk. Returns false when the list is null or no id matches.
     */
    public boolean deleteSubComment(long commentId) {
        if (this.subComments != null) {
            int size = this.subComments.size();

            for (int i = 0; i < size; i++) {
                CommentInfo comment = this.subComments.get(i);
                if (comment.getId() == commentId) {
                    this.subComments.remove(comment);
                    return true;
                }
            }
        }

        return false;
    }
    /**
     * Any failure, such as a missing key, is caught and printed, and fields assigned before the
     * failure keep their new values.
     */
    @Override
    public void parse(String json_str) {
        try {
            JSONObject jsonObj = new JSONObject(json_str);
            this.praiseCount = jsonObj.getInt("praiseNum");
            this.subCommentCount = jsonObj.getInt("replyNum");
            JSONArray replies = jsonObj.getJSONArray("hottestCommentReply");
            // Walks the replies from last to first because addSubComment prepends. Replies [A, B,
            // C] are added as C, B, A and end up as [A, B, C], ahead of any replies already held.
            for (int i = replies.length() - 1; i >= 0; i--) {
                CommentInfo subcomment = BaseInfo.fromJson(replies.getJSONObject(i).toString(), CommentInfo.class);
                this.addSubComment(subcomment);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setExtra(CommentExtraInfo commentExtraInfo) {
        this.extra = commentExtraInfo;
    }

    public CommentExtraInfo getExtra() {
        return this.extra;
    }

    public void setParentCommentUserInfo(UserInfo userInfo) {
        this.parentCommentUserBasicInfo = userInfo;
    }

    public UserInfo getParentCommentUserInfo() {
        return this.parentCommentUserBasicInfo;
    }
    public void setIsIrrigated(boolean b) {
        this.isIrrigated = b?1:0;
    }
    public boolean isIrrigated() {
        return this.isIrrigated == 1;
    }
    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
    public String getSourceName() {
        return this.sourceName;
    }
    public void setValidState(int validState) {
        this.validState = validState;
    }
    public int getValidState() {
        return this.validState;
    }

    public void setPos(boolean pos) {
        this.pos = pos;
    }

    public boolean isPos() {
        return this.pos;
    }



    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }
    public int getIsTop() {
        return this.isTop;
    }

    public JudgeResult getJudgeResult() {
        return judgeResult;
    }

    public void setJudgeResult(JudgeResult judgeResult) {
        this.judgeResult = judgeResult;
    }

    public void setUpdate(boolean b) {
        this.update = b;
    }

    public boolean isUpdate() {
        return this.update;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }
}
