/*
 * Works on the polymorphic BaseInfo beans, branching on the runtime class and, for
 * FoundDynamicData, on its type code. buildInfoKey and buildArticleKey turn an item into a string
 * key made of a prefix, an underscore and an id. fillStates copies counters and per-user state
 * from separately fetched PersonalData and StatData into the item's nested objects. fillStates
 * mutates the passed object in place and returns that same reference. buildInfoKey and fillStates
 * check each nested object they walk through for null and skip the branch when one is missing.
 */
package com.ixvalix.movie.util;

import com.ixvalix.movie.data.bean.BaseInfo;
import com.ixvalix.movie.data.bean.FoundDynamicData;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieArticlePersonalData;
import com.ixvalix.movie.data.bean.MovieArticleStateData;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MoviePersonalizedInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyTopicInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyVideoInfo;
import com.ixvalix.movie.data.bean.MovieRecommendThinInformationInfo;
import com.ixvalix.movie.data.bean.PersonalData;
import com.ixvalix.movie.data.bean.StatData;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.UserPersonalData;
import com.ixvalix.movie.data.bean.UserStatData;

/**
 * 信息工具类
 */
public class InfoUtils {

    /**
     * 创建唯一标识key
     */
    public static String buildInfoKey(BaseInfo info){
        // Stays null when info is null, when its class is not handled, when a FoundDynamicData
        // type has no branch (for example 4) or when the nested object holding the id is missing;
        // callers must handle a null key.
        String key = null;

        if (info != null){
            // The prefix is not always the dynamic type: type 8 yields prefix 4 and type 9 yields
            // prefix 10, so a dynamic wrapping a light info with id 7 gives "10_7", the same key
            // as a bare MovieRecommendThinInformationInfo with that id.
            if (info instanceof FoundDynamicData){
                FoundDynamicData dynamicData = (FoundDynamicData)info;
                int type = dynamicData.getType();
                // Each type needs its whole chain of wrapper, article data and article info to be
                // non-null; a type 1 dynamic whose article info has id 42 yields "1_42".
                if (type == 1 && dynamicData.getCinecismArticleInfo() != null && dynamicData.getCinecismArticleInfo().getArticleData() != null && dynamicData.getCinecismArticleInfo().getArticleData().getArticleInfo() != null) {
                    //影评动态
                    key = "1_" + dynamicData.getCinecismArticleInfo().getArticleData().getArticleInfo().getId();
                }else if (type == 2 && dynamicData.getMovieSheetArticleInfo() != null && dynamicData.getMovieSheetArticleInfo().getArticleData() != null && dynamicData.getMovieSheetArticleInfo().getArticleData().getArticleInfo() != null){
                    //影单动态
                    key = "2_" + dynamicData.getMovieSheetArticleInfo().getArticleData().getArticleInfo().getId();
                }else if (type == 3 && dynamicData.getTopicDataInfo() != null && dynamicData.getTopicDataInfo().getTopicData() != null && dynamicData.getTopicDataInfo().getTopicData().getTopicInfo() != null){
                    //话题动态
                    key = "3_" + dynamicData.getTopicDataInfo().getTopicData().getTopicInfo().getId();
                }else if (type == 5 && dynamicData.getPersonArticleInfo() != null && dynamicData.getPersonArticleInfo().getArticleData() != null && dynamicData.getPersonArticleInfo().getArticleData().getArticleInfo() != null){
                    //人物文章动态
                    key = "5_" + dynamicData.getPersonArticleInfo().getArticleData().getArticleInfo().getId();
                }else if (type == 6 && dynamicData.getVideoArticleInfo() != null && dynamicData.getVideoArticleInfo().getArticleData() != null && dynamicData.getVideoArticleInfo().getArticleData().getArticleInfo() != null){
                    //视频动态
                    key = "6_" + dynamicData.getVideoArticleInfo().getArticleData().getArticleInfo().getId();
                }else if (type == 7 && dynamicData.getActivityArticleInfo() != null && dynamicData.getActivityArticleInfo().getArticleData() != null && dynamicData.getActivityArticleInfo().getArticleData().getArticleInfo() != null){
                    //活动动态
                    key = "7_" + dynamicData.getActivityArticleInfo().getArticleData().getArticleInfo().getId();
                }else if (type == 8 && dynamicData.getMovieSheet() != null){
                    //影单
                    key = "4_" + dynamicData.getMovieSheet().getId();
                }else if (type == 9 && dynamicData.getMovieRecommendThinInformationInfo() != null && dynamicData.getMovieRecommendThinInformationInfo().getLightInfo() != null){
                    //今日点讯
                    key = "10_" + dynamicData.getMovieRecommendThinInformationInfo().getLightInfo().getId();
                }
            }else if (info instanceof MovieRecommendDailyVideoInfo){
                //影视日报
                key = "6_" + ((MovieRecommendDailyVideoInfo) info).getId();
            }else if (info instanceof MovieInfo){
                // Movies use prefix 0 and get a key only when their intro info is set.
                MovieInfo movieInfo = (MovieInfo)info;
                if (movieInfo.getMovieIntroInfo() != null){
                    //电影
                    key = "0_" + movieInfo.getMovieIntroInfo().getId();
                }
            }else if (info instanceof MovieRecommendDailyTopicInfo){
                // Daily topics use prefix 3, as type 3 topic dynamics do, just as daily videos
                // above use prefix 6 like type 6 dynamics, so either shape with the same id gives
                // the same key.
                MovieRecommendDailyTopicInfo dailyTopicInfo = (MovieRecommendDailyTopicInfo)info;
                if ( dailyTopicInfo.getTopicData() != null && dailyTopicInfo.getTopicData().getTopicInfo() != null){
                    //话题
                    key = "3_" + dailyTopicInfo.getTopicData().getTopicInfo().getId();
                }
            }else if (info instanceof MovieRecommendThinInformationInfo){
                MovieRecommendThinInformationInfo lightInforInfo = (MovieRecommendThinInformationInfo)info;
                if (lightInforInfo.getLightInfo() != null){
                    //今日点讯
                    key = "10_" + lightInforInfo.getLightInfo().getId();
                }
            }else if (info instanceof UserInfo){
                // Users use prefix 99 followed by their user id.
                key = "99_" + ((UserInfo)info).getUserId();
            }
        }
        return key;
    }

