/*
 * Shows the first entry of a daily hot-topic group as a card with a cover, title, participant
 * count, and the author's avatar and nickname. The holder is its own click listener. Bind stores
 * the ItemActionListener in the inherited listener field, tags the avatar with the UserInfo and
 * tags the card with the topic entry. onClick reads those tags back to choose between a user click
 * and a topic click. An empty or missing group hides the card and its sections instead of binding
 * anything.
 */
package com.ixvalix.movie.ui2.recommend2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.imageloader.ImageLoaderTarget;
import com.ixvalix.movie.data.bean.GifStartStopState;
import com.ixvalix.movie.data.bean.MovieRecommendDailyTopicInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyTopicInfoGroup;
import com.ixvalix.movie.data.bean.TopicData;
import com.ixvalix.movie.data.bean.TopicInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.ui2.banner.HomeAdapter;
import com.ixvalix.movie.ui2.home.listener.GifStateListener;
import com.ixvalix.movie.ui2.home.listener.ItemActionListener;

import java.util.ArrayList;

/**
 * 热门话题
 */
public class RecommendTopicHolder extends BaseRecommendHolder<MovieRecommendDailyTopicInfoGroup> implements View.OnClickListener {

    public View topicLayout;
    public LinearLayout topLayout;

    public ImageView coverImage;//封面
    public TextView titleText;//标题
    public TextView joinNumText;//讨论人数
    public ImageView userAvatar;//用户头像
    public TextView nickNameText;//用户昵称
    public View contentLayout;

    private Context context;

    public RecommendTopicHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.topicLayout = itemView.findViewById(R.id.topic_layout);
        this.topLayout = (LinearLayout) itemView.findViewById(R.id.top_layout);
        this.coverImage = (ImageView) itemView.findViewById(R.id.cover);
        this.titleText = (TextView) itemView.findViewById(R.id.title);
        this.joinNumText = (TextView) itemView.findViewById(R.id.join_num);
        this.userAvatar = (ImageView) itemView.findViewById(R.id.user_avatar);
        this.nickNameText = (TextView) itemView.findViewById(R.id.nick_name);
        contentLayout = itemView.findViewById(R.id.content_layout);
    }

    @Override
    public void bind(MovieRecommendDailyTopicInfoGroup data, int position, HomeAdapter homeAdapter, ItemActionListener listener, GifStateListener gifListener) {
        // Only index 0 of the list is shown; any further entries are ignored.
        if (data != null && data.getTopicDataInfoList() != null && data.getTopicDataInfoList().size() > 0) {
            itemView.setVisibility(View.VISIBLE);
            topicLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            // Saved on the holder because onClick runs later and reaches the listener only through
            // this field.
            this.listener = listener;
            // List entries must be MovieRecommendDailyTopicInfo, or this cast throws
            // ClassCastException.
            MovieRecommendDailyTopicInfo info = (MovieRecommendDailyTopicInfo) data.getTopicDataInfoList().get(0);

            String coverImageUrl = info.getImageUrl();
            // Stays null unless topic info is present, which also keeps the GIF listener from
            // being called below.
            String gifImageUrl = null;

            if (info.getTopicData() != null) {
                TopicData topicData = info.getTopicData();

                //话题信息
                if (topicData.getTopicInfo() != null) {
                    TopicInfo tInfo = topicData.getTopicInfo();
                    String title = tInfo.getTitle();
                    titleText.setText(title);
                    gifImageUrl = tInfo.getGifUrl();
                    UserInfo userInfo = tInfo.getUserInfo();
                    if (userInfo != null) {
                        // The portrait URL gets the -wh100 suffix, and the avatar drawable is
                        // passed in both drawable positions.
                        ImageLoadHelper.loadCircleImageWithPlaceholder(context, userAvatar, R.drawable.avatar,
                                userInfo.getPortraitUrl() + "-wh100",
                                R.drawable.avatar);
                        nickNameText.setText(userInfo.getNickName());
                        userAvatar.setOnClickListener(this);
                        // Stored under tag_first, separate from the card's default tag, so onClick
                        // can recover the author from the avatar view.
                        userAvatar.setTag(R.id.tag_first, userInfo);
                    } else {
                        userAvatar.setImageResource(R.drawable.avatar);
                        nickNameText.setText("");
                        // Clearing the tag makes a later avatar click do nothing, even if a
                        // listener set by an earlier bind is still attached.
                        userAvatar.setTag(R.id.tag_first, null);
                    }
                }

                //人数
                if (topicData.getStatData() != null) {
                    int num = topicData.getStatData().getJoinUserNum();
                    // A positive count shows as, e.g., 37 giving "37人热议"; zero, a negative count
                    // or missing stats hide the view.
                    if (num > 0) {
                        joinNumText.setVisibility(View.VISIBLE);
                        joinNumText.setText(String.valueOf(num) + "人热议");
                    } else {
                        joinNumText.setVisibility(View.GONE);
                    }
                } else {
                    joinNumText.setVisibility(View.GONE);
                }
            }


            GifStartStopState gifStartStopState = new GifStartStopState();
            ImageLoaderTarget imageViewTarget = new ImageLoaderTarget(coverImage);
            ArrayList<GlideDrawableImageViewTarget> viewTargetList = new ArrayList<>();
            gifStartStopState.setGlideDrawableImageViewTarget(imageViewTarget);
            gifStartStopState.setChildGlideDrawableImageViewTargets(viewTargetList);
            // Reported only when the topic supplied a GIF URL.
            if (gifListener != null && gifImageUrl != null) {
                gifListener.onGifStateChange(gifStartStopState);
            }
            ImageLoadHelper.loadNetworkImageIntoTarget(context, coverImage,
                    R.drawable.default_cover_16_9, coverImageUrl + "-w480h270",
                    gifImageUrl + "-w480h270", 0, imageViewTarget);
            // The holder handles card clicks itself, and the entry in the default tag identifies
            // which topic was tapped.
            itemView.setOnClickListener(this);
            itemView.setTag(info);
        } else {
            // Hiding itemView and every section covers a recycled holder that previously showed a
            // topic.
            itemView.setVisibility(View.GONE);
            topicLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id: user_avatar takes the user branch, and every other id, including
        // the card's, takes the topic branch.
        switch (v.getId()) {
            case R.id.user_avatar:
                UserInfo user = (UserInfo) v.getTag(R.id.tag_first);
                // A null tag means the bound topic had no author, so the click is ignored.
                if (listener != null && user != null) {
                    listener.onUserClick(user.getUserId());
                }
                break;
            default:
                MovieRecommendDailyTopicInfo info = (MovieRecommendDailyTopicInfo) v.getTag();
                // The topic id is sent with status code 105 only when the tagged entry has
                // complete topic data.
                if (listener != null && info != null && info.getTopicData() != null && info.getTopicData().getTopicInfo() != null) {
                    listener.onStatusChange(105, info.getTopicData().getTopicInfo().getId());
                }
                break;
        }
    }

}
