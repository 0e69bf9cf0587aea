/*
 * Fills a list of people, with one row per MoviePersonSimpleInfo showing avatar, name and
 * profession. setItems builds a fresh list on the calling thread. It then posts the swap of the
 * adapter's own list, together with the refresh, to ThreadUtil.postToMain. getView reads that list
 * through getItem and reuses row views through a holder stored in each view's tag.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MoviePersonSimpleInfo;

import java.util.ArrayList;

public class MoviePersonAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MoviePersonSimpleInfo> items = new ArrayList<>();

    public MoviePersonAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<MoviePersonSimpleInfo> entries) {
        // A null entries argument gives an empty list, which clears the adapter once the posted
        // runnable runs.
        final ArrayList<MoviePersonSimpleInfo> newItems = new ArrayList<>();
        if (null != entries) {
            newItems.addAll(entries);
        }

        // items is cleared, refilled and announced as changed all inside this one runnable.
        ThreadUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                items.clear();
                items.addAll(newItems);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PersonViewHolder holder;
        // Only a fresh view is inflated and given a holder; recycled views keep the holder set
        // here.
        if (view == null) {
            view = View.inflate(context, R.layout.item_movie_person2, null);
            holder = new PersonViewHolder();
            view.setTag(holder);

            holder.avatar = (ImageView) view.findViewById(R.id.movie_person_avatar);
            holder.name = (TextView) view.findViewById(R.id.movie_person_name);
            holder.profession = (TextView) view.findViewById(R.id.movie_person_profession);
        }

        holder = (PersonViewHolder) view.getTag();

        MoviePersonSimpleInfo item = (MoviePersonSimpleInfo) getItem(i);
        // Avatars use the movie cover placeholder, and the avatar URL gets the "-w175h250" suffix.
        ImageLoadHelper.loadImageWithPlaceholder(context, holder.avatar,
                R.drawable.default_movie_cover,
                item.getAvatar() + "-w175h250");

        // The name is parsed as HTML, so markup in it is rendered rather than shown as text. The
        // profession is set as plain text.
        holder.name.setText(Html.fromHtml(item.getName()));
        holder.profession.setText(item.getProfession());

        return view;
    }

    class PersonViewHolder {
        public ImageView avatar;
        public TextView name;
        public TextView profession;
    }
}
