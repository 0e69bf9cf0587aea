/*
 * Comment entry bar: an EditText with a live remaining-character counter, send and cancel buttons,
 * and an emoji panel that trades places with the soft keyboard. onFinishInflate looks up every
 * child view, then wires the text watcher, the emoji pager with its page dots, and the panel
 * overlay. bindKeyboardPanel must be called after inflation with the host Activity to link the
 * panel to the keyboard. When send is pressed, text is rejected if empty or if the sensitive-word
 * filter finds words; otherwise it goes to the CommentListener. All touches reaching this view are
 * consumed, so they never fall through to views behind it.
 */
package com.ixvalix.movie.ui.movies;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.emoji.core.EmojiParser;
import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.EmojiPagerAdapter;
import com.ixvalix.movie.util.UserBadgeUtils;
import com.ixvalix.movie.util.WordFilter;
import com.ixvalix.utils.DensityUtil;

import java.util.List;
import java.util.Set;

/**
 * 评论输入框视图
 */
public class InputCommentView extends LinearLayout implements View.OnClickListener {

    /**
     * 最大输入字数
     */
    private int maxLength = 500;
    private EditText commentInput;
    private TextView sendButton;
    private TextView limitText;
    private ImageView cancelButton;
    private CheckBox inputCheckbox;
    /**
     * Keeps text handed to setCommentText before inflation so that onFinishInflate can put it into
     * the input once the views exist.
     */
    private String commentText;
    private InputMethodManager inputMethodManager;
    /** 评论文本监听器 */
    private CommentListener commentListener;
    /** 表情点击监听器 */
    private EmojiClickListener emojiClickListener;
    // 底部布局
    private KPSwitchPanelLinearLayout panelRoot;
    // 表情按钮
    private ImageView emojiButton;
    private ViewPager subPanelPager;
    private RadioGroup pointGroup;
    private RelativeLayout subPanelView;
    /** 等级说明 */
    private TextView gradeText;

    public InputCommentView(Context context) {
        super(context);
    }

    public InputCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置评论输入的文本
     */
    public void setCommentText(String commentText) {
        // Stores the text even before inflation. Once the input exists it replaces the whole
        // content and moves the cursor to the end, and that also runs the watcher, so the counter
        // and send button update.
        this.commentText = commentText;
        if (commentInput != null) {
            if (!TextUtils.isEmpty(this.commentText)) {
                commentInput.setText(this.commentText);
                commentInput.setSelection(this.commentText.length());
            } else {
                commentInput.setText("");
                commentInput.setSelection(0);
            }
        }
    }

    public void setCommentHintText(String hintText) {
        commentInput.setHint(hintText);
    }

    /**
     * 设置评论的最大长度
     */
    public void setCommentLength(int maxLength) {
        // Only later watcher runs read the new limit. The counter label set during onFinishInflate
        // keeps the old value until the next edit, so call this before inflation or before setting
        // text.
        this.maxLength = maxLength;
    }

