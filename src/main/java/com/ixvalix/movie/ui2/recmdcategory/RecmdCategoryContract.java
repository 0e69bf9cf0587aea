/*
 * Pairs the category-picker view with its presenter. The view receives a flat category list and
 * lends its Context, while the presenter fetches default or user categories and submits the chosen
 * ones.
 */
package com.ixvalix.movie.ui2.recmdcategory;

import android.content.Context;

import com.ixvalix.movie.PageCallback;
import com.ixvalix.movie.ViewStateCallback;
import com.ixvalix.movie.data.bean.RecmdCategoryInfo;

import java.util.List;

public class RecmdCategoryContract {
    public interface View2 extends ViewStateCallback<Presenter> {
        void showCategories(List<RecmdCategoryInfo> categories);
        Context onCameraClick();
    }

    public interface Presenter extends PageCallback {
        void fetchUserCategories();
        void fetchDefaultCategories();
        void submitCategories(List<RecmdCategoryInfo> selectedCategories);
    }
}
