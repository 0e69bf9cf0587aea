/*
 * Presents two lists in one adapter, with people first and then roles, as consecutive rows of the
 * same layout. Positions below personItems.size() map to personItems, and the rest map to
 * roleItems shifted by that size. getView binds avatar, name and profession for every row. It
 * shows the role line only for MovieRoleInfo items with a non-empty role name. setData replaces
 * both lists at once and refreshes on the calling thread.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MoviePersonSimpleInfo;
import com.ixvalix.movie.data.bean.MovieRoleInfo;

import java.util.ArrayList;

public class MoviePersonAndRoleAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MoviePersonSimpleInfo> personItems = new ArrayList<>();
    private ArrayList<MovieRoleInfo> roleItems = new ArrayList<>();

    public MoviePersonAndRoleAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument leaves the matching list empty. Both lists are cleared regardless of the
     * other argument.
     */
    public void setData(ArrayList<MoviePersonSimpleInfo> persons, ArrayList<MovieRoleInfo> roles) {
        personItems.clear();
        if (null != persons) {
            personItems.addAll(persons);
        }

        roleItems.clear();
        if (null != roles) {
            roleItems.addAll(roles);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 3 persons and 4 roles give 7 rows.
        return personItems.size() + roleItems.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        // With 3 persons, positions 0 to 2 are persons and position 5 returns roleItems.get(2).
        if (i < personItems.size()) {
            return personItems.get(i);
        }
        return roleItems.get(i - personItems.size());
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PersonRoleViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_movie_person, null);
            holder = new PersonRoleViewHolder();
            view.setTag(holder);

            holder.avatar = (ImageView) view.findViewById(R.id.movie_person_avatar);
            holder.name = (TextView) view.findViewById(R.id.movie_person_name);
            holder.profession = (TextView) view.findViewById(R.id.movie_person_profession);
            holder.role = (TextView) view.findViewById(R.id.movie_person_role);
        }

        holder = (PersonRoleViewHolder) view.getTag();

        // Role rows go through this same cast, so their avatar, name and profession are bound the
        // same way as a person's.
        MoviePersonSimpleInfo item = (MoviePersonSimpleInfo) getItem(i);
        ImageLoadHelper.loadImageWithPlaceholder(context, holder.avatar,
                R.drawable.default_movie_person2,
                item.getAvatar() + "-w175h250");

        holder.name.setText(item.getName());
        holder.profession.setText(item.getProfession());

        // The role line's visibility is set on every bind because a recycled view may have shown a
        // role row before.
        if (item instanceof MovieRoleInfo) {
            holder.role.setVisibility(View.VISIBLE);
            String roleName = ((MovieRoleInfo) item).getRoleName();
            // A null or empty role name hides the line instead of leaving the previous row's text
            // in it.
            if (!TextUtils.isEmpty(roleName)) {
                holder.role.setText(roleName);
            }else {
                holder.role.setVisibility(View.GONE);
            }
        }else {
            holder.role.setVisibility(View.GONE);
        }

        return view;
    }

    class PersonRoleViewHolder {
        public ImageView avatar;
        public TextView name;
        public TextView profession;
        public TextView role;
    }
}
