/*
 * Adapts a category list to rows that show each name cut to at most two characters, and reports a
 * row click to a MovieListCallback with the category, its position, and whether it is the first or
 * last row. The constructor keeps the given list by reference, so changes to it show after the
 * list is refreshed.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.bean.MovieCategoryInfo;
import com.ixvalix.movie.ui2.callback.MovieListCallback;

import java.util.List;

public class MovieTypeAdapter2 extends BaseAdapter {

    private Context context;
    private List<MovieCategoryInfo> categories;
    private MovieListCallback listener;

    public MovieTypeAdapter2(Context context, List<MovieCategoryInfo> categories) {
        this.context = context;
        this.categories = categories;
    }

    public int getCount() {
        return this.categories.size();
    }

    public Object getItem(int position) {
        return this.categories.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        TypeViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.item_main_found_movie_type, null);
            holder = new TypeViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.movie_type_name);
            convertView.setTag(holder);
        } else {
            holder = (TypeViewHolder)convertView.getTag();
        }

        final MovieCategoryInfo category = categories.get(position);

        String title = category.getName();
        // Names longer than two characters keep only their first two, for example a four-character
        // name shows two. Shorter names show unchanged.
        if (title.length() > 2) {
            title = title.substring(0, 2);
        }
        holder.nameText.setText(title);
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    boolean first = false;
                    boolean last = false;
                    // The first-row check wins. With one category, position 0 is reported as first
                    // and not last; with five, position 4 is reported as last.
                    if (position == 0) {
                        first = true;
                    } else if (position == getCount() - 1) {
                        last = true;
                    }
                    listener.showCategory(category, position, first, last);
                }
            }
        });
        return convertView;
    }

    public void setListener(MovieListCallback listener) {
        this.listener = listener;
    }

    public static class TypeViewHolder {
        TextView nameText;
    }
}
