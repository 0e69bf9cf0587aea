/*
 * Wraps a dropdown PopupWindow holding the all, bigV and norFans radio buttons and turns taps on
 * them into FilterListener calls. The constructor builds the views once through initView.
 * setSelectedIndex checks a radio, and showAsDropDown bolds whichever radio is checked before
 * showing the popup. A tap dismisses the popup before reporting the choice. Because onDismiss
 * forwards every dismissal, a selection also produces onFilterDismissed, and a touch outside the
 * popup produces only that.
 */
package com.ixvalix.movie.ui.movies;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.KeyDismissPopupWindow;

public class FollowFilterPopup implements View.OnClickListener, PopupWindow.OnDismissListener {

    private View contentView;
    private Context context;
    private PopupWindow popupWindow;
    private FilterListener listener;
    private RadioButton allRadio;
    private RadioButton bigVRadio;
    private RadioButton norFansRadio;


    public FollowFilterPopup(Context context) {

        this.context = context;
        initView();
    }

    public void showAsDropDown(TextView anchorView) {
        if (popupWindow != null && allRadio != null && bigVRadio != null && norFansRadio != null) {

            TextPaint allPaint = allRadio.getPaint();
            TextPaint bigVPaint =bigVRadio .getPaint();
            TextPaint norFansPaint = norFansRadio.getPaint();
            // Bold is recomputed on every show, because the checked radio may have changed through
            // setSelectedIndex or a tap since the last time. Each radio's own paint is set true or
            // false, so a radio bolded earlier is cleared.
            if(allRadio.isChecked()){
                allPaint.setFakeBoldText(true);
            }else{
                allPaint.setFakeBoldText(false);
            }
            if(bigVRadio.isChecked()){
                bigVPaint.setFakeBoldText(true);
            }else{
                bigVPaint.setFakeBoldText(false);
            }
            if(norFansRadio.isChecked()){
                norFansPaint.setFakeBoldText(true);
            }else{
                norFansPaint.setFakeBoldText(false);
            }
            // Offsets are in pixels, so the popup sits 10 px higher than the anchor's bottom edge.
            popupWindow.showAsDropDown(anchorView, 0, -10);
        }
    }

    /**
     * Index 0 checks all, 1 checks bigV and 2 checks norFans. Any other index changes nothing, and
     * no radio is explicitly unchecked here.
     */
    public void setSelectedIndex(int index) {
        if (popupWindow != null && allRadio != null && bigVRadio != null && norFansRadio != null)
        {
            if (index == 0)
            {
                allRadio.setChecked(true);
            }
            else if (index == 1)
            {
                bigVRadio.setChecked(true);
            }
            else if(index==2){
                norFansRadio.setChecked(true);
            }
        }
    }

    private void initView() {
        // Inflated with no parent and not attached, because the view becomes the popup's content.
        contentView = LayoutInflater.from(context).inflate(R.layout.popu_follow_list, null, false);

        allRadio = (RadioButton) contentView.findViewById(R.id.all);
        bigVRadio = (RadioButton) contentView.findViewById(R.id.big_v);
        norFansRadio=(RadioButton)contentView.findViewById(R.id.nor_fans);

        allRadio.setOnClickListener(this);
        bigVRadio.setOnClickListener(this);
        norFansRadio.setOnClickListener(this);

        popupWindow = new KeyDismissPopupWindow(context);
        popupWindow.setContentView(contentView);
        // A background drawable is set together with outside-touchable so that a touch outside the
        // popup dismisses it, which some platform versions require.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
        popupWindow.setTouchable(true);

    }


    @Override
    public void onClick(View v) {

        // Dismissing first closes the popup for every tapped view, including an id that matches no
        // case.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }


        // Each case calls the listener only if one has been set, so taps before setListener just
        // close the popup.
        switch (v.getId()) {

            case R.id.all:
                if (listener != null) {
                    listener.onAllSelected();
                }
                break;
            case R.id.big_v:
                if (listener != null) {
                    listener.onBigVSelected();
                }
                break;
            case R.id.nor_fans:
                if(listener!=null){
                    listener.onNorFansSelected();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Can be set or replaced at any time, and every callback checks it for null.
     */
    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    /**
     * Runs for every dismissal, whether from a radio tap or from an outside touch.
     */
    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onFilterDismissed();
        }
    }

    /**
     * Callbacks for the three filter choices plus the popup closing.
     */
    public static interface FilterListener {

        public void onAllSelected();

        public void onBigVSelected();

        public void onNorFansSelected();

        public void onFilterDismissed();

    }

}