    /**
     * 填充状态数据方法
     */
    public static BaseInfo fillStates(BaseInfo info, PersonalData personalData, StatData statData){
        // Returns info itself; the reassignments to info inside each branch keep the same object,
        // so the return value is always the argument, including null.
        if (info != null){
            if (info instanceof FoundDynamicData){
                FoundDynamicData dynamicData = (FoundDynamicData)info;
                info = dynamicData;
                // Types 3 and 8 have empty branches, and type 4 and unknown types have none, so
                // those dynamics come back unchanged.
                int type = dynamicData.getType();
                // For article-based dynamics only the comment and praise counts are copied, into
                // the StatData already inside the article data; a missing StatData or a null
                // statData leaves the counts unchanged, and personalData is ignored.
                if (type == 1 && dynamicData.getCinecismArticleInfo() != null && dynamicData.getCinecismArticleInfo().getArticleData() != null && dynamicData.getCinecismArticleInfo().getArticleData().getStatData() != null) {
                    //影评动态
                    if (statData != null) {
                        dynamicData.getCinecismArticleInfo().getArticleData().getStatData().setCommentNum(statData.getCommentNum());
                        dynamicData.getCinecismArticleInfo().getArticleData().getStatData().setPraiseNum(statData.getPraiseNum());
                    }
                }else if (type == 2 && dynamicData.getMovieSheetArticleInfo() != null && dynamicData.getMovieSheetArticleInfo().getArticleData() != null && dynamicData.getMovieSheetArticleInfo().getArticleData().getStatData() != null){
                    //影单动态
                    if (statData != null) {
                        dynamicData.getMovieSheetArticleInfo().getArticleData().getStatData().setCommentNum(statData.getCommentNum());
                        dynamicData.getMovieSheetArticleInfo().getArticleData().getStatData().setPraiseNum(statData.getPraiseNum());
                    }
                }else if (type == 3){
                    //话题动态
                }else if (type == 5 && dynamicData.getPersonArticleInfo() != null && dynamicData.getPersonArticleInfo().getArticleData() != null && dynamicData.getPersonArticleInfo().getArticleData().getStatData() != null){
                    //人物文章动态
                    if (statData != null) {
                        dynamicData.getPersonArticleInfo().getArticleData().getStatData().setCommentNum(statData.getCommentNum());
                        dynamicData.getPersonArticleInfo().getArticleData().getStatData().setPraiseNum(statData.getPraiseNum());
                    }
                }else if (type == 6 && dynamicData.getVideoArticleInfo() != null && dynamicData.getVideoArticleInfo().getArticleData() != null && dynamicData.getVideoArticleInfo().getArticleData().getStatData() != null){
                    //视频动态
                    if (statData != null) {
                        dynamicData.getVideoArticleInfo().getArticleData().getStatData().setCommentNum(statData.getCommentNum());
                        dynamicData.getVideoArticleInfo().getArticleData().getStatData().setPraiseNum(statData.getPraiseNum());
                    }
                }else if (type == 7 && dynamicData.getActivityArticleInfo() != null && dynamicData.getActivityArticleInfo().getArticleData() != null && dynamicData.getActivityArticleInfo().getArticleData().getStatData() != null){
                    //活动动态
                    if (statData != null) {
                        dynamicData.getActivityArticleInfo().getArticleData().getStatData().setCommentNum(statData.getCommentNum());
                        dynamicData.getActivityArticleInfo().getArticleData().getStatData().setPraiseNum(statData.getPraiseNum());
                    }
                }else if (type == 8 ){
                    //影单动态
                }else if (type == 9 && dynamicData.getMovieRecommendThinInformationInfo() != null && dynamicData.getMovieRecommendThinInformationInfo().getStatData() != null){
                    //今日点讯
                    if (statData != null){
                        // Light info dynamics keep their counts on the light info wrapper itself
                        // rather than on article data.
                        dynamicData.getMovieRecommendThinInformationInfo().getStatData().setCommentNum(statData.getCommentNum());
                        dynamicData.getMovieRecommendThinInformationInfo().getStatData().setPraiseNum(statData.getPraiseNum());
                    }
                }
            }else if (info instanceof MovieRecommendDailyVideoInfo){
                //影视日报列表
                MovieRecommendDailyVideoInfo dailyVideo = (MovieRecommendDailyVideoInfo)info;
                info = dailyVideo;
                // Daily videos update their counts only when both statData and the nested StatData
                // exist.
                if (statData != null && dailyVideo.getArticleData() != null && dailyVideo.getArticleData().getStatData() != null){
                    dailyVideo.getArticleData().getStatData().setCommentNum(statData.getCommentNum());
                    dailyVideo.getArticleData().getStatData().setPraiseNum(statData.getPraiseNum());
                }
            }else if (info instanceof MovieInfo){
                //电影
                MovieInfo movieInfo = (MovieInfo)info;
                info = movieInfo;
                // A new MoviePersonalizedInfo always replaces the movie's personalized data, so
                // with personalData null the movie ends up with a default object and any earlier
                // mark, watch or follow-comment state is dropped; statData is not used here.
                MoviePersonalizedInfo moviePersonalizedInfo = new MoviePersonalizedInfo();
                if (personalData != null){
                    moviePersonalizedInfo.setMarkState(personalData.getMarkState());
                    moviePersonalizedInfo.setWatchState(personalData.getWatchState());
                    moviePersonalizedInfo.setFollowCommentNum(personalData.getFollowCommentNum());
                }
                movieInfo.setPersonalizedData(moviePersonalizedInfo);
            }else if (info instanceof MovieArticleInfoEx){
                //文章
                MovieArticleInfoEx articleInfoEx = (MovieArticleInfoEx)info;
                info = articleInfoEx;
                // Articles get two fresh objects: collected and praised become true only when the
                // flags equal 1 (beenPraised 2 gives false), and the comment, movie and praise
                // counts are copied when statData is present; both objects replace whatever the
                // article held before, even when the inputs are null.
                MovieArticlePersonalData articlePersonalData = new MovieArticlePersonalData();
                if (personalData != null) {
                    articlePersonalData.setCollected(personalData.getBeenCollected() == 1);
                    articlePersonalData.setPraised(personalData.getBeenPraised() == 1);
                }
                MovieArticleStateData stateData = new MovieArticleStateData();
                if (statData != null){
                    stateData.setCommentNum(statData.getCommentNum());
                    stateData.setMovieNum(statData.getMovieNum());
                    stateData.setPraiseNum(statData.getPraiseNum());
                }
                articleInfoEx.setPersonalizedData(articlePersonalData);
                articleInfoEx.setStatData(stateData);
            }else if (info instanceof MovieRecommendDailyTopicInfo){
                //话题
                MovieRecommendDailyTopicInfo dailyTopicInfo = (MovieRecommendDailyTopicInfo)info;
                info = dailyTopicInfo;
                // Topic counters take related users, joined users and opinions; the opinion count
                // goes into the opus field.
                if (statData != null && dailyTopicInfo.getTopicData() != null && dailyTopicInfo.getTopicData().getStatData() != null){
                    dailyTopicInfo.getTopicData().getStatData().setRelatedUserNum(statData.getRelatedUserNum());
                    dailyTopicInfo.getTopicData().getStatData().setJoinUserNum(statData.getJoinUserNum());
                    dailyTopicInfo.getTopicData().getStatData().setOpusNum(statData.getOpinionNum());
                }
            }else if (info instanceof MovieRecommendThinInformationInfo){
                //今日点讯
                MovieRecommendThinInformationInfo lightInforInfo = (MovieRecommendThinInformationInfo)info;
                info = lightInforInfo;
                if (statData != null && lightInforInfo.getStatData() != null){
                    lightInforInfo.getStatData().setCommentNum(statData.getCommentNum());
                    lightInforInfo.getStatData().setPraiseNum(statData.getPraiseNum());
                }
            }else if (info instanceof UserInfo){
                UserInfo userInfo = (UserInfo)info;
                info = userInfo;
                // Unlike the movie and article branches, users keep their existing stat and
                // personalized objects and only get new ones where these are missing, so fields
                // not copied below survive.
                if (userInfo.getStatData() == null){
                    userInfo.setStatData(new UserStatData());
                }
                // Copies the received-praise, fan, follow and resource counts.
                if (statData != null && userInfo.getStatData() != null){
                    userInfo.getStatData().setBeenPraiseNum(statData.getBeenPraiseNum());
                    userInfo.getStatData().setFansNum(statData.getFansNum());
                    userInfo.getStatData().setFollowNum(statData.getFollowNum());
                    userInfo.getStatData().setResourceNum(statData.getResourceNum());
                }
                if (userInfo.getPersonalizedData() == null){
                    userInfo.setPersonalizedData(new UserPersonalData());
                }
                // Only the follow state is taken from personalData.
                if (personalData != null && userInfo.getPersonalizedData() != null){
                    userInfo.getPersonalizedData().setFollowState(personalData.getFollowState());
                }
            }
        }
        return info;
    }

    /**
     * 创建文章唯一标识key
     */
    public static String buildArticleKey(BaseInfo info, int type){
        // The prefix is the caller's type, not derived from the article, so the same article keyed
        // with types 1 and 2 gives "1_id" and "2_id"; null or any other BaseInfo class gives null.
        String key = null;

        if (info != null){
            if (info instanceof MovieArticleInfoEx){
                // getArticleInfo() is dereferenced without a check, so callers must pass an
                // article whose article info is set.
                MovieArticleInfoEx articleInfoEx = (MovieArticleInfoEx)info;
                //文章
                key = type + "_" + articleInfoEx.getArticleInfo().getId();
            }
        }
        return key;
    }
}
