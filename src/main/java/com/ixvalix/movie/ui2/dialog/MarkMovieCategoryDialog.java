/*
 * Lets the user pick categories and a sort order for marked movies. The Builder holds the
 * selection: it seeds two adapters with the initial category ids and sort value, takes their
 * changes through SelectionListener, and hands the final sort value and category ids to
 * ConfirmListener when confirm is tapped. setCategoryGroup must be called before create, because
 * both grids are filled from it.
 */
package com.ixvalix.movie.ui2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.bean.MarkMovieCategoryInfoGroup;
import com.ixvalix.movie.data.bean.SortTypeInfo;
import com.ixvalix.movie.ui2.adapter.MarkCategoryAdapter;
import com.ixvalix.movie.ui2.adapter.SortTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class MarkMovieCategoryDialog extends Dialog {

    public MarkMovieCategoryDialog(Context context) {
        super(context, R.style.bind_phone_dialog);
    }

    public static class Builder implements View.OnClickListener, SelectionListener {
        private Context mContext;
        private MarkMovieCategoryDialog mDialog;
        private MarkMovieCategoryInfoGroup categoryGroup;
        /**
         * Holds whichever list was last given by the caller or reported by the category adapter.
         * The assignments store the reference itself, so it is shared rather than a separate list.
         */
        private List<Integer> selectedCategories = new ArrayList<>();
        /**
         * Value of the chosen sort type; stays 0 unless setSortValue is called or a sort item is
         * picked.
         */
        private int sortValue;

        private ConfirmListener confirmListener;

        private MarkCategoryAdapter categoryAdapter;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setConfirmListener(ConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setCategoryGroup(MarkMovieCategoryInfoGroup categoryGroup) {
            this.categoryGroup = categoryGroup;
            return this;
        }

        public Builder setSortValue(int sortValue) {
            this.sortValue = sortValue;
            return this;
        }

        public Builder setSelectedCategories(List<Integer> selectedCategories) {
            this.selectedCategories = selectedCategories;
            return this;
        }

        public MarkMovieCategoryDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mDialog = new MarkMovieCategoryDialog(mContext);
            setupWindow(mDialog);

            View layout = inflater.inflate(R.layout.layout_mark_movie_category, null);
            RecyclerView categoryList = (RecyclerView) layout.findViewById(R.id.movie_type);
            RecyclerView sortList = (RecyclerView) layout.findViewById(R.id.mark_movie_top);

            categoryAdapter = new MarkCategoryAdapter(mContext);
            categoryAdapter.setCategoryListener(this);
            categoryAdapter.setSelectedIds(selectedCategories);

            SortTypeAdapter sortTypeAdapter = new SortTypeAdapter(mContext);
            sortTypeAdapter.setListener(this);
            sortTypeAdapter.setSelectedValue(sortValue);

            // Both grids use four columns. Each grid needs its own layout manager, because a
            // RecyclerView layout manager can be attached to only one list.
            GridLayoutManager manager = new GridLayoutManager(mContext, 4);
            GridLayoutManager manager2 = new GridLayoutManager(mContext, 4);

            categoryList.setLayoutManager(manager);
            sortList.setLayoutManager(manager2);

            categoryList.setAdapter(categoryAdapter);
            sortList.setAdapter(sortTypeAdapter);

            categoryAdapter.setCategories(categoryGroup.getCategoryList());
            sortTypeAdapter.setSortTypes(categoryGroup.getSortTypeList());

            ((TextView) layout.findViewById(R.id.confirm)).setOnClickListener(this);
            ((TextView) layout.findViewById(R.id.delete)).setOnClickListener(this);

            mDialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);

            return mDialog;
        }

        /**
         * Clears the decor padding and sets full width, so the content reaches both screen edges;
         * the height follows the content.
         */
        private void setupWindow(Dialog dialog) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }

        @Override
        public void onSortSelected(SortTypeInfo sortTypeInfo) {
            // A null pick keeps the previous sort value.
            if (null != sortTypeInfo) {
                sortValue = sortTypeInfo.getValue();
            }
        }

        @Override
        public void onCategorySelected(List<Integer> list) {
            // Stores the adapter's list itself, so a later delete tap empties that same object.
            selectedCategories = list;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.delete:
                    if (null != categoryAdapter) {
                        // clear() empties the list object in place, and that object may be the
                        // caller's own list from setSelectedCategories. The adapter then gets a
                        // fresh empty list and is redrawn.
                        selectedCategories.clear();
                        categoryAdapter.setSelectedIds(new ArrayList<Integer>());
                        categoryAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.confirm:
                    // With no confirm listener the tap does nothing and the dialog stays open.
                    if (null != confirmListener) {
                        confirmListener.onConfirm(sortValue, selectedCategories);
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The Builder implements this, and the two adapters report sort and category changes through
     * it.
     */
    public interface SelectionListener {
        void onSortSelected(SortTypeInfo sortTypeInfo);

        void onCategorySelected(List<Integer> list);
    }

    public interface ConfirmListener {
        /**
         * Gets the sort value and the selected category ids as they stand when confirm is tapped.
         */
        void onConfirm(int sortValue, List<Integer> typeList);
    }
}
