/*
 * Loads interest categories through the city manager and submits the chosen ones, acting as the
 * ResponseListener for every request it issues. Each request carries a type number that onSuccess
 * and onFailure branch on: 1 for default categories, 2 for the user's own, 3 for the submission.
 * Replies of type 1 or 2 are flattened from groups into one list for the view, while a successful
 * type 3 reply ends the picker activity with RESULT_OK. Toasts, preferences and event logging take
 * their Context from the view's onCameraClick.
 */
package com.ixvalix.movie.ui2.recmdcategory;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.prefs.PreferencesProvider;
import com.ixvalix.movie.data.bean.BaseInfo;
import com.ixvalix.movie.data.bean.RecmdCategoryInfo;
import com.ixvalix.movie.data.bean.RecmdCategoryInfoGroup;
import com.ixvalix.movie.data.bean.RecmdCategoryVoInfoGroup;

import java.util.ArrayList;
import java.util.List;

public class RecmdCategoryPresenter implements ResponseListener, RecmdCategoryContract.Presenter {

    /**
     * Flattened from every non-empty group of the latest type 1 or 2 reply. The list is kept as it
     * is when a reply has no groups.
     */
    private List<RecmdCategoryInfo> categories = new ArrayList<RecmdCategoryInfo>();//分类列表
    /**
     * Both the id list and the name list are cleared and rebuilt in the same loop on each
     * submitCategories call, so they always match the last submission in order.
     */
    private List<String> categoryIds = new ArrayList<String>();//已选分类id
    private List<String> categoryNames = new ArrayList<String>();//已选分类名称
    private final RecmdCategoryContract.View2 view;

    public RecmdCategoryPresenter(RecmdCategoryContract.View2 view){
        this.view = view;
        // Lets the view learn its presenter; RecmdCategoryActivity ignores this call and sets its
        // own field.
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
        if(view!=null){
            view.showLoading();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRelease() {
        MovieDataManager.getInstance().getCityManager().removeCallbacksOf(this);
    }

    @Override
    public void fetchDefaultCategories() {
        // hideLoading runs only when listRecmdCategory returns true.
        if(MovieDataManager.getInstance().getCityManager().listRecmdCategory(1,this)){
            view.hideLoading();
        }
    }

    @Override
    public void fetchUserCategories() {
        if(MovieDataManager.getInstance().getCityManager().listUserCategory(2,this,"RecmdCategoryRequestKey")){
            view.hideLoading();
        }
    }

    @Override
    public void submitCategories(List<RecmdCategoryInfo> selectedCategories) {
        categoryIds.clear();
        categoryNames.clear();
        for(int i=0;i<selectedCategories.size();i++){
            RecmdCategoryInfo category = selectedCategories.get(i);
            categoryIds.add(String.valueOf(category.getCategoryId()));
            categoryNames.add(category.getCategoryName());
        }
        if(MovieDataManager.getInstance().getCityManager().createUserCategory(3,this,categoryIds)){

        }

        SharedPreferences preferences = PreferencesProvider.getPublicPreferences(view.onCameraClick().getApplicationContext());
        // guide_found1 defaults to true, so a device without the key logs the new-user confirm
        // event. The event is sent as soon as the request is issued, before any reply, with the
        // ids printed as a list such as [3, 7, 12].
        boolean isNewUser = preferences.getBoolean("guide_found1", true);
        if (isNewUser) {
            EventLogger.logEventWithParam(view.onCameraClick(), "chooseinterest_newuser_confirm", "tagId",categoryIds.toString());
        } else {
            EventLogger.logEventWithParam(view.onCameraClick(), "chooseinterest_olduser_confirm", "tagId",categoryIds.toString());
        }

    }

    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        if(type==1||type==2){
            RecmdCategoryInfoGroup group = (RecmdCategoryInfoGroup)response.getData();
            if(group!=null){
                List<RecmdCategoryVoInfoGroup> categoryVoInfoGroups = group.getRecmdCategoryClassVoList();
                // With no groups at all, the old list and the adapter are left untouched.
                // Otherwise the list is rebuilt: for example, groups holding 3, 0 and 5 categories
                // give 8 entries in group order.
                if(categoryVoInfoGroups!=null&&categoryVoInfoGroups.size()>0){
                    categories.clear();
                    for(int i=0;i<categoryVoInfoGroups.size();i++){
                        List<RecmdCategoryInfo> infos = categoryVoInfoGroups.get(i).getRecmdCategoryVoList();
                        if(infos!=null&&infos.size()>0){
                            categories.addAll(infos);
                        }
                    }

                    if(view!=null){
                        view.showCategories(categories);
                    }
                }
            }
        }else if(type==3){
            BaseInfo info = (BaseInfo)response.getData();
            if(info!=null){
                if(info.getCode()==1){
                    // An empty name list prints as "[]", which has length 2, so the showUserMark
                    // flag is cleared only when names were submitted. A single name such as Drama
                    // prints as "[Drama]", which has length 7.
                    if(categoryNames.toString().length()>2){
                        PreferencesProvider.getPublicPreferences(view.onCameraClick()).edit().putBoolean("showUserMark", false).apply();
                    }
                    // The toast shows the server message. Then RESULT_OK and finish hand control
                    // back to whichever activity started the picker for a result.
                    Toast.makeText(view.onCameraClick().getApplicationContext(),info.getMsg(),Toast.LENGTH_SHORT).show();
                    ((Activity)view.onCameraClick()).setResult(Activity.RESULT_OK);
                    ((Activity)view.onCameraClick()).finish();
                }
            }
        }

        if(view!=null){
            view.showError();
        }
    }

    @Override
    public void onFailure(Response response) {
        // Every failure type is treated alike: the server message, if any, is toasted, and
        // showEmpty brings up the reload layout.
        BaseInfo info = (BaseInfo) response.getData();
        if(info!=null) {
            if(!TextUtils.isEmpty(info.getMsg())) {
                Toast.makeText(view.onCameraClick().getApplicationContext(), info.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }

        if(view!=null){
            view.showEmpty();
        }
    }


}
