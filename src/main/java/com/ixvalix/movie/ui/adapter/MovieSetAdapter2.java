/*
 * Binds movie set cards into RecyclerView rows through ItemClickAdapter, which supplies the
 * context field. A card shows the owner's avatar, badge and name, up to three covers taken from
 * the first three movies, the movie count, name and intro, the collection count, and a collect
 * mark. The mark is hidden for sets owned by the current user (compared through MovieDataManager's
 * account manager) and when showMark is false. Tapping the mark reads the row index from the
 * R.id.tag_first tag and asks the MovieSetCallback to set the opposite of the current collect
 * state.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.listener.MovieSetCallback;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.ArrayList;

public class MovieSetAdapter2 extends ItemClickAdapter {

	class MovieSetViewHolder extends RecyclerView.ViewHolder {
		public MovieSetViewHolder(View itemView) {
			super(itemView);
			cover1 = (ImageView) itemView.findViewById(R.id.movie_cover1);
			cover2 = (ImageView) itemView.findViewById(R.id.movie_cover2);
			cover3 = (ImageView) itemView.findViewById(R.id.movie_cover3);
			countText = (TextView) itemView.findViewById(R.id.movie_count);
			titleText = (TextView) itemView.findViewById(R.id.title);
			introText = (TextView) itemView.findViewById(R.id.intro);
			collectText = (TextView) itemView.findViewById(R.id.count);
			markIcon = (ImageView) itemView.findViewById(R.id.mark);

			avatar = (ImageView) itemView.findViewById(R.id.user_avatar);
			avatarLayout = itemView.findViewById(R.id.user_avatar_layout);
			levelIcon = (ImageView) itemView.findViewById(R.id.level);
			userName = (TextView) itemView.findViewById(R.id.user_name);

			// The listener is checked when the holder is built. Holders created before setListener
			// is called get no mark click handler, so setListener has to come first.
			if (listener != null) {
				markIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int index = ((Integer) v.getTag(R.id.tag_first)).intValue();
						MovieSetCollectionInfo dataInfo = (MovieSetCollectionInfo) getItem(index);
						if (dataInfo != null) {
							// Passes the negated flag. For example, a set that is already
							// collected (true) is reported with false.
							listener.onMovieSetUpdated(dataInfo.getMovieSet(), !dataInfo.getPersonalizedData().isCollecte());
						}
					}
				});
			}
		}

		public ImageView cover1;
		public ImageView cover2;
		public ImageView cover3;
		public TextView  countText;
		public TextView  titleText;
		public TextView  introText;
		public TextView  collectText;

		public ImageView markIcon;

//		用户信息
		public ImageView avatar;
		public View avatarLayout;
		public ImageView levelIcon;
		public TextView  userName;

	}

	/**
	 * The adapter's own list, which setMovieSets refills; getItemCount returns its size.
	 */
	private ArrayList<MovieSetCollectionInfo> movieSets = new ArrayList<MovieSetCollectionInfo>();

	private MovieSetCallback   listener;

	/**
	 * Starts true. When false, the mark is hidden on every row, because the branches below show it
	 * only when this flag is set.
	 */
	private boolean showMark = true;

	public MovieSetAdapter2(Context context) {
		super(context);
	}

	/**
	 * A null or empty argument leaves the list empty, and the refresh still runs so old cards
	 * disappear.
	 */
	public void setMovieSets(ArrayList<MovieSetCollectionInfo> dataInfoList) {
		movieSets.clear();
		if(dataInfoList != null && dataInfoList.size() >0) {
			movieSets.addAll(dataInfoList);
		}
		notifyDataSetChanged();
	}

	public void setShowMark(boolean showMark) {
		this.showMark = showMark;
		notifyDataSetChanged();
	}

	public void setListener(MovieSetCallback listener) {
		this.listener = listener;
	}

	public Object getItem(int index) {
		return movieSets.get(index);
	}

	@Override
	public void onBindItem(RecyclerView.ViewHolder h, int index) {
		MovieSetViewHolder holder = (MovieSetViewHolder) h;
		MovieSetCollectionInfo dataInfo = (MovieSetCollectionInfo) getItem(index);
		if (dataInfo != null) {

			// Avatar, avatar layout and name are shown together only when the set has owner info,
			// and are all hidden otherwise. The level badge is updated only in the shown case.
			if(dataInfo != null && dataInfo.getMovieSet() != null && dataInfo.getMovieSet().getUserInfo() != null) {
				UserInfo user = dataInfo.getMovieSet().getUserInfo();
				holder.avatar.setVisibility(View.VISIBLE);
				holder.avatarLayout.setVisibility(View.VISIBLE);
				holder.userName.setVisibility(View.VISIBLE);
				// The default 1:1 cover is passed to the loader, and a fixed suffix is appended to
				// the portrait URL.
				ImageLoadHelper.loadCircleImage(context, holder.avatar, user.getPortraitUrl() + "-wh100", R.drawable.default_cover_1_1);
				UserBadgeUtils.setUserBadge(user, holder.levelIcon);
				holder.userName.setText(user.getNickName());
			} else {
				holder.avatar.setVisibility(View.GONE);
				holder.avatarLayout.setVisibility(View.GONE);
				holder.userName.setVisibility(View.GONE);
			}
			// Cover views get an image only when a movie exists for that slot; otherwise the
			// slot shows the default cover.
			if(dataInfo != null && dataInfo.getMovieSet() != null && dataInfo.getMovieSet().getMovieDataList() != null && dataInfo.getMovieSet().getMovieDataList().size() > 0) {
				// The slot index matches the list index: cover1 uses movie 0, and needs a size
				// above 0.
				ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover1, R.drawable.default_movie_cover, dataInfo.getMovieSet().getMovieDataList().get(0).getMovieIntroInfo().getImg() + "-w175h250");
			} else {
				holder.cover1.setImageResource(R.drawable.default_movie_cover);
			}
			if(dataInfo != null && dataInfo.getMovieSet() != null && dataInfo.getMovieSet().getMovieDataList() != null && dataInfo.getMovieSet().getMovieDataList().size() > 1) {
				ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover2, R.drawable.default_movie_cover, dataInfo.getMovieSet().getMovieDataList().get(1).getMovieIntroInfo().getImg() + "-w175h250");
			} else {
				holder.cover2.setImageResource(R.drawable.default_movie_cover);
			}
			if(dataInfo != null && dataInfo.getMovieSet() != null && dataInfo.getMovieSet().getMovieDataList() != null && dataInfo.getMovieSet().getMovieDataList().size() > 2) {
				ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover3, R.drawable.default_movie_cover, dataInfo.getMovieSet().getMovieDataList().get(2).getMovieIntroInfo().getImg() + "-w175h250");
			} else {
				holder.cover3.setImageResource(R.drawable.default_movie_cover);
			}
			if(dataInfo != null && dataInfo.getMovieSet() != null) {
				// Appends a fixed suffix to the count. For example, a count of 12 yields "12"
				// followed by that suffix.
				holder.countText.setText(dataInfo.getMovieSet().getMovieCount() + "部影片");
				holder.titleText.setText(dataInfo.getMovieSet().getName());
				holder.introText.setText(dataInfo.getMovieSet().getIntro());
			}
			if(dataInfo != null) {
				// Also appends a fixed suffix, to the collection count.
				holder.collectText.setText(dataInfo.getCollectionCount() + "人收藏");
			}

			// the owner of a movie set cannot collect it
			if(dataInfo != null && dataInfo.getMovieSet() != null && dataInfo.getMovieSet().getUserInfo() != null
					&& dataInfo.getMovieSet().getUserInfo().getUserId() == MovieDataManager.getInstance().getAccountManager().currentUserId()) {
				holder.markIcon.setVisibility(View.GONE);
			} else if(showMark && dataInfo != null && dataInfo.getPersonalizedData() != null) {
				holder.markIcon.setVisibility(View.VISIBLE);
				if (!dataInfo.getPersonalizedData().isCollecte()) {
					holder.markIcon.setImageResource(R.drawable.icon_movieset_mark_wantsee);
				} else {
					holder.markIcon.setImageResource(R.drawable.icon_movieset_mark_alreadysee);
				}
			} else {
				holder.markIcon.setVisibility(View.GONE);
			}
			// The index is stored even when the mark is hidden, so the click handler always has a
			// row to look up.
			holder.markIcon.setTag(R.id.tag_first, index);
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MovieSetViewHolder(LayoutInflater.from(context).inflate(R.layout.item_movieset, parent, false));
	}


	@Override
	public int getItemCount() {
		return movieSets.size();
	}
}
