/*
 * Renders a list of votes in a RecyclerView, picking one of six row layouts from each vote's theme
 * type and show type, and reports taps through OnVoteActionListener. getItemViewType maps a vote
 * to a type from 0 to 5, onCreateViewHolder inflates the matching layout, and onBindItem routes
 * the row to a binder for that type. Types 0–2 show only the first two options side by side, each
 * with its own vote button, while types 3–5 show a card with its own nested VoteOptionAdapter list
 * whose row layout follows the same type number. Each binder reads the vote state and any recorded
 * user vote to decide which buttons, labels and result circles are visible and clickable. Until
 * setVoteList and setListener are called, the list is empty and taps reach no one.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.TextViewTypeface;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.component.view.CirclePercentView;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.bean.VoteBasicInfo;
import com.ixvalix.movie.data.bean.VoteInfo;
import com.ixvalix.movie.data.bean.VoteOptionsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The view type number is the only link between the two holder families: 0–2 bind through
 * VoteItemHolder subclasses and 3–5 through VoteCardHolder subclasses. getItemViewType,
 * onCreateViewHolder and onBindItem must agree on it, or the casts in the bindTypeNHolder methods
 * fail.
 */
public class VoteAdapter extends ItemClickAdapter {
    /**
     * Callback for the hosting screen; this adapter only reports taps and never changes vote data
     * itself, so any change shows only after the owner passes new data to setVoteList.
     */
    public interface OnVoteActionListener{
        /**
         * Called by the side buttons of types 0–2 with a one-element list holding the tapped
         * option's id, and by the card button of types 3–5 with the vote's getChooseVote() list as
         * it is at tap time.
         */
        void onVoteSubmitted(int voteId, List<Integer> optionIdList);
        /**
         * Called only from rows inside a type 3–5 card; selected is the option's checked state as
         * it was when the row was last bound, and optionType and maxSelection are copied unchanged
         * from the vote's basic info.
         */
        void onOptionSelected(int voteId, int optionId, boolean selected, int optionType, int maxSelection);
    }
    /**
     * May stay null; every call site checks it first, so taps are silently dropped until
     * setListener runs.
     */
    private OnVoteActionListener chosenVoteListener;
    public void setListener(OnVoteActionListener listener){
        this.chosenVoteListener = listener;
    }
    /**
     * Starts empty so getItemCount returns 0 before setVoteList is ever called.
     */
    private List<VoteInfo> voteList = new ArrayList<>();
    public VoteAdapter(Context context) {
        super(context);
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the adapter keeps the caller's
     * own list reference and redraws every row.
     */
    public void setVoteList(List<VoteInfo> list){
        if (list != null){
            this.voteList = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item rather than read from the holder; a type outside
        // 0–5 (possible when the superclass fallback is used) leaves the row unbound.
        int ct = getItemViewType(position);
        if (ct == 0) {
            bindType0Holder(holder, position);
        }
        else if (ct == 1){
            bindType1Holder(holder, position);
        }
        else if (ct == 2){
            bindType2Holder(holder, position);
        }
        else if (ct == 3){
            bindType3Holder(holder, position);
        }
        else if (ct == 4){
            bindType4Holder(holder, position);
        }
        else if (ct == 5){
            bindType5Holder(holder, position);
        }
    }

    /**
     * The three card binders differ only in the holder subclass they cast to and the type number
     * they pass on, which becomes the nested list's row layout.
     */
    private void bindType5Holder(RecyclerView.ViewHolder holder, final int position){
        // The cast relies on onCreateViewHolder having built a VoteType5Holder for view type 5.
        VoteType5Holder vh = (VoteType5Holder)holder;
        final VoteInfo voteInfo = (VoteInfo) getItem(position);
        if (voteInfo != null) {
            bindVoteCard(vh, 5, voteInfo);
        }
    }
    private void bindType4Holder(RecyclerView.ViewHolder holder, final int position){
        VoteType4Holder vh = (VoteType4Holder)holder;
        final VoteInfo voteInfo = (VoteInfo) getItem(position);
        if (voteInfo != null) {
            bindVoteCard(vh, 4, voteInfo);
        }
    }
    /**
     * Type 3 passes 3, which makes the nested option list use its text-only row layout.
     */
    private void bindType3Holder(RecyclerView.ViewHolder holder, final int position) {
        VoteType3Holder vh = (VoteType3Holder)holder;
        final VoteInfo voteInfo = (VoteInfo) getItem(position);
        if (voteInfo != null) {
            bindVoteCard(vh, 3, voteInfo);
        }
    }

    /**
     * Fills a card holder: title, time range, the single vote button and the nested option list.
     * optionType here is the row layout number (3, 4 or 5), not the vote's single or multiple
     * choice flag, which is read from basic info instead.
     */
    private void bindVoteCard(VoteCardHolder holder, final int optionType, final VoteInfo voteInfo){
        if (voteInfo.getVoteBasicInfo() != null) {
            //refresh title
            if (!TextUtils.isEmpty(voteInfo.getVoteBasicInfo().getTitle())) {
                // Basic info option type 1 appends the single-choice marker and 2 the
                // multiple-choice marker; any other value shows the bare title.
                if (voteInfo.getVoteBasicInfo().getOptionType() == 1) {
                    holder.titleView.setText(voteInfo.getVoteBasicInfo().getTitle() + "(单选)");
                } else if (voteInfo.getVoteBasicInfo().getOptionType() == 2) {
                    holder.titleView.setText(voteInfo.getVoteBasicInfo().getTitle() + "(多选)");
                } else {
                    holder.titleView.setText(voteInfo.getVoteBasicInfo().getTitle());
                }
            }

            //refresh time
            if (!TextUtils.isEmpty(voteInfo.getVoteBasicInfo().getBeginTime()) && !TextUtils.isEmpty(voteInfo.getVoteBasicInfo().getEndTime())) {
                // Both ends must be non-empty; each is formatted by TimeUtil.transTimeYMD and the
                // two results are joined with a hyphen after the label.
                holder.timeView.setText("投票时间：" + TimeUtil.transTimeYMD(voteInfo.getVoteBasicInfo().getBeginTime()) + "-" + TimeUtil.transTimeYMD(voteInfo.getVoteBasicInfo().getEndTime()));
            }
        }

        //refresh vote button state, oncick
        if (voteInfo.getOptionList() != null && voteInfo.getOptionList().size() > 0 && voteInfo.getVoteBasicInfo() != null) {
            // Registered on every bind because the holder may be reused for another vote; the new
            // anonymous listener captures this row's voteInfo.
            holder.voteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chosenVoteListener != null) {
                        // getChooseVote() is read when the button is tapped, not when the row is
                        // bound, so selections made after binding are included.
                        chosenVoteListener.onVoteSubmitted(voteInfo.getVoteBasicInfo().getId(), voteInfo.getChooseVote());
                    }
                }
            });

