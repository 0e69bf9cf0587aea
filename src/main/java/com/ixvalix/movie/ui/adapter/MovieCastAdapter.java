/*
 * Shows one list of cast cards built from two lists, persons first and then roles, so each adapter
 * position maps into whichever list covers it. setData replaces both lists and refreshes the view.
 * getView inflates a card only when no recycled view is given, keeps its avatar, name and label
 * views in a holder stored in the view tag, and then rebinds that holder. Each card loads a
 * rounded avatar and the name; persons get the director label and roles get their role name.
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
import com.ixvalix.movie.ui.common.DSImageView;

import java.util.ArrayList;

public class MovieCastAdapter extends BaseAdapter {

    private Context context;

    /**
     * Persons take positions 0 to persons.size()-1, and roles follow directly after them.
     */
    private ArrayList<MoviePersonSimpleInfo> persons = new ArrayList<>();
    private ArrayList<MovieRoleInfo> roles = new ArrayList<>();

    public MovieCastAdapter(Context context){
        this.context = context;
    }

    /**
     * Either list may be null, which leaves that part empty; the contents are copied into the
     * adapter's own lists.
     */
    public void setData(ArrayList<MoviePersonSimpleInfo> persons, ArrayList<MovieRoleInfo> roles){
        this.persons.clear();
        if (persons != null) this.persons.addAll(persons);
        this.roles.clear();
        if (roles != null) this.roles.addAll(roles);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 2 persons and 3 roles give 5 rows.
        return persons.size()+roles.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // With 2 persons, position 3 falls past them and maps to roles.get(position - 2), which is
        // roles.get(1).
        return position<persons.size()?persons.get(position):roles.get(position-persons.size());
    }

    private boolean isPerson(int position){
        return position<persons.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null){
            convertView = View.inflate(context, R.layout.card_movie_roles_item, null);
            CastViewHolder holder = new CastViewHolder();
            convertView.setTag(holder);
            holder.avatar = (ImageView) convertView.findViewById(R.id.movie_role_avatar);
            // The foreground is switched on only when the layout supplies a DSImageView.
            if(holder.avatar instanceof DSImageView){
                ((DSImageView) holder.avatar).setForegroundEnable(true);
            }
            holder.name = (TextView) convertView.findViewById(R.id.movie_role_name);
            holder.type = (TextView) convertView.findViewById(R.id.movie_role_type);
        }

        CastViewHolder holder = (CastViewHolder) convertView.getTag();

        // Role entries are also read through this type here, and they are cast to MovieRoleInfo
        // only in the role branch below.
        MoviePersonSimpleInfo info = (MoviePersonSimpleInfo) getItem(position);
        if (info != null) {
            // A fixed size suffix is appended to every avatar URL before loading.
            ImageLoadHelper.loadRoundedImage(context, holder.avatar, R.drawable.default_movie_person2, info.getAvatar()+"-w175h250", 2);
            holder.name.setText(info.getName());
            if (isPerson(position)){
                holder.type.setText(R.string.movie_role_director);
            }else {
                MovieRoleInfo roleInfo = (MovieRoleInfo) info;
                // A null or empty role name clears the label, so a recycled card does not keep the
                // text of the row it showed before.
                if (!TextUtils.isEmpty(roleInfo.getRoleName())){
                    holder.type.setText(roleInfo.getRoleName());
                }else {
                    holder.type.setText("");
                }
            }
        }

        return convertView;
    }

    /**
     * Kept in the card's tag so rebinding a recycled card skips the findViewById lookups.
     */
    class CastViewHolder {
        public ImageView avatar;
        public TextView name;
        public TextView type;
    }
}
