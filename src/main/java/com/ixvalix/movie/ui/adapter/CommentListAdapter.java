/*
 * Binds a list of OpusData items to ListView rows, choosing one of six row layouts per item and
 * reusing inflated rows through a ViewHolder kept in each row's tag. getItemViewType picks the
 * layout from whether the item has sub-comments, its isPos flag and the hotPosition field. getView
 * sends types 0 to 2 to getCommentView and types 3 to 5 to getSubCommentView, which also hosts a
 * nested SubCommentAdapter. Listeners are attached once, when a row is inflated, and every bind
 * writes the current position into the view tags those listeners read. User actions go to the
 * OpusCallback and MovieCallback set by the host, while setItems and setHotPosition both trigger a
 * redraw.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.MoveDialog;
import com.ixvalix.common.component.MoveDialog.MenuAdapter;
import com.ixvalix.common.utils.ClipboardUtils;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.OpusData;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.ui.adapter.CommentAdapter.CommentActionListener;
import com.ixvalix.movie.ui.adapter.CommentAdapter.ReplyListener;
import com.ixvalix.movie.ui.adapter.CommentAdapter.SubCommentAdapter;
import com.ixvalix.movie.ui.common.CenteredImageSpan;
import com.ixvalix.movie.ui.listener.MovieCallback;
import com.ixvalix.movie.ui.listener.OpusCallback;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter{

    /**
     * Backing list owned by the adapter. setItems refills it in place rather than keeping the
     * caller's list, so the rows change only through setItems.
     */
    private ArrayList<OpusData> items = new ArrayList<>();
    private Context context;
    private MovieCallback movieListener;
    private OpusCallback opusListener;
    /**
     * One-based index of the row drawn with the hot layout: row hotPosition-1 gets type 2 or 5.
     * The default of 0 maps to -1, which no row has, so no row gets the hot layout until
     * setHotPosition is called with a value of 1 or more.
     */
    private int hotPosition = 0;

    public CommentListAdapter(Context context){
        this.context = context;
    }

    /**
     * Clears and refills the backing list, then asks the ListView to redraw. An empty list yields
     * zero rows.
     */
    public void setItems(ArrayList<OpusData> data){
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Every row is redrawn because the view type of both the old and the new hot row changes.
     */
    public void setHotPosition(int pos){
        this.hotPosition = pos;
        notifyDataSetChanged();
    }

    public void setOpusListener(OpusCallback listener){
        this.opusListener = listener;
    }

    public void setMovieListener(MovieCallback listener){
        this.movieListener = listener;
    }

    /**
     * These are handed to each SubCommentAdapter when its row is inflated, not when it is bound. A
     * row inflated before setSubItemListener or setSubPraiseListener is called keeps the earlier
     * value, possibly null, for as long as the row is recycled.
     */
    private CommentActionListener subItemListener;
    private ReplyListener subPraiseListener;

    public void setSubItemListener(CommentActionListener listener){
        this.subItemListener = listener;
    }

    public void setSubPraiseListener(ReplyListener listener){
        this.subPraiseListener = listener;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The position doubles as the id, so an id names a slot in the list, not a particular item,
     * and it moves to another item after setItems.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This must match the six values returned by getItemViewType. The ListView keeps a separate
     * recycle pool per type, so a row built for one layout is never handed back for another.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * Types 0 to 2 are items without sub-comments and 3 to 5 items with at least one. Within each
     * group isPos wins, then the hot row, then the normal row. Example with hotPosition 3: a
     * non-isPos item at position 2 with no sub-comments gets 2, and with two sub-comments gets 5.
     * Any isPos item gets 0 or 3 whatever its position.
     */
    @Override
    public int getItemViewType(int position) {
        OpusData data = (OpusData)getItem(position);
        // A null list and an empty list are treated alike, so getSubCommentView only receives
        // items whose sub-comment list is non-null and non-empty.
        if(data.getSubComments()==null||data.getSubComments().size()<=0){
            return data.isPos()? 0 : (position != hotPosition-1 ? 1 : 2);
        }
        return data.isPos()? 3 : (position != hotPosition-1 ? 4 : 5);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type chooses the builder. Because convertView comes from the pool of the same type,
        // a recycled row already has the layout and holder that the builder expects.
        int type = getItemViewType(position);
        if(type == 0||1==type||2==type){
            return getCommentView(position, convertView, parent);
        }
        else {
            return getSubCommentView(position, convertView, parent);
        }
    }

    /**
     * Builds or rebinds a row without sub-comments. The first block runs once per inflated row: it
     * finds the child views, stores them in a ViewHolder and attaches the listeners. Everything
     * after that block runs on every call and must reset each view, because a recycled row still
     * shows the previous item's state.
     */
    public View getCommentView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            int type = getItemViewType(position);
            if(type == 0) {
                convertView = View.inflate(context, R.layout.item_opus_container_pos, null);
            }
            else if(1 == type){
                convertView = View.inflate(context, R.layout.item_opus_container_normal, null);
            }
            else{
                convertView = View.inflate(context, R.layout.item_opus_container_hot, null);
            }
            // The holder goes into the row's plain tag. Child views hold their position either in
            // the plain tag or under the tag_first key, and each listener reads the same key that
            // the bind step writes.
            ViewHolder holver = new ViewHolder();
            convertView.setTag(holver);

            holver.commentFrame = convertView.findViewById(R.id.comment_frame);
            holver.commentFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time from the tag set by the latest bind
                    // rather than captured here, so the handler follows whichever item the
                    // recycled row currently shows.
                    int pos = (int) v.getTag(R.id.tag_first);
                    OpusData data = (OpusData) getItem(pos);
                    if (null != opusListener) {
                        opusListener.onOpusClicked(data);
                    }
                }
            });

            holver.userAvatar = (ImageView) convertView.findViewById(R.id.user_avatar);
            holver.level = (ImageView) convertView.findViewById(R.id.level);
            holver.userAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag(R.id.tag_first);
                    OpusData data = (OpusData) getItem(pos);
                    if (null != opusListener) {
                        opusListener.onOpusAuthorClicked(data);
                    }
                }
            });

            holver.nickname = (TextView) convertView.findViewById(R.id.comment_nickname);
            holver.nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    OpusData data = (OpusData) getItem(pos);
                    if (null != opusListener) {
                        opusListener.onOpusAuthorClicked(data);
                    }
                }
            });

            holver.date = (TextView) convertView.findViewById(R.id.comment_date);

            holver.content = (TextView) convertView.findViewById(R.id.comment_content);
            holver.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    OpusData data = (OpusData) getItem(pos);
                    if (null != opusListener) {
                        opusListener.onOpusClicked(data);
                    }
                }
            });
            // A long press opens a one-entry menu. Its only action copies the full content text of
            // the item at the anchor's current position to the clipboard, shows a toast and closes
            // the menu.
            holver.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View anchor) {
                    final MoveDialog menu = new MoveDialog(context, R.style.custom_popmenu);
                    String[] menuList = {"复制"};
                    menu.setAdapter(new MenuAdapter(context,menuList),new MoveDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            int pos = (int) anchor.getTag();
                            OpusData data = (OpusData) getItem(pos);
                            ClipboardUtils.copyText(context, data.getOpusInfo().getContent());
                            Toast.makeText(context, "已复制到剪切版", Toast.LENGTH_SHORT).show();
                            menu.cancel();
                        }
                    });
                    // The content view stays selected while the menu is open and is unselected on
                    // dismissal, whether the menu closes through the copy action or in any other
                    // way.
                    menu.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            anchor.setSelected(false);
                        }
                    });
                    // The menu is centred horizontally on the visible part of the content text,
                    // with its vertical offset 20dp above that area's top edge in screen
                    // coordinates.
                    Rect r = new Rect();
                    anchor.getGlobalVisibleRect(r);
                    menu.setOffset(r.centerX(), r.top-context.getResources().getDimensionPixelSize(R.dimen.dimen_20dp));
                    menu.show();
                    anchor.setSelected(true);
                    return true;
                }
            });
            holver.content.setClickable(false);
            holver.content.setLongClickable(false);

            holver.contentFrame = convertView.findViewById(R.id.comment_content_frame);

            // Opens the first movie attached to the item together with the row position. A tap
            // does nothing if the item has no movies or no MovieCallback is set.
            holver.movieCard = convertView.findViewById(R.id.card_content_movie);
            holver.movieCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    OpusData data = (OpusData) getItem(pos);
                    ArrayList<MovieInfo> movies = data.getOpusInfo().getMovieDataList();
                    if (null != movies && 0 < movies.size()) {
                        MovieInfo movieInfo = movies.get(0);
                        if (movieListener != null) {
                            movieListener.onMovieUpdated(movieInfo, pos);
                        }
                    }
                }
            });
            holver.movieCover = (ImageView) convertView.findViewById(R.id.movie_cover);
            holver.movieTitle = (TextView) convertView.findViewById(R.id.movie_title);
            holver.movieSrc = (TextView) convertView.findViewById(R.id.movie_src);
            holver.movieRate = (TextView) convertView.findViewById(R.id.movie_rate);
            holver.movieType = (TextView) convertView.findViewById(R.id.movie_type);
            holver.movieDuration = (TextView) convertView.findViewById(R.id.movie_duration);

            holver.commentCount = (TextView) convertView.findViewById(R.id.comment_count);
            holver.commentContainer = convertView.findViewById(R.id.comment_container);
            holver.commentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    OpusData data = (OpusData) getItem(pos);
                    if (null != opusListener) {
                        opusListener.onOpusCommentsClicked(data);
                    }
                }
            });

            holver.praiseIcon = (ImageView) convertView.findViewById(R.id.comment_praise_icon);
            holver.praiseCount = (TextView) convertView.findViewById(R.id.comment_praise_count);
            holver.praiseContainer = convertView.findViewById(R.id.comment_praise_container);
            // Asks the listener for the opposite of the current praise state and leaves the
            // decision to it. The animation runs only if beenPraised reads true after the listener
            // returns. Nothing happens when there is no OpusCallback or no personalized data.
            holver.praiseContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    OpusData data = (OpusData) getItem(pos);
                    if (null != opusListener && data.getPersonalizedData() != null) {
                        opusListener.onOpusPraiseClicked(data, !data.getPersonalizedData().beenPraised());
                        if (data.getPersonalizedData().beenPraised()) {
                            Animation anim = AnimationUtils.loadAnimation(context, R.anim.praise_anim);
                            View view = v.findViewById(R.id.comment_praise_icon);
                            view.startAnimation(anim);
                        }
                    }
                }
            });
            // This view may be absent from a layout. The bind step checks it for null before use.
            holver.listDivider = (View)convertView.findViewById(R.id.list_div);
        }

        // From here on the row is bound to this position, whether it was just inflated or
        // recycled.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.commentFrame.setTag(R.id.tag_first, position);
        OpusData data = (OpusData) getItem(position);
        //set user info
        UserInfo user = data.getOpusInfo().getUserInfo();
        // A missing user shows the default avatar and an anonymous name. The level badge is
        // cleared on this branch, so a recycled view drops the badge of its previous user.
        if (null == user) {
            holder.userAvatar.setImageResource(R.drawable.avatar);
            holder.level.setImageDrawable(null);
            holder.nickname.setText("匿名");
        }
        else {
            // The fixed suffix is appended to the portrait URL as given. The image helper receives
            // the avatar drawable as placeholder and the mask drawable.
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.userAvatar, R.drawable.avatar, user.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            holder.nickname.setText(user.getNickName());
            UserBadgeUtils.setUserBadge(user, holder.level);
        }
        holder.userAvatar.setTag(R.id.tag_first, position);
        holder.nickname.setTag(position);
        //set date
        String displayDate = TimeUtil.transTime(data.getOpusInfo().getPubDateTime());
        holder.date.setText(displayDate);
        //set comment content
        if (data.getIsTop() == 1) {
            SpannableString spanContent = new SpannableString("置顶 " + data.getOpusInfo().getContent());
            spanContent.setSpan(new CenteredImageSpan(context, R.drawable.icon_top), 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.content.setText(spanContent);
        }
        else {
            holder.content.setText(data.getOpusInfo().getContent());
        }
        holder.content.setTag(position);
        //set movie content
        ArrayList<MovieInfo> movies = data.getOpusInfo().getMovieDataList();
        boolean hasMovie = false;
        if (null != movies && 0 < movies.size()) {
            MovieInfo movieInfo = movies.get(0);
            ImageLoadHelper.loadImageWithPlaceholder(context, holder.movieCover, R.drawable.default_movie_cover, movieInfo.getMovieIntroInfo().getImg()+"-w175h250");
            holder.movieTitle.setText(movieInfo.getMovieIntroInfo().getTitle());
            holder.movieType.setText(movieInfo.getMovieIntroInfo().getTypesStr2());
            holder.movieDuration.setText(movieInfo.getMovieIntroInfo().getLenthStr());
            if(movieInfo.getMovieIntroInfo().getHeatValue()>0){
                holder.movieRate.setVisibility(View.VISIBLE);
                holder.movieRate.setText(movieInfo.getMovieIntroInfo().getHeatRatingStr());
            }
            else {
                holder.movieRate.setVisibility(View.GONE);
            }
            if(movieInfo.getStatData()!=null&&movieInfo.getStatData().hasPlaySource()){
                holder.movieSrc.setVisibility(View.VISIBLE);
            }
            else {
                holder.movieSrc.setVisibility(View.GONE);
            }
            hasMovie = true;
        }
        holder.movieCard.setTag(position);
        // Without a movie, the whole content frame is hidden. The card's text and cover keep
        // whatever they last showed but stay out of sight.
        if (hasMovie) {
            holder.contentFrame.setVisibility(View.VISIBLE);
        }
        else {
            holder.contentFrame.setVisibility(View.GONE);
        }
        //set comment and praise counts
        if(data.getStatData()!=null){
            holder.commentCount.setText(data.getStatData().getCommentNum()+"");
            holder.praiseCount.setText(data.getStatData().getPraiseNum()+"");
        }
        else {
            holder.commentCount.setText("0");
            holder.praiseCount.setText("0");
        }
        // The praise icon's selected state follows whether this item has been praised. It defaults
        // to unselected when there is no personalized data.
        if(data.getPersonalizedData()!=null) {
            holder.praiseIcon.setSelected(data.getPersonalizedData().beenPraised());
        }
        else {
            holder.praiseIcon.setSelected(false);
        }
        holder.commentContainer.setTag(position);
        holder.praiseContainer.setTag(position);
        // The last row hides its divider and every other row shows it. Both branches are needed
        // because a recycled row can move between these positions.
        if(position == getCount()-1){
            if(null != holder.listDivider ) {
                holder.listDivider.setVisibility(View.GONE);
            }
        }
        else {
            if(null != holder.listDivider ) {
                holder.listDivider.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Does the same work as getCommentView for the shared views and adds a nested list of
     * sub-comments and a count label. Only types 3 to 5 reach it, so the item's sub-comment list
     * is non-null and non-empty here.
     */
    public View getSubCommentView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            int type = getItemViewType(position);
            if(3==type) {
                convertView = View.inflate(context, R.layout.item_opus2_container_pos, null);
            }
            else if(4==type){
                convertView = View.inflate(context, R.layout.item_opus2_container_normal, null);
            }
            else{
                convertView = View.inflate(context, R.layout.item_opus2_container_hot, null);
            }
            ViewHolder holver = new ViewHolder();
            convertView.setTag(holver);

            holver.commentFrame = convertView.findViewById(R.id.comment_frame);
            holver.commentFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This position comes from the tag_first key, which the bind step writes on
                    // commentFrame and userAvatar. The other child views use the plain tag.
                    int pos = (int) v.getTag(R.id.tag_first);
                    OpusData data = (OpusData) getItem(pos);
                    if (null != opusListener) {
                        opusListener.onOpusClicked(data);
                    }
                }
            });

            holver.userAvatar = (ImageView) convertView.findViewById(R.id.user_avatar);
            holver.level = (ImageView) convertView.findViewById(R.id.level);
            holver.userAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag(R.id.tag_first);
                    OpusData data = (OpusData) getItem(pos);
                    if (null != opusListener) {
                        opusListener.onOpusAuthorClicked(data);
                    }
                }
            });

            holver.nickname = (TextView) convertView.findViewById(R.id.comment_nickname);
            holver.nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    OpusData data = (OpusData) getItem(pos);
                    if (null != opusListener) {
                        opusListener.onOpusAuthorClicked(data);
                    }
                }
            });

            holver.date = (TextView) convertView.findViewById(R.id.comment_date);

            holver.content = (TextView) convertView.findViewById(R.id.comment_content);
            holver.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    OpusData data = (OpusData) getItem(pos);
                    if (null != opusListener) {
                        opusListener.onOpusClicked(data);
                    }
                }
            });
            holver.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View anchor) {
                    final MoveDialog menu = new MoveDialog(context, R.style.custom_popmenu);
                    String[] menuList = {"复制"};
                    menu.setAdapter(new MenuAdapter(context,menuList),new MoveDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            int pos = (int) anchor.getTag();
                            OpusData data = (OpusData) getItem(pos);
                            ClipboardUtils.copyText(context, data.getOpusInfo().getContent());
                            Toast.makeText(context, "已复制到剪切版", Toast.LENGTH_SHORT).show();
                            menu.cancel();
                        }
                    });
                    menu.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            anchor.setSelected(false);
                        }
                    });
                    Rect r = new Rect();
                    anchor.getGlobalVisibleRect(r);
                    menu.setOffset(r.centerX(), r.top-context.getResources().getDimensionPixelSize(R.dimen.dimen_20dp));
                    menu.show();
                    anchor.setSelected(true);
                    return true;
                }
            });
            holver.content.setClickable(false);
            holver.content.setLongClickable(false);

            holver.contentFrame = convertView.findViewById(R.id.comment_content_frame);

            holver.movieCard = convertView.findViewById(R.id.card_content_movie);
            holver.movieCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    OpusData data = (OpusData) getItem(pos);
                    ArrayList<MovieInfo> movies = data.getOpusInfo().getMovieDataList();
                    if (null != movies && 0 < movies.size()) {
                        MovieInfo movieInfo = movies.get(0);
                        if (movieListener != null) {
                            movieListener.onMovieUpdated(movieInfo, pos);
                        }
                    }
                }
            });
            holver.movieCover = (ImageView) convertView.findViewById(R.id.movie_cover);
            holver.movieTitle = (TextView) convertView.findViewById(R.id.movie_title);
            holver.movieSrc = (TextView) convertView.findViewById(R.id.movie_src);
            holver.movieRate = (TextView) convertView.findViewById(R.id.movie_rate);
            holver.movieType = (TextView) convertView.findViewById(R.id.movie_type);
            holver.movieDuration = (TextView) convertView.findViewById(R.id.movie_duration);

            holver.commentCount = (TextView) convertView.findViewById(R.id.comment_count);
            holver.commentContainer = convertView.findViewById(R.id.comment_container);
            holver.commentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    OpusData data = (OpusData) getItem(pos);
                    if (null != opusListener) {
                        opusListener.onOpusCommentsClicked(data);
                    }
                }
            });

            holver.praiseIcon = (ImageView) convertView.findViewById(R.id.comment_praise_icon);
            holver.praiseCount = (TextView) convertView.findViewById(R.id.comment_praise_count);
            holver.praiseContainer = convertView.findViewById(R.id.comment_praise_container);
            holver.praiseContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    OpusData data = (OpusData) getItem(pos);
                    if (null != opusListener && data.getPersonalizedData() != null) {
                        opusListener.onOpusPraiseClicked(data, !data.getPersonalizedData().beenPraised());
                        if (data.getPersonalizedData().beenPraised()) {
                            Animation anim = AnimationUtils.loadAnimation(context, R.anim.praise_anim);
                            View view = v.findViewById(R.id.comment_praise_icon);
                            view.startAnimation(anim);
                        }
                    }
                }
            });

            // Each inflated row gets its own SubCommentAdapter. It is wired to the listener fields
            // as they are at this moment and reused for every item later bound to the row.
            holver.subList = (ListView) convertView.findViewById(R.id.comment_sub_content);
            holver.subAdapter = new SubCommentAdapter(context);
            holver.subAdapter.setActionListener(subItemListener);
            holver.subAdapter.setReplyListener(subPraiseListener);
            holver.subList.setAdapter(holver.subAdapter);
            holver.subCount = (TextView)convertView.findViewById(R.id.comment_sub_contentcount);
            // The count label triggers the same comments action as the comment counter.
            holver.subCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    OpusData data = (OpusData) getItem(pos);
                    if (null != opusListener) {
                        opusListener.onOpusCommentsClicked(data);
                    }
                }
            });
            holver.listDivider = (View)convertView.findViewById(R.id.list_div);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The holder and every tag are rewritten on each call, exactly as in getCommentView,
        // because the row may have shown a different item before.
        holder.commentFrame.setTag(R.id.tag_first, position);
        OpusData data = (OpusData) getItem(position);
        //set user info
        UserInfo user = data.getOpusInfo().getUserInfo();
        if (null == user) {
            holder.userAvatar.setImageResource(R.drawable.avatar);
            holder.level.setImageDrawable(null);
            holder.nickname.setText("匿名");
        }
        else {
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, holder.userAvatar, R.drawable.avatar, user.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            holder.nickname.setText(user.getNickName());
            UserBadgeUtils.setUserBadge(user, holder.level);
        }
        holder.userAvatar.setTag(R.id.tag_first, position);
        holder.nickname.setTag(position);
        //set date
        String displayDate = TimeUtil.transTime(data.getOpusInfo().getPubDateTime());
        holder.date.setText(displayDate);
        //set comment content
        if (data.getIsTop() == 1) {
            SpannableString spanContent = new SpannableString("置顶 " + data.getOpusInfo().getContent());
            spanContent.setSpan(new CenteredImageSpan(context, R.drawable.icon_top), 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.content.setText(spanContent);
        }
        else {
            holder.content.setText(data.getOpusInfo().getContent());
        }
        holder.content.setTag(position);
        //set movie content
        ArrayList<MovieInfo> movies = data.getOpusInfo().getMovieDataList();
        boolean hasMovie = false;
        if (null != movies && 0 < movies.size()) {
            MovieInfo movieInfo = movies.get(0);
            ImageLoadHelper.loadImageWithPlaceholder(context, holder.movieCover, R.drawable.default_movie_cover, movieInfo.getMovieIntroInfo().getImg()+"-w175h250");
            holder.movieTitle.setText(movieInfo.getMovieIntroInfo().getTitle());
            holder.movieType.setText(movieInfo.getMovieIntroInfo().getTypesStr2());
            holder.movieDuration.setText(movieInfo.getMovieIntroInfo().getLenthStr());
            if(movieInfo.getMovieIntroInfo().getHeatValue()>0){
                holder.movieRate.setVisibility(View.VISIBLE);
                holder.movieRate.setText(movieInfo.getMovieIntroInfo().getHeatRatingStr());
            }
            else {
                holder.movieRate.setVisibility(View.GONE);
            }
            if(movieInfo.getStatData()!=null&&movieInfo.getStatData().hasPlaySource()){
                holder.movieSrc.setVisibility(View.VISIBLE);
            }
            else {
                holder.movieSrc.setVisibility(View.GONE);
            }
            hasMovie = true;
        }
        holder.movieCard.setTag(position);
        if (hasMovie) {
            holder.contentFrame.setVisibility(View.VISIBLE);
        }
        else {
            holder.contentFrame.setVisibility(View.GONE);
        }
        //set comment and praise counts
        if(data.getStatData()!=null){
            holder.commentCount.setText(data.getStatData().getCommentNum()+"");
            holder.praiseCount.setText(data.getStatData().getPraiseNum()+"");
        }
        else {
            holder.commentCount.setText("0");
            holder.praiseCount.setText("0");
        }
        if(data.getPersonalizedData()!=null) {
            holder.praiseIcon.setSelected(data.getPersonalizedData().beenPraised());
        }
        else {
            holder.praiseIcon.setSelected(false);
        }
        holder.commentContainer.setTag(position);
        holder.praiseContainer.setTag(position);

        // Replaces the nested adapter's data with this item's sub-comments. The first argument is
        // passed as null.
        holder.subAdapter.setData(null, data.getSubComments());
        // The total comment count fills the label and decides whether it shows. Example:
        // commentNum 5 with 3 sub-comments shows the label, commentNum 3 with 3 hides it, and
        // missing stat data counts as 0 and hides it.
        int commentNum = data.getStatData() != null ? data.getStatData().getCommentNum() : 0;
        // The string resource is used as a format pattern with commentNum as its only argument.
        holder.subCount.setText(String.format(context.getString(R.string.comment_subcomment_count_tip), commentNum));
        if(commentNum>data.getSubComments().size()){
            holder.subCount.setVisibility(View.VISIBLE);
        }
        else {
            holder.subCount.setVisibility(View.GONE);
        }
        // The nested list carries the row's own holder in its plain tag, unlike the other child
        // views, which carry a position.
        holder.subList.setTag(holder);
        holder.subCount.setTag(position);

        // As in getCommentView, the last row hides its divider and the others show it, provided
        // the layout has one.
        if(position == getCount()-1){
            if(null != holder.listDivider ) {
                holder.listDivider.setVisibility(View.GONE);
            }
        }
        else {
            if(null != holder.listDivider ) {
                holder.listDivider.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Caches the child views of one inflated row. Views missing from a layout come back null from
     * findViewById. The subList, subAdapter and subCount fields are filled only for rows built by
     * getSubCommentView.
     */
    class ViewHolder{
        public View commentFrame;
        public ImageView userAvatar;
        public ImageView level;
        public TextView nickname;
        public TextView date;
        public TextView content;
        public View contentFrame;
        public View movieCard;
        public ImageView movieCover;
        public TextView movieTitle;
        public TextView movieSrc;
        public TextView movieRate;
        public TextView movieType;
        public TextView movieDuration;
        public TextView commentCount;
        public View commentContainer;
        public ImageView praiseIcon;
        public TextView praiseCount;
        public View praiseContainer;
        public ListView subList;
        public SubCommentAdapter subAdapter;
        public TextView subCount;
        public View listDivider;
    }
}