            //刷新投票按钮字样
            if (voteInfo.getVoteBasicInfo().getVoteState() == 0) {
                // State 0 is tested first, so a vote that has not started shows this label even if
                // user vote data is present.
                holder.voteButton.setText("未开始");
                holder.voteButton.setBackgroundResource(R.drawable.shape_lightgray_coner50dp);
                holder.voteButton.setTextColor(context.getResources().getColor(R.color.color_black_40));
                // setOnClickListener above marks the view clickable, so this call must come after
                // it to actually disable the button.
                holder.voteButton.setClickable(false);
            } else if (voteInfo.getVoteBasicInfo().getVoteState() == 2 && (voteInfo.getUserVote() == null || voteInfo.getUserVote().size() == 0)) {
                // Reached only for state 2 with no recorded user vote; a state 2 vote that the
                // user voted in falls through to the next branch and shows as voted.
                holder.voteButton.setText("已结束");
                holder.voteButton.setBackgroundResource(R.drawable.shape_lightgray_coner50dp);
                holder.voteButton.setTextColor(context.getResources().getColor(R.color.color_black_40));
                holder.voteButton.setClickable(false);
            } else if (voteInfo.getVoteBasicInfo().getVoteState() == 1 || voteInfo.getUserVote() != null) {//投票未结束或已投票
                // Example: state 2 with user vote [7] skips the previous branch, enters here
                // because the list is non-null, and shows the voted label with the pale yellow
                // background, not clickable.
                if (voteInfo.getUserVote() != null && voteInfo.getUserVote().size() > 0) {
                    holder.voteButton.setText("已投票");
                    holder.voteButton.setBackgroundResource(R.drawable.shape_yellow20_coner50dp);
                    holder.voteButton.setTextColor(context.getResources().getColor(R.color.color_black_40));
                    holder.voteButton.setClickable(false);
                } else {
                    // Only an open vote (state 1) with a null or empty user vote list gets the
                    // clickable vote button in full yellow.
                    holder.voteButton.setText("投票");
                    holder.voteButton.setBackgroundResource(R.drawable.shape_yellow_coner50dp);
                    holder.voteButton.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.voteButton.setClickable(true);
                }
            }