    /**
     * 初始化
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 文本输入框
        commentInput = (EditText) findViewById(R.id.input);
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes on every edit from the full text length. With maxLength 500 and 480
                // characters it shows 20 remaining and enables send; at 503 it shows 3 over, turns
                // the label to the warning colour and makes send unclickable. This is the only
                // place the length limit is enforced, because sendComment does not check it.
                if ((maxLength - commentInput.getText().length()) >= 0) {
                    limitText.setTextColor(getResources().getColor(R.color.color_black_40));
                    limitText.setText("还可以输入" + (maxLength - commentInput.getText().length()) + "字");
                    sendButton.setClickable(true);
                    sendButton.setBackgroundResource(R.drawable.send_bg);
                } else {
                    limitText.setTextColor(getResources().getColor(R.color.color_f46c43));
                    limitText.setText("已超出" + (commentInput.getText().length() - maxLength) + "字");
                    sendButton.setClickable(false);
                    sendButton.setBackgroundResource(R.drawable.send_bg2);
                }
            }
        });
        // 输入法管理器
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 发送按钮
        sendButton = (TextView) findViewById(R.id.send);
        sendButton.setOnClickListener(this);
        // 限制字数文案
        limitText = (TextView) findViewById(R.id.limit_text);
        // Sets the in-range state by hand because the watcher has not run yet for an empty input.
        limitText.setTextColor(getResources().getColor(R.color.color_black_40));
        limitText.setText("还可以输入" + (maxLength - commentInput.getText().length()) + "字");
        sendButton.setClickable(true);
        sendButton.setBackgroundResource(R.drawable.send_bg);
        // This setText fires the watcher above, which reads limitText and sendButton, so preset
        // text is applied only once both are found.
        if (!TextUtils.isEmpty(commentText)) {
            commentInput.setText(commentText);
            commentInput.setSelection(commentText.length());
        }
        // 取消按钮
        cancelButton = (ImageView) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        inputCheckbox = (CheckBox) findViewById(R.id.input_checkbox);
        subPanelPager = (ViewPager) findViewById(R.id.sub_panel_1);
        subPanelView = (RelativeLayout) findViewById(R.id.sub_panel_view);
        gradeText = (TextView) findViewById(R.id.tv_grade);
        pointGroup = (RadioGroup) findViewById(R.id.radioGroup);

        // Both init methods use views looked up above: initSubPanel needs subPanelPager and
        // pointGroup, and initPanel needs subPanelView and gradeText, so they must run after those
        // lookups.
        initSubPanel();
        initPanel();
    }

    /**
     * 初始化表情面板
     */
    private void initSubPanel() {
        EmojiPagerAdapter adapter = new EmojiPagerAdapter(getContext());
        adapter.setOnEmojiClickListener(new EmojiPagerAdapter.EmojiClickListener() {
            @Override
            public void onEmojiClick(View clickView, int position, List<EmojiParser.Emoji> emojis) {
                // Turns the alias of the tapped emoji into parsed text and puts it at the cursor.
                insertEmoji(emojis.get(position).getAlias());
            }
        });

        subPanelPager.setAdapter(adapter);
        subPanelPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Skips pages with no matching dot, so the pager can show more pages than there
                // are dots without an index error.
                if (pointGroup.getChildCount() > position) {
                    ((RadioButton) pointGroup.getChildAt(position)).setChecked(true);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // 创建圆点
        for (int i = 0; i < adapter.getPageCount(); i++) {
            // Adds one dot per adapter page. Dots are disabled so taps cannot change them, and the
            // empty ColorDrawable hides the radio circle so only the point_radio background shows.
            // Each dot is 8dp square with 6dp left and 4dp right margins.
            RadioButton rb = new RadioButton(getContext());
            rb.setEnabled(false);
            rb.setButtonDrawable(new ColorDrawable());
            rb.setBackgroundResource(R.drawable.point_radio);
            int pointSize = DensityUtil.dip2px(getContext(), 8);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(pointSize, pointSize);
            layoutParams.setMargins(DensityUtil.dip2px(getContext(), 6), 0, DensityUtil.dip2px(getContext(), 4), 0);
            rb.setLayoutParams(layoutParams);
            pointGroup.addView(rb);
        }

        // The pager starts on page 0, so the first dot is checked to match; when there are no
        // pages, nothing is checked.
        if (pointGroup.getChildCount() > 0) {
            ((RadioButton) pointGroup.getChildAt(0)).setChecked(true);
        }
    }

    private void insertEmoji(String text) {
        // getSelectionStart is -1 when the input has no cursor. That case, and a cursor at or past
        // the end, append to the text instead of inserting.
        int index = commentInput.getSelectionStart();

        Editable edit = commentInput.getEditableText();// 获取EditText的文字

        if (index < 0 || index >= edit.length()) {
            edit.append(EmojiParser.getInstance().parse(text));
        } else {
            edit.insert(index, EmojiParser.getInstance().parse(text));// 光标所在位置插入文字
        }
    }

    public CheckBox getmInputCheckbox() {
        return inputCheckbox;
    }

    /**
     * 初始化底部面板
     */
    private void initPanel() {
        // 底部根布局
        panelRoot = (KPSwitchPanelLinearLayout) findViewById(R.id.panel_root);
        // 表情按钮
        emojiButton = (ImageView) findViewById(R.id.emojicon);

        // The overlay is hidden only when currentUserInfo is non-null and hasFlag40 is true for
        // its privileges. With no user info, or with the flag unset, it is shown.
        // bindKeyboardPanel repeats this rule each time the panel is toggled.
        if (MovieDataManager.getInstance().getAccountManager().currentUserInfo() != null) {
            if (UserBadgeUtils.hasFlag40(MovieDataManager.getInstance().getAccountManager().currentUserInfo().getPrivileges())) {
                subPanelView.setVisibility(GONE);
            } else {
                subPanelView.setVisibility(VISIBLE);
            }
        } else {
            subPanelView.setVisibility(VISIBLE);
        }
        // 避免点击穿透
        subPanelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        gradeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a page only when the config string exists. The view-more event is logged
                // either way.
                String urlKey = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("USER_EXP_GRADE_INTRO_URL");
                if (urlKey != null) {
                    AppNavigator.openWebPage(getContext(), urlKey);
                }
                EventLogger.logEvent(getContext(), "emoji_unlevel_viewmore");
            }
        });
    }

    /**
     * 绑定面板到键盘
     */
    public void bindKeyboardPanel(Activity activity) {
        // Needs the views from onFinishInflate, so call it after inflation. The keyboard listener
        // only logs whether the keyboard is showing.
        KeyboardUtil.attach(activity, panelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                Log.d("ContentValues", String.format("Keyboard is %s", isShowing ? "showing" : "hiding"));
            }
        });

        // Tapping emojiButton switches between the soft keyboard and panelRoot. The callback shows
        // the keyboard icon while the panel is open and the emoji icon otherwise.
        // emojiClickListener is notified only when switching to the panel.
        KPSwitchConflictUtil.attach(panelRoot, emojiButton, commentInput, new KPSwitchConflictUtil.SwitchClickListener() {

            @Override
            public void onClickSwitch(boolean switchToPanel) {
                if (switchToPanel) {
                    emojiButton.setImageResource(R.drawable.ic_keyboard_20);
                    EventLogger.logEvent(getContext(),"emoji_all");
                    if (emojiClickListener != null) {
                        emojiClickListener.onEmojiShown();
                    }
                } else {
                    emojiButton.setImageResource(R.drawable.emoji_tushe);
                }
                // Focus is put back on the input in both directions, so typing continues after the
                // panel closes.
                commentInput.requestFocus();
                if (subPanelView != null) {
                    // Re-checks the overlay rule on every toggle, so changes to user info or
                    // privileges since inflation are picked up.
                    if (MovieDataManager.getInstance().getAccountManager().currentUserInfo() != null) {
                        if (UserBadgeUtils.hasFlag40(MovieDataManager.getInstance().getAccountManager().currentUserInfo().getPrivileges())) {
                            subPanelView.setVisibility(GONE);
                        } else {
                            subPanelView.setVisibility(VISIBLE);
                        }
                    } else {
                        subPanelView.setVisibility(VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 设置面板是否忽略高度推荐
     */
    public void setPanelIgnoreRecommendHeight(boolean ignoreRecommendHeight) {
        panelRoot.setIgnoreRecommendHeight(ignoreRecommendHeight);
    }

    @Override
    public void onClick(View v) {
        // The boolean from sendComment is ignored here. Failures show a toast, and success is
        // reported only through commentListener.
        if (v == sendButton) {
            sendComment();
        } else if (v == cancelButton) {
            if (commentListener != null) {
                commentListener.onCancel();
            }
        }
    }

    /**
     * 发送评论
     * 
     * @return true-评论发送成功
     */
    private boolean sendComment() {
        // Rejects only an empty string. On success the raw text, length included, is passed
        // unchanged to onCommentSubmit.
        String comment = commentInput.getText().toString();
        if (TextUtils.isEmpty(comment)) {
            Toast.makeText(getContext(), R.string.comment_send_empty_tip, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // 敏感词过滤
            WordFilter filter = MovieDataManager.getInstance().getSensitiveWordManager().getWordFilter();
            if (filter != null) {
                // A null filter skips the check and lets the comment through.
                Set<String> wordSet = filter.findWords(comment, 1);
                if (wordSet.size() > 0) {
                    // Joins the found words, each in double quotes, separated by ", "; two words a
                    // and b give "a", "b" inside the warning. Set order decides the word order.
                    String wordSetStr = "";
                    for (String word : wordSet) {
                        if (!TextUtils.isEmpty(wordSetStr)) {
                            wordSetStr += ", ";
                        }
                        wordSetStr += "\"" + word + "\"";
                    }
                    String warnText = "评论中包含" + wordSetStr + "等敏感词";
                    Toast.makeText(getContext(), warnText, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            if (commentListener != null) {
                commentListener.onCommentSubmit(comment);
            }

            return true;
        }
    }

    /**
     * 弹出键盘
     */
    public void showKeyboard() {
        // Makes the input focusable in touch mode before requesting focus, so the focus request
        // can succeed when the IME is asked to show.
        commentInput.setFocusableInTouchMode(true);
        commentInput.requestFocus();
        inputMethodManager.showSoftInput(commentInput, 0);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Guarded so the method does nothing if called before onFinishInflate has run.
        if (inputMethodManager != null && commentInput != null) {
            inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        }
    }

    /**
     * 释放子面板
     */
    public void releaseSubPanel() {
        // Detaches the adapter and drops the pager reference. Later calls do nothing, and the page
        // listener and dots set up in initSubPanel are not touched.
        if (subPanelPager != null) {
            subPanelPager.setAdapter(null);
            subPanelPager = null;
        }
    }

    /**
     * 可获取触摸事件，不穿透
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches this view so it does not pass to views underneath.
        return true;
    }

    /**
     * 设置评论监听器
     */
    public void setOnCommentListener(CommentListener listener) {
        this.commentListener = listener;
    }

    /**
     * 设置表情点击监听器
     */
    public void setOnEmojiClick(EmojiClickListener listener) {
        this.emojiClickListener = listener;
    }

    public interface CommentListener {
        void onCommentSubmit(String comment);

        void onCancel();
    }

    /**
     * 表情点击监听器
     */
    public interface EmojiClickListener {
        void onEmojiShown();
    }
}