            // Argument order matters: setOptions stores its third argument as chosenIds and its
            // fifth as userVoteIds, so inside the option adapter chosenIds holds this vote's user
            // vote and userVoteIds holds its current choice list.
            holder.optionAdapter.setOptions(voteInfo.getOptionList(), optionType, voteInfo.getUserVote(), voteInfo.getVoteBasicInfo().getVoteState(), voteInfo.getChooseVote());
            // Replaced on every bind so the nested rows report the vote id of the item this holder
            // currently shows.
            holder.optionAdapter.setOptionClickListener(new VoteOptionAdapter.OnOptionClickListener() {
                @Override
                public void onOptionChecked(int optionId, boolean checked) {
                    if (chosenVoteListener != null) {
                        // The vote id, option type and maximum selection count are read from basic
                        // info at tap time, which is safe here because this code runs only when
                        // basic info was non-null at bind.
                        chosenVoteListener.onOptionSelected(voteInfo.getVoteBasicInfo().getId(), optionId, checked, voteInfo.getVoteBasicInfo().getOptionType(), voteInfo.getVoteBasicInfo().getMaxSelectedOption());
                    }
                }
            });
        }
    }

    /**
     * Two-option image layout: only the first two options are shown, each with its own button that
     * submits just that option.
     */
    private void bindType2Holder(RecyclerView.ViewHolder holder, final int position) {
        VoteType2Holder vh = (VoteType2Holder)holder;
        final VoteInfo voteInfo = (VoteInfo) getItem(position);
        if (voteInfo != null) {
            // Each side button submits exactly one id: the first option's or the second's. The
            // size check guards the click, and the binding below also checks the size before
            // reading index 0 and 1.
            vh.voteButton1.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          if (chosenVoteListener != null && voteInfo.getOptionList() != null && voteInfo.getOptionList().size() > 0 && voteInfo.getVoteBasicInfo() != null)
                                          {
                                              // Each tap builds a new one-element list, so the
                                              // listener can keep it without it changing later.
                                              List<Integer> chosenIds = new ArrayList<>();
                                              chosenIds.add(voteInfo.getOptionList().get(0).getId());
                                              chosenVoteListener.onVoteSubmitted(voteInfo.getVoteBasicInfo().getId(), chosenIds);
                                          }
                                      }
                                  }
            );
            vh.voteButton2.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              if (chosenVoteListener != null && voteInfo.getOptionList() != null && voteInfo.getOptionList().size() > 1 && voteInfo.getVoteBasicInfo() != null)
                                              {
                                                  List<Integer> chosenIds = new ArrayList<>();
                                                  chosenIds.add(voteInfo.getOptionList().get(1).getId());
                                                  chosenVoteListener.onVoteSubmitted(voteInfo.getVoteBasicInfo().getId(), chosenIds);
                                              }
                                          }
                                      }
            );

            //刷新标题
            if (voteInfo.getVoteBasicInfo() != null) {
                if (!TextUtils.isEmpty(voteInfo.getVoteBasicInfo().getTitle())) {
                    // Unlike the card layout, no single or multiple choice marker is added to the
                    // title here.
                    vh.titleView.setText(voteInfo.getVoteBasicInfo().getTitle());
                }

                //refresh time
                if (!TextUtils.isEmpty(voteInfo.getVoteBasicInfo().getBeginTime()) && !TextUtils.isEmpty(voteInfo.getVoteBasicInfo().getEndTime())) {
                    vh.timeView.setText("投票时间：" + TimeUtil.transTimeYMD(voteInfo.getVoteBasicInfo().getBeginTime()) + "-" + TimeUtil.transTimeYMD(voteInfo.getVoteBasicInfo().getEndTime()));
                }
            }

            //刷新第一，二个选项的表项
            if (voteInfo.getOptionList() != null && voteInfo.getOptionList().size() > 1) {
                // Both image options need at least two entries in the list; with fewer, neither
                // title nor image is refreshed.
                VoteOptionsInfo voteOpt1 = voteInfo.getOptionList().get(0);
                if (voteOpt1 != null && !TextUtils.isEmpty(voteOpt1.getTitle())) {
                    vh.voteTitle1.setText(voteOpt1.getTitle());
                    // The option URL gets the fixed suffix "-wh200t" appended before it is handed
                    // to ImageLoadHelper with a square placeholder.
                    ImageLoadHelper.loadImageWithPlaceholder(context, vh.icon1, R.drawable.default_cover_1_1, voteOpt1.getOptionUrl() + "-wh200t");
                }
                VoteOptionsInfo voteOpt2 = voteInfo.getOptionList().get(1);
                if (voteOpt2 != null && !TextUtils.isEmpty(voteOpt2.getTitle())) {
                    vh.voteTitle2.setText(voteOpt2.getTitle());
                    ImageLoadHelper.loadImageWithPlaceholder(context, vh.icon2, R.drawable.default_cover_1_1, voteOpt2.getOptionUrl() + "-wh200t");
                }
            }

            //刷新投票按钮字样
            if (voteInfo.getVoteBasicInfo() != null) {
                // Not started: both side buttons and both result circles are hidden and the single
                // centre button shows the status instead.
                if (voteInfo.getVoteBasicInfo().getVoteState() == 0) {
                    vh.circleView1.setVisibility(View.GONE);
                    vh.circleView2.setVisibility(View.GONE);

                    vh.voteButton1.setVisibility(View.GONE);
                    vh.voteButton2.setVisibility(View.GONE);
                    vh.voteButton3.setVisibility(View.VISIBLE);

                    // The icon background overlays are hidden only for a vote that has not
                    // started; the open state below leaves them as they were.
                    vh.iconBg1.setVisibility(View.GONE);
                    vh.iconBg2.setVisibility(View.GONE);
                    vh.voteButton3.setText("未开始");

                } else if (voteInfo.getVoteBasicInfo().getVoteState() == 2 && (voteInfo.getUserVote() == null || voteInfo.getUserVote().size() == 0)) {//已结束
                    // Ended with no user vote: the centre button shows the ended label and both
                    // circles show the final rate and count in white.
                    vh.voteButton1.setVisibility(View.GONE);
                    vh.voteButton2.setVisibility(View.GONE);
                    vh.voteButton3.setVisibility(View.VISIBLE);

                    vh.iconBg1.setVisibility(View.VISIBLE);
                    vh.iconBg2.setVisibility(View.VISIBLE);
                    vh.voteButton3.setText("已结束");
                    vh.circleView1.setVisibility(View.VISIBLE);
                    vh.circleView2.setVisibility(View.VISIBLE);

                    // The circles are made visible before this size check, so with fewer than two
                    // options they appear without fresh values.
                    if (voteInfo.getOptionList() != null && voteInfo.getOptionList().size() > 1) {
                        VoteOptionsInfo voteOpt1 = voteInfo.getOptionList().get(0);
                        VoteOptionsInfo voteOpt2 = voteInfo.getOptionList().get(1);
                        bindCircleProgress(vh.circleView1, voteOpt1.getVoteRate(), voteOpt1.getVoteNum(), R.color.color_white, R.color.color_white_20, R.color.color_white);
                        bindCircleProgress(vh.circleView2, voteOpt2.getVoteRate(), voteOpt2.getVoteNum(), R.color.color_white, R.color.color_white_20, R.color.color_white);
                    }
                } else if (voteInfo.getVoteBasicInfo().getVoteState() == 1 || voteInfo.getUserVote() != null) {//投票未结束或已投票
                    // Open, or any state with a non-null user vote list; the centre button is
                    // always hidden here.
                    vh.voteButton3.setVisibility(View.GONE);
                    if (voteInfo.getOptionList() != null && voteInfo.getOptionList().size() > 1) {
                        // Both side buttons are hidden first and the loop below re-shows only the
                        // one the user voted for.
                        vh.voteButton1.setVisibility(View.GONE);
                        vh.voteButton2.setVisibility(View.GONE);

                        VoteOptionsInfo voteOpt1 = voteInfo.getOptionList().get(0);
                        VoteOptionsInfo voteOpt2 = voteInfo.getOptionList().get(1);
                        int optId1 = voteOpt1.getId();
                        int optId2 = voteOpt2.getId();

                        // Each recorded id is compared with the first two option ids. Example:
                        // options with ids 11 and 12 and user vote [12] fail the first test, pass
                        // the second, and leave only button 2 visible with the voted label and
                        // circle 2 in yellow.
                        if (voteInfo.getUserVote() != null && voteInfo.getUserVote().size() > 0) {
                            for (int j = 0; j < voteInfo.getUserVote().size(); j++) {
                                // With else-if, one recorded id can match at most one side; if
                                // several ids match, the last one in the list decides which side
                                // stays highlighted.
                                if (optId1 == voteInfo.getUserVote().get(j)) {
                                    vh.circleView1.setVisibility(View.VISIBLE);
                                    vh.circleView2.setVisibility(View.VISIBLE);
                                    bindCircleProgress(vh.circleView1, voteOpt1.getVoteRate(), voteOpt1.getVoteNum(), R.color.color_yellow, R.color.color_yellow_20, R.color.color_yellow);
                                    bindCircleProgress(vh.circleView2, voteOpt2.getVoteRate(), voteOpt2.getVoteNum(), R.color.color_white, R.color.color_white_20, R.color.color_white);

                                    vh.voteButton1.setVisibility(View.VISIBLE);
                                    vh.voteButton1.setBackgroundResource(R.drawable.shape_yellow20_coner50dp);
                                    vh.voteButton1.setText("已投票");
                                    vh.voteButton1.setTextColor(context.getResources().getColor(R.color.color_black_40));
                                    vh.voteButton2.setVisibility(View.GONE);
                                    vh.voteButton1.setClickable(false);
                                    // Both buttons are made unclickable once any recorded id
                                    // matches, even the hidden one.
                                    vh.voteButton2.setClickable(false);
                                } else if (optId2 == voteInfo.getUserVote().get(j)) {
                                    vh.circleView1.setVisibility(View.VISIBLE);
                                    vh.circleView2.setVisibility(View.VISIBLE);
                                    bindCircleProgress(vh.circleView1, voteOpt1.getVoteRate(), voteOpt1.getVoteNum(), R.color.color_white, R.color.color_white_20, R.color.color_white);
                                    bindCircleProgress(vh.circleView2, voteOpt2.getVoteRate(), voteOpt2.getVoteNum(), R.color.color_yellow, R.color.color_yellow_20, R.color.color_yellow);

                                    vh.voteButton2.setVisibility(View.VISIBLE);
                                    vh.voteButton2.setBackgroundResource(R.drawable.shape_yellow20_coner50dp);
                                    vh.voteButton2.setText("已投票");
                                    vh.voteButton2.setTextColor(context.getResources().getColor(R.color.color_black_40));
                                    vh.voteButton1.setVisibility(View.GONE);
                                    vh.voteButton1.setClickable(false);
                                    vh.voteButton2.setClickable(false);
                                }
                            }
                        } else {
                            // No recorded user vote, so both options are open: circles hidden and
                            // both buttons shown as clickable vote buttons. If a recorded list is
                            // non-empty but matches neither option, both buttons instead stay
                            // hidden from the step above.
                            vh.circleView1.setVisibility(View.GONE);
                            vh.circleView2.setVisibility(View.GONE);
                            vh.voteButton1.setVisibility(View.VISIBLE);
                            vh.voteButton2.setVisibility(View.VISIBLE);
                            vh.voteButton1.setBackgroundResource(R.drawable.shape_yellow_coner50dp);
                            vh.voteButton2.setBackgroundResource(R.drawable.shape_yellow_coner50dp);
                            vh.voteButton1.setText("投票");
                            vh.voteButton2.setText("投票");
                            vh.voteButton1.setClickable(true);
                            vh.voteButton2.setClickable(true);
                            // This branch colours the text with R.color.black, while the card
                            // button uses R.color.color_black.
                            vh.voteButton1.setTextColor(context.getResources().getColor(R.color.black));
                            vh.voteButton2.setTextColor(context.getResources().getColor(R.color.black));
                        }
                    }
                }
            }
        }
    }

    /**
     * Same layout logic as bindType2Holder; the difference is that the recorded user vote loop
     * below tests both options with two separate ifs rather than else-if.
     */
    private void bindType1Holder(RecyclerView.ViewHolder holder, final int position) {
        VoteType1Holder vh = (VoteType1Holder)holder;
        final VoteInfo voteInfo = (VoteInfo) getItem(position);
        if (voteInfo != null) {
            // Tapping submits only the first option's id; the size check inside the handler keeps
            // index 0 in range.
            vh.voteButton1.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          if (chosenVoteListener != null && voteInfo.getOptionList() != null && voteInfo.getOptionList().size() > 0 && voteInfo.getVoteBasicInfo() != null)
                                          {
                                              List<Integer> chosenIds = new ArrayList<>();
                                              chosenIds.add(voteInfo.getOptionList().get(0).getId());
                                              chosenVoteListener.onVoteSubmitted(voteInfo.getVoteBasicInfo().getId(), chosenIds);
                                          }
                                      }
                                  }
            );
            // Tapping submits only the second option's id, so the handler needs at least two
            // options.
            vh.voteButton2.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              if (chosenVoteListener != null && voteInfo.getOptionList() != null && voteInfo.getOptionList().size() > 1 && voteInfo.getVoteBasicInfo() != null)
                                              {
                                                  List<Integer> chosenIds = new ArrayList<>();
                                                  chosenIds.add(voteInfo.getOptionList().get(1).getId());
                                                  chosenVoteListener.onVoteSubmitted(voteInfo.getVoteBasicInfo().getId(), chosenIds);
                                              }
                                          }
                                      }
            );

            //刷新标题
            if (voteInfo.getVoteBasicInfo() != null) {
                if (!TextUtils.isEmpty(voteInfo.getVoteBasicInfo().getTitle())) {
                    vh.titleView.setText(voteInfo.getVoteBasicInfo().getTitle());
                }

                //refresh time
                if (!TextUtils.isEmpty(voteInfo.getVoteBasicInfo().getBeginTime()) && !TextUtils.isEmpty(voteInfo.getVoteBasicInfo().getEndTime())) {
                    vh.timeView.setText("投票时间：" + TimeUtil.transTimeYMD(voteInfo.getVoteBasicInfo().getBeginTime()) + "-" + TimeUtil.transTimeYMD(voteInfo.getVoteBasicInfo().getEndTime()));
                }
            }

            //刷新第一，二个选项的表项
            if (voteInfo.getOptionList() != null && voteInfo.getOptionList().size() > 1) {
                // Only the first two options are read; any further options in the list are not
                // shown by this layout.
                VoteOptionsInfo voteOpt1 = voteInfo.getOptionList().get(0);
                if (voteOpt1 != null && !TextUtils.isEmpty(voteOpt1.getTitle())) {
                    vh.voteTitle1.setText(voteOpt1.getTitle());
                    ImageLoadHelper.loadImageWithPlaceholder(context, vh.icon1, R.drawable.default_cover_1_1, voteOpt1.getOptionUrl() + "-wh200t");
                }
                VoteOptionsInfo voteOpt2 = voteInfo.getOptionList().get(1);
                if (voteOpt2 != null && !TextUtils.isEmpty(voteOpt2.getTitle())) {
                    vh.voteTitle2.setText(voteOpt2.getTitle());
                    ImageLoadHelper.loadImageWithPlaceholder(context, vh.icon2, R.drawable.default_cover_1_1, voteOpt2.getOptionUrl() + "-wh200t");
                }
            }

            //刷新投票按钮字样
            if (voteInfo.getVoteBasicInfo() != null) {
                // State 0 takes priority over any user vote, matching the other binders.
                if (voteInfo.getVoteBasicInfo().getVoteState() == 0) {
                    vh.circleView1.setVisibility(View.GONE);
                    vh.circleView2.setVisibility(View.GONE);

                    vh.voteButton1.setVisibility(View.GONE);
                    vh.voteButton2.setVisibility(View.GONE);
                    vh.voteButton3.setVisibility(View.VISIBLE);

                    vh.iconBg1.setVisibility(View.GONE);
                    vh.iconBg2.setVisibility(View.GONE);
                    vh.voteButton3.setText("未开始");

                } else if (voteInfo.getVoteBasicInfo().getVoteState() == 2 && (voteInfo.getUserVote() == null || voteInfo.getUserVote().size() == 0)) {//已结束
                    // Ended without a user vote: both results shown in white, side buttons hidden.
                    vh.voteButton1.setVisibility(View.GONE);
                    vh.voteButton2.setVisibility(View.GONE);
                    vh.voteButton3.setVisibility(View.VISIBLE);

                    vh.iconBg1.setVisibility(View.VISIBLE);
                    vh.iconBg2.setVisibility(View.VISIBLE);
                    vh.voteButton3.setText("已结束");
                    vh.circleView1.setVisibility(View.VISIBLE);
                    vh.circleView2.setVisibility(View.VISIBLE);
                    if (voteInfo.getOptionList() != null && voteInfo.getOptionList().size() > 1) {
                        VoteOptionsInfo voteOpt1 = voteInfo.getOptionList().get(0);
                        VoteOptionsInfo voteOpt2 = voteInfo.getOptionList().get(1);
                        bindCircleProgress(vh.circleView1, voteOpt1.getVoteRate(), voteOpt1.getVoteNum(), R.color.color_white, R.color.color_white_20, R.color.color_white);
                        bindCircleProgress(vh.circleView2, voteOpt2.getVoteRate(), voteOpt2.getVoteNum(), R.color.color_white, R.color.color_white_20, R.color.color_white);
                    }
                } else if (voteInfo.getVoteBasicInfo().getVoteState() == 1 || voteInfo.getUserVote() != null) {//投票未结束或已投票
                    vh.voteButton3.setVisibility(View.GONE);
                    if (voteInfo.getOptionList() != null && voteInfo.getOptionList().size() > 1) {
                        vh.voteButton1.setVisibility(View.GONE);
                        vh.voteButton2.setVisibility(View.GONE);

                        // Indexes 0 and 1 are safe here because of the size check just above.
                        VoteOptionsInfo voteOpt1 = voteInfo.getOptionList().get(0);
                        VoteOptionsInfo voteOpt2 = voteInfo.getOptionList().get(1);
                        int optId1 = voteOpt1.getId();
                        int optId2 = voteOpt2.getId();

                        if (voteInfo.getUserVote() != null && voteInfo.getUserVote().size() > 0) {
                            for (int j = 0; j < voteInfo.getUserVote().size(); j++) {
                                // Checked against both option ids in turn, so if both sides match,
                                // the second block runs last and the second option ends up
                                // highlighted.
                                if (optId1 == voteInfo.getUserVote().get(j)) {
                                    vh.circleView1.setVisibility(View.VISIBLE);
                                    vh.circleView2.setVisibility(View.VISIBLE);
                                    bindCircleProgress(vh.circleView1, voteOpt1.getVoteRate(), voteOpt1.getVoteNum(), R.color.color_yellow, R.color.color_yellow_20, R.color.color_yellow);
                                    bindCircleProgress(vh.circleView2, voteOpt2.getVoteRate(), voteOpt2.getVoteNum(), R.color.color_white, R.color.color_white_20, R.color.color_white);

                                    vh.voteButton1.setVisibility(View.VISIBLE);
                                    vh.voteButton1.setBackgroundResource(R.drawable.shape_yellow20_coner50dp);
                                    vh.voteButton1.setText("已投票");
                                    vh.voteButton1.setTextColor(context.getResources().getColor(R.color.color_black_40));
                                    vh.voteButton2.setVisibility(View.GONE);
                                    vh.voteButton1.setClickable(false);
                                    vh.voteButton2.setClickable(false);
                                }
                                // A separate if, not else-if: when the same recorded id equals
                                // both option ids, this block runs after the first and overrides
                                // it.
                                if (optId2 == voteInfo.getUserVote().get(j)) {
                                    vh.circleView1.setVisibility(View.VISIBLE);
                                    vh.circleView2.setVisibility(View.VISIBLE);
                                    bindCircleProgress(vh.circleView1, voteOpt1.getVoteRate(), voteOpt1.getVoteNum(), R.color.color_white, R.color.color_white_20, R.color.color_white);
                                    bindCircleProgress(vh.circleView2, voteOpt2.getVoteRate(), voteOpt2.getVoteNum(), R.color.color_yellow, R.color.color_yellow_20, R.color.color_yellow);

                                    vh.voteButton2.setVisibility(View.VISIBLE);
                                    vh.voteButton2.setBackgroundResource(R.drawable.shape_yellow20_coner50dp);
                                    vh.voteButton2.setText("已投票");
                                    vh.voteButton2.setTextColor(context.getResources().getColor(R.color.color_black_40));
                                    vh.voteButton1.setVisibility(View.GONE);
                                    vh.voteButton1.setClickable(false);
                                    vh.voteButton2.setClickable(false);
                                }
                            }
                        } else {
                            // Not voted yet: both buttons become clickable vote buttons and the
                            // result circles are hidden until a vote is recorded.
                            vh.circleView1.setVisibility(View.GONE);
                            vh.circleView2.setVisibility(View.GONE);
                            vh.voteButton1.setVisibility(View.VISIBLE);
                            vh.voteButton2.setVisibility(View.VISIBLE);
                            vh.voteButton1.setBackgroundResource(R.drawable.shape_yellow_coner50dp);
                            vh.voteButton2.setBackgroundResource(R.drawable.shape_yellow_coner50dp);
                            vh.voteButton1.setText("投票");
                            vh.voteButton2.setText("投票");
                            vh.voteButton1.setClickable(true);
                            vh.voteButton2.setClickable(true);
                            vh.voteButton1.setTextColor(context.getResources().getColor(R.color.black));
                            vh.voteButton2.setTextColor(context.getResources().getColor(R.color.black));
                        }
                    }
                }
            }
        }
    }

    /**
     * Text-only two-option layout: besides buttons and circles it switches each side between a
     * plain title and a results panel (alreadyLayout) that repeats the title.
     */
    private void bindType0Holder(RecyclerView.ViewHolder holder, final int position) {
        VoteType0Holder vh = (VoteType0Holder)holder;
        final VoteInfo voteInfo = (VoteInfo) getItem(position);
        if (voteInfo != null) {
            // Same one-id submission as the other two-option layouts: button 1 sends option 0's
            // id.
            vh.voteButton1.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          if (chosenVoteListener != null && voteInfo.getOptionList() != null && voteInfo.getOptionList().size() > 0 && voteInfo.getVoteBasicInfo() != null)
                                          {
                                              List<Integer> chosenIds = new ArrayList<>();
                                              chosenIds.add(voteInfo.getOptionList().get(0).getId());
                                              chosenVoteListener.onVoteSubmitted(voteInfo.getVoteBasicInfo().getId(), chosenIds);
                                          }
                                      }
                                  }
            );
            // Button 2 sends option 1's id; the handler checks for at least two options first.
            vh.voteButton2.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              if (chosenVoteListener != null && voteInfo.getOptionList() != null && voteInfo.getOptionList().size() > 1 && voteInfo.getVoteBasicInfo() != null)
                                              {
                                                  List<Integer> chosenIds = new ArrayList<>();
                                                  chosenIds.add(voteInfo.getOptionList().get(1).getId());
                                                  chosenVoteListener.onVoteSubmitted(voteInfo.getVoteBasicInfo().getId(), chosenIds);
                                              }
                                          }
                                      }
            );

            //刷新标题
            if (voteInfo.getVoteBasicInfo() != null) {
                // Title and time are refreshed only when basic info exists; the same null check
                // guards the state logic below.
                if (!TextUtils.isEmpty(voteInfo.getVoteBasicInfo().getTitle())) {
                    vh.titleView.setText(voteInfo.getVoteBasicInfo().getTitle());
                }

                //refresh time
                if (!TextUtils.isEmpty(voteInfo.getVoteBasicInfo().getBeginTime()) && !TextUtils.isEmpty(voteInfo.getVoteBasicInfo().getEndTime())) {
                    vh.timeView.setText("投票时间：" + TimeUtil.transTimeYMD(voteInfo.getVoteBasicInfo().getBeginTime()) + "-" + TimeUtil.transTimeYMD(voteInfo.getVoteBasicInfo().getEndTime()));
                }
            }

            //刷新第一，二个选项的内容
            if (voteInfo.getOptionList() != null && voteInfo.getOptionList().size() > 1) {
                VoteOptionsInfo voteOpt1 = voteInfo.getOptionList().get(0);
                if (voteOpt1 != null && !TextUtils.isEmpty(voteOpt1.getTitle())) {
                    vh.voteTitle1.setText(voteOpt1.getTitle());
                    // The title goes to both voteTitle (shown before voting) and title (inside the
                    // results panel), so whichever is visible shows the same text.
                    vh.title1.setText(voteOpt1.getTitle());
                }
                VoteOptionsInfo voteOpt2 = voteInfo.getOptionList().get(1);
                if (voteOpt2 != null && !TextUtils.isEmpty(voteOpt2.getTitle())) {
                    vh.voteTitle2.setText(voteOpt2.getTitle());
                    vh.title2.setText(voteOpt2.getTitle());
                }
            }

            //刷新投票按钮字样
            if (voteInfo.getVoteBasicInfo() != null) {
                if (voteInfo.getVoteBasicInfo().getVoteState() == 0) {
                    // Not started: results panels and circles hidden, plain titles shown, and the
                    // centre button shows the status.
                    vh.alreadyLayout1.setVisibility(View.GONE);
                    vh.alreadyLayout2.setVisibility(View.GONE);

                    vh.voteTitle1.setVisibility(View.VISIBLE);
                    vh.voteTitle2.setVisibility(View.VISIBLE);
                    vh.circleView1.setVisibility(View.GONE);
                    vh.circleView2.setVisibility(View.GONE);

                    vh.voteButton1.setVisibility(View.GONE);
                    vh.voteButton2.setVisibility(View.GONE);
                    vh.voteButton3.setVisibility(View.VISIBLE);
                    vh.voteButton3.setText("未开始");

                } else if (voteInfo.getVoteBasicInfo().getVoteState() == 2 && (voteInfo.getUserVote() == null || voteInfo.getUserVote().size() == 0)) {//已结束
                    vh.voteButton1.setVisibility(View.GONE);
                    vh.voteButton2.setVisibility(View.GONE);
                    vh.voteButton3.setVisibility(View.VISIBLE);
                    vh.voteButton3.setText("已结束");
                    // Ended without a user vote: the results panels replace the plain titles and
                    // both circles show final numbers in neutral black tones.
                    vh.alreadyLayout1.setVisibility(View.VISIBLE);
                    vh.alreadyLayout2.setVisibility(View.VISIBLE);

                    vh.voteTitle1.setVisibility(View.GONE);
                    vh.voteTitle2.setVisibility(View.GONE);
                    vh.circleView1.setVisibility(View.VISIBLE);
                    vh.circleView2.setVisibility(View.VISIBLE);
                    if (voteInfo.getOptionList() != null && voteInfo.getOptionList().size() > 1) {
                        VoteOptionsInfo voteOpt1 = voteInfo.getOptionList().get(0);
                        VoteOptionsInfo voteOpt2 = voteInfo.getOptionList().get(1);
                        // Neutral colours here, where the image layouts use white; yellow is used
                        // only for the side the user voted for.
                        bindCircleProgress(vh.circleView1, voteOpt1.getVoteRate(), voteOpt1.getVoteNum(), R.color.color_black_60, R.color.color_black_4, R.color.color_black_60);
                        bindCircleProgress(vh.circleView2, voteOpt2.getVoteRate(), voteOpt2.getVoteNum(), R.color.color_black_60, R.color.color_black_4, R.color.color_black_60);
                    }
                } else if (voteInfo.getVoteBasicInfo().getVoteState() == 1 || voteInfo.getUserVote() != null) {//投票未结束或已投票
                    // The centre button is hidden in the open or voted case, before the per-side
                    // logic runs.
                    vh.voteButton3.setVisibility(View.GONE);
                    if (voteInfo.getOptionList() != null && voteInfo.getOptionList().size() > 1) {
                        vh.voteButton1.setVisibility(View.GONE);
                        vh.voteButton2.setVisibility(View.GONE);

                        VoteOptionsInfo voteOpt1 = voteInfo.getOptionList().get(0);
                        VoteOptionsInfo voteOpt2 = voteInfo.getOptionList().get(1);
                        int optId1 = voteOpt1.getId();
                        int optId2 = voteOpt2.getId();

                        if (voteInfo.getUserVote() != null && voteInfo.getUserVote().size() > 0) {
                            for (int j = 0; j < voteInfo.getUserVote().size(); j++) {
                                // Same last-match-wins loop as type 1: an id matching the first
                                // option highlights it in yellow and the other side in neutral
                                // black.
                                if (optId1 == voteInfo.getUserVote().get(j)) {
                                    vh.circleView1.setVisibility(View.VISIBLE);
                                    vh.circleView2.setVisibility(View.VISIBLE);
                                    bindCircleProgress(vh.circleView1, voteOpt1.getVoteRate(), voteOpt1.getVoteNum(), R.color.color_yellow, R.color.color_yellow_20, R.color.color_yellow);
                                    bindCircleProgress(vh.circleView2, voteOpt2.getVoteRate(), voteOpt2.getVoteNum(), R.color.color_black_60, R.color.color_black_4, R.color.color_black_60);

                                    vh.voteButton1.setVisibility(View.VISIBLE);
                                    vh.voteButton1.setBackgroundResource(R.drawable.shape_yellow20_coner50dp);
                                    vh.voteButton1.setText("已投票");
                                    vh.voteButton1.setTextColor(context.getResources().getColor(R.color.color_black_40));
                                    vh.voteButton2.setVisibility(View.GONE);
                                    vh.voteButton1.setClickable(false);
                                    vh.voteButton2.setClickable(false);
                                }
                                // Separate if, so a later id matching the second option overrides
                                // a highlight of the first made earlier in the loop.
                                if (optId2 == voteInfo.getUserVote().get(j)) {
                                    vh.circleView1.setVisibility(View.VISIBLE);
                                    vh.circleView2.setVisibility(View.VISIBLE);
                                    bindCircleProgress(vh.circleView1, voteOpt1.getVoteRate(), voteOpt1.getVoteNum(), R.color.color_black_60, R.color.color_black_4, R.color.color_black_60);
                                    bindCircleProgress(vh.circleView2, voteOpt2.getVoteRate(), voteOpt2.getVoteNum(), R.color.color_yellow, R.color.color_yellow_20, R.color.color_yellow);

                                    vh.voteButton2.setVisibility(View.VISIBLE);
                                    vh.voteButton2.setBackgroundResource(R.drawable.shape_yellow20_coner50dp);
                                    vh.voteButton2.setText("已投票");
                                    vh.voteButton2.setTextColor(context.getResources().getColor(R.color.color_black_40));
                                    vh.voteButton1.setVisibility(View.GONE);
                                    vh.voteButton1.setClickable(false);
                                    vh.voteButton2.setClickable(false);
                                }
                            }
                        } else {
                            // No user vote: both options are open for voting and the circles stay
                            // hidden.
                            vh.circleView1.setVisibility(View.GONE);
                            vh.circleView2.setVisibility(View.GONE);
                            vh.voteButton1.setVisibility(View.VISIBLE);
                            vh.voteButton2.setVisibility(View.VISIBLE);
                            vh.voteButton1.setBackgroundResource(R.drawable.shape_yellow_coner50dp);
                            vh.voteButton2.setBackgroundResource(R.drawable.shape_yellow_coner50dp);
                            vh.voteButton1.setText("投票");
                            vh.voteButton2.setText("投票");
                            vh.voteButton1.setClickable(true);
                            vh.voteButton2.setClickable(true);
                            vh.voteButton1.setTextColor(context.getResources().getColor(R.color.black));
                            vh.voteButton2.setTextColor(context.getResources().getColor(R.color.black));
                        }
                    }
                    // Runs even when there are fewer than two options: any recorded user vote
                    // swaps the plain titles for the results panels, and an empty or null one
                    // swaps them back.
                    if (voteInfo.getUserVote() != null && voteInfo.getUserVote().size() > 0) {
                        vh.alreadyLayout1.setVisibility(View.VISIBLE);
                        vh.alreadyLayout2.setVisibility(View.VISIBLE);

                        vh.voteTitle1.setVisibility(View.GONE);
                        vh.voteTitle2.setVisibility(View.GONE);
                    } else {
                        vh.alreadyLayout1.setVisibility(View.GONE);
                        vh.alreadyLayout2.setVisibility(View.GONE);

                        vh.voteTitle1.setVisibility(View.VISIBLE);
                        vh.voteTitle2.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Applies one option's result to a circle view: the three arguments are color resource ids
     * that are resolved to color values before they reach the view.
     */
    private void bindCircleProgress(CirclePercentView percentView, int rate, int voteNum, int txtColor, int circleColor, int frameColor){
        percentView.setTextColor(context.getResources().getColor(txtColor));
        percentView.setColors(context.getResources().getColor(circleColor), context.getResources().getColor(frameColor));
        // The rate is passed as the percent and the vote count, turned into a string by
        // concatenation, as the circle's text.
        percentView.setPercentAndText(rate, voteNum+"");
    }

    /**
     * Each view type 0–5 has its own layout resource; the holder subclass decides which child
     * views are looked up.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == 0) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_vote0, parent, false);
            holder = new VoteType0Holder(v);
        }
        else if(1 == viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_vote1, parent, false);
            holder = new VoteType1Holder(v);
        }
        else if(2 == viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_vote2, parent, false);
            holder = new VoteType2Holder(v);
        }
        else if(3 == viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_vote3, parent, false);
            holder = new VoteType3Holder(v);
        }
        else if(4 == viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_vote4, parent, false);
            holder = new VoteType4Holder(v);
        }
        else if(5 == viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_vote5, parent, false);
            holder = new VoteType5Holder(v);
        }
        else{
            // Any other type falls back to the type 0 layout, though onBindItem does not bind such
            // a row.
            View v = LayoutInflater.from(context).inflate(R.layout.item_vote0, parent, false);
            holder = new VoteType0Holder(v);
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        // One row per vote; the count follows the list set by setVoteList.
        return voteList.size();
    }

    /**
     * Theme type picks the family and show type the variant. Example: theme 1 with show 2 returns
     * 4, a card with square image options; theme 2 with show 3 returns 2, the two-option image
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        VoteInfo voteInfo = (VoteInfo)getItem(position);
        if (voteInfo != null && voteInfo.getVoteBasicInfo() != null){
            VoteBasicInfo basicInfo = voteInfo.getVoteBasicInfo();
            if (basicInfo.getThemeType() == 2){
                if (basicInfo.getShowType() == 1){
                    return 0;
                }
                else if (basicInfo.getShowType() == 2){
                    return 1;
                }
                else if (basicInfo.getShowType() == 3){
                    return 2;
                }
            }
            else if (basicInfo.getThemeType() == 1){
                if (basicInfo.getShowType() == 1){
                    return 3;
                }
                else if (basicInfo.getShowType() == 2){
                    return 4;
                }
                else if (basicInfo.getShowType() == 3){
                    return 5;
                }
            }
        }
        // Votes with null basic info, or theme or show values outside 1–3 for show and 1–2 for
        // theme, get whatever the superclass returns.
        return super.getItemViewType(position);
    }

    /**
     * Returns the raw element; an out-of-range position throws IndexOutOfBoundsException from the
     * list.
     */
    public Object getItem(int position){
        return voteList.get(position);
    }

    /**
     * Views shared by the two-option layouts 0–2; findViewById returns null for ids a layout
     * lacks, and the binders assume each used id exists.
     */
    class VoteItemHolder extends RecyclerView.ViewHolder {
        public TextView titleView, timeView;
        public TextView voteButton1, voteButton2, voteButton3;
        public TextView voteTitle1, voteTitle2;
        public CirclePercentView circleView1, circleView2;
        public VoteItemHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.title);
            timeView = (TextView)itemView.findViewById(R.id.time);
            voteButton1 = (TextView)itemView.findViewById(R.id.vote_btn1);
            voteButton2 = (TextView)itemView.findViewById(R.id.vote_btn2);
            voteButton3 =  (TextView)itemView.findViewById(R.id.vote_btn3);
            voteTitle1 = (TextView)itemView.findViewById(R.id.vote_title1);
            voteTitle2 = (TextView)itemView.findViewById(R.id.vote_title2);
            circleView1 =  (CirclePercentView)itemView.findViewById(R.id.circlePercentView1);
            circleView2 =  (CirclePercentView)itemView.findViewById(R.id.circlePercentView2);
        }
    }
    /**
     * Adds the results panels and their title views used only by the text-only two-option layout.
     */
    class VoteType0Holder extends VoteItemHolder {
        public LinearLayout alreadyLayout1, alreadyLayout2;
        public TextView title1, title2;

        public VoteType0Holder(View itemView) {
            super(itemView);
            title1 = (TextView) itemView.findViewById(R.id.vote_title1_title);
            title2 = (TextView) itemView.findViewById(R.id.vote_title2_title);
            alreadyLayout1 = (LinearLayout) itemView.findViewById(R.id.vote_already_layout1);
            alreadyLayout2 = (LinearLayout) itemView.findViewById(R.id.vote_already_layout2);
        }
    }
    /**
     * Adds the option images and their background overlays for the image two-option layout of type
     * 1.
     */
    class VoteType1Holder extends VoteItemHolder {
        public ImageView icon1, icon2;
        public ImageView iconBg1, iconBg2;
        public VoteType1Holder(View itemView) {
            super(itemView);
            icon1 = (ImageView) itemView.findViewById(R.id.vote_icon1);
            icon2 = (ImageView) itemView.findViewById(R.id.vote_icon2);
            iconBg1 = (ImageView) itemView.findViewById(R.id.vote_icon1_bg);
            iconBg2 = (ImageView) itemView.findViewById(R.id.vote_icon2_bg);
        }
    }
    /**
     * Same fields and ids as VoteType1Holder; the two classes differ only in the layout they are
     * inflated from.
     */
    class VoteType2Holder extends VoteItemHolder {
        public ImageView icon1, icon2;
        public ImageView iconBg1, iconBg2;
        public VoteType2Holder(View itemView) {
            super(itemView);
            icon1 = (ImageView) itemView.findViewById(R.id.vote_icon1);
            icon2 = (ImageView) itemView.findViewById(R.id.vote_icon2);
            iconBg1 = (ImageView) itemView.findViewById(R.id.vote_icon1_bg);
            iconBg2 = (ImageView) itemView.findViewById(R.id.vote_icon2_bg);
        }
    }
    /**
     * Base for card layouts 3–5; each card holder owns one nested option adapter for its whole
     * life and refills it through setOptions on every bind.
     */
    class VoteCardHolder extends RecyclerView.ViewHolder{
        public TextView titleView, timeView;
        public TextView voteButton;
        public RecyclerView optionRecycler;
        public VoteOptionAdapter optionAdapter;
        public VoteCardHolder(View itemView){
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.title);
            timeView = (TextView)itemView.findViewById(R.id.time);
            voteButton = (TextView)itemView.findViewById(R.id.vote_btn);
            optionRecycler = (RecyclerView) itemView.findViewById(R.id.recycler);
            // Uses the enclosing adapter's context, since this is an inner class of VoteAdapter.
            optionAdapter = new VoteOptionAdapter(context);
            // A vertical list, so options stack one per row inside the card.
            optionRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            optionRecycler.setAdapter(optionAdapter);
        }
    }
    /**
     * Types 3–5 add no fields; the separate classes let each view type map to its own holder class
     * for the casts in the binders.
     */
    class VoteType3Holder extends VoteCardHolder{
        public VoteType3Holder(View itemView) {
            super(itemView);
        }
    }
    class VoteType4Holder extends VoteCardHolder{
        public VoteType4Holder(View itemView) {
            super(itemView);
        }
    }
    class VoteType5Holder extends VoteCardHolder{
        public VoteType5Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Static, so it uses its own context from its superclass; it has no access to the outer
     * listener and talks to the card only through OnOptionClickListener.
     */
    private static class VoteOptionAdapter extends ItemClickAdapter{
        public interface OnOptionClickListener{
            /**
             * isChosen is the option's checked state when the row was bound, not the new state
             * after the tap.
             */
            void onOptionChecked(int optionId, boolean isChosen);
        }
        private List<VoteOptionsInfo> options = new ArrayList<>();
        /**
         * Filled from the card's user vote list (see the setOptions call in bindVoteCard); may be
         * null.
         */
        private List<Integer> chosenIds = new ArrayList<>();
        /**
         * Filled from the card's current choice list; may be null.
         */
        private List<Integer> userVoteIds = new ArrayList<>();
        /**
         * Starts at -1; while options is empty no rows exist, so no holder is created before
         * setOptions sets a real type.
         */
        private int itemType = -1;
        private OnOptionClickListener clickListener;
        /**
         * Same codes as the outer adapter: 0 not started, 1 open, 2 ended.
         */
        private int voteState;

        public VoteOptionAdapter(Context context) {
            super(context);
        }

        public void setOptionClickListener(OnOptionClickListener listener){
            this.clickListener = listener;
        }

        /**
         * A null options list is ignored and the previous rows are kept; the two id lists are
         * stored as given, even when null, and checked for null when rows are bound.
         */
        public void setOptions(List<VoteOptionsInfo> options, int itemType, List<Integer> chosenIds, int voteState, List<Integer> userVoteIds){
            if (options != null){
                this.itemType = itemType;
                this.options = options;
                this.chosenIds = chosenIds;
                this.voteState = voteState;
                this.userVoteIds = userVoteIds;
                notifyDataSetChanged();
            }
        }

        /**
         * Every row in one card uses the same binder, chosen by itemType rather than by the row's
         * own view type.
         */
        @Override
        public void onBindItem(RecyclerView.ViewHolder holder, int position) {
            if (itemType == 3){
                bindOptionType3(holder, position);
            }
            else if (itemType == 4){
                bindOptionType4(holder, position);
            }
            else if (itemType == 5){
                bindOptionType5(holder, position);
            }
        }

        /**
         * Portrait image rows use a 7:10 placeholder and the "-wh100" URL suffix.
         */
        private void bindOptionType5(RecyclerView.ViewHolder holder, int position){
            OptionPortraitImageHolder optHolder = (OptionPortraitImageHolder) holder;
            VoteOptionsInfo optionsInfo = (VoteOptionsInfo)getItem(position);
            if( optionsInfo != null){
                //图片
                if (optionsInfo.getOptionUrl() != null) {
                    ImageLoadHelper.loadImageWithPlaceholder(context, optHolder.image, R.drawable.default_cover_7_10, optionsInfo.getOptionUrl() + "-wh100");
                }

                bindOptionItem(optHolder, position, optionsInfo);
            }
        }

        /**
         * Square image rows use a 1:1 placeholder and the same "-wh100" URL suffix.
         */
        private void bindOptionType4(RecyclerView.ViewHolder holder, int position){
            OptionSquareImageHolder optHolder = (OptionSquareImageHolder) holder;
            VoteOptionsInfo optionsInfo = (VoteOptionsInfo)getItem(position);
            if( optionsInfo != null){
                //图片
                if (optionsInfo.getOptionUrl() != null) {
                    ImageLoadHelper.loadImageWithPlaceholder(context, optHolder.image, R.drawable.default_cover_1_1, optionsInfo.getOptionUrl() + "-wh100");
                }

                bindOptionItem(optHolder, position, optionsInfo);
            }
        }

        /**
         * Text rows have no image; all their content comes from bindOptionItem.
         */
        private void bindOptionType3(RecyclerView.ViewHolder holder, int position){
            OptionTextHolder optHolder = (OptionTextHolder) holder;
            VoteOptionsInfo optionsInfo = (VoteOptionsInfo)getItem(position);
            if (optionsInfo != null) {
                bindOptionItem(optHolder, position, optionsInfo);
            }
        }

        /**
         * Sets one option row's checked look, its results line and bar, and which of its two
         * layouts is shown: layout0 is the choice view, layout1 is the results view.
         */
        private void bindOptionItem(OptionHolder holder, int position, final VoteOptionsInfo optInfo){
            //刷新选项title
            boolean checked = false;
            // The recorded user vote list wins: the current choice list is consulted only when it
            // is null or empty. Example: chosenIds [4] and userVoteIds [5] mark only option 4 as
            // checked.
            if (chosenIds != null && chosenIds.size() > 0) {
                for (int i = 0; i < chosenIds.size(); i++) {
                    if (optInfo.getId() == chosenIds.get(i)) {
                        checked = true;
                        break;
                    }
                }
            }
            else if (userVoteIds != null && userVoteIds.size() > 0){
                for (int i = 0; i < userVoteIds.size(); i++) {
                    // Compared through intValue() here, while the loop above relies on automatic
                    // unboxing; both compare int values.
                    if (optInfo.getId() == userVoteIds.get(i).intValue()) {
                        checked = true;
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(optInfo.getTitle())) {

                // Both the choice view title and the results view title get the same text, so
                // switching layouts needs no rebinding.
                holder.title0.setText(optInfo.getTitle());
                holder.title1.setText(optInfo.getTitle());
            }

            //rate
            holder.percentage.setText(optInfo.getVoteNum() + "票(" + optInfo.getVoteRate() + "%)");
            // The bar's maximum is fixed at 100, so the vote rate is read as a whole percent.
            // Example: 12 votes at 30 percent give the text 12票(30%) and a bar at 30 of 100.
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress(optInfo.getVoteRate());

            //bind event
            final boolean finalChecked = checked;
            // A new listener each bind so it carries this row's option and checked state.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null && optInfo != null) {
                        // Reports the state as of this bind; the row does not change its own look
                        // until the card feeds it new lists.
                        clickListener.onOptionChecked(optInfo.getId(), finalChecked);
                    }
                }
            });

            //refresh button ui
            if (checked) {
                // Checked rows get a yellow background with white title, the selected icon and the
                // second progress drawable.
                holder.layout0.setBackgroundResource(R.color.color_yellow);
                holder.title0.setTextColor(context.getResources().getColor(R.color.white));
                holder.icon0.setImageResource(R.drawable.ic_vote_s);
                holder.title1.setTextColor(context.getResources().getColor(R.color.color_yellow));
                holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.vote_progressbar2));

            } else {
                // Unchecked rows get the light grey background, darker title, the default icon and
                // the first progress drawable.
                holder.layout0.setBackgroundResource(R.color.color_black_4);
                holder.title0.setTextColor(context.getResources().getColor(R.color.color_black_80));
                holder.icon0.setImageResource(R.drawable.ic_vote_d);
                holder.title1.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.vote_progressbar1));
            }

            //refresh item view
            if (voteState == 0) {
                // Not started: the choice view is shown but the row does not react to taps; state
                // 0 is tested first so it wins over a recorded vote.
                holder.layout0.setVisibility(View.VISIBLE);
                holder.layout1.setVisibility(View.GONE);
                holder.itemView.setClickable(false);

            } else if (voteState == 2 || (chosenIds != null && chosenIds.size() > 0)) {//已结束 || have chosen(user vote)
                // Ended, or the card has a recorded user vote: the results view replaces the
                // choice view and further taps are blocked.
                holder.layout0.setVisibility(View.GONE);
                holder.layout1.setVisibility(View.VISIBLE);

                // Must follow setOnClickListener, which makes the view clickable again.
                holder.itemView.setClickable(false);

            } else if (voteState == 1) {//vote ongoing
                // Open and not yet voted: the choice view is shown and taps reach clickListener.
                holder.layout0.setVisibility(View.VISIBLE);
                holder.layout1.setVisibility(View.GONE);

                holder.itemView.setClickable(true);
            }

        }


        /**
         * viewType is not consulted; every row of one card gets the layout chosen by itemType, and
         * since the card's own view type equals itemType, a recycled card keeps rows of a matching
         * kind.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            OptionHolder holder = null;
            if (itemType == 3){
                View v = LayoutInflater.from(context).inflate(R.layout.item_votex_item3, parent, false);
                holder = new OptionTextHolder(v);
            }
            else if (itemType == 4){
                View v = LayoutInflater.from(context).inflate(R.layout.item_votex_item4, parent, false);
                holder = new OptionSquareImageHolder(v);
            }
            else if (itemType == 5){
                View v = LayoutInflater.from(context).inflate(R.layout.item_votex_item5, parent, false);
                holder = new OptionPortraitImageHolder(v);
            }
            return holder;
        }

        /**
         * Same lookup as the outer adapter but over this card's options.
         */
        private Object getItem(int position){
            return options.get(position);
        }

        @Override
        public int getItemCount() {
            // One row per option; zero before setOptions is called.
            return options.size();
        }

        /**
         * Common views of all option row layouts: the choice view with title and icon, and the
         * results view with title, progress bar and percentage text.
         */
        class OptionHolder extends RecyclerView.ViewHolder{
            public View layout0, layout1;
            public TextViewTypeface title0, title1;
            public ImageView icon0;
            public ProgressBar progressBar;
            public TextView percentage;
            public OptionHolder(View view){
                super(view);
                layout0 = view.findViewById(R.id.item_layout0);
                title0 = (TextViewTypeface)view.findViewById(R.id.item_title0);
                icon0 = (ImageView)view.findViewById(R.id.item_img0);

                layout1 = view.findViewById(R.id.item_layout1);
                title1 = (TextViewTypeface)view.findViewById(R.id.item_title1);
                progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
                percentage = (TextView)view.findViewById(R.id.percentage);
            }
        }
        /**
         * Text-only rows need nothing beyond the shared views.
         */
        class OptionTextHolder extends OptionHolder{
            public OptionTextHolder(View view){
                super(view);
            }
        }
        /**
         * Adds the image shown in square option rows.
         */
        class OptionSquareImageHolder extends OptionHolder{
            public ImageView image;
            public OptionSquareImageHolder(View view){
                super(view);
                image = (ImageView) view.findViewById(R.id.img);
            }
        }
        /**
         * Adds the image shown in portrait option rows; same id as the square variant, but from
         * its own layout.
         */
        class OptionPortraitImageHolder extends OptionHolder{
            public ImageView image;

            public OptionPortraitImageHolder(View view) {
                super(view);
                image = (ImageView) view.findViewById(R.id.img);
            }
        }

    }
}
