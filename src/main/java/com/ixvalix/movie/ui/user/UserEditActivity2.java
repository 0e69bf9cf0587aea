/*
 * Edits one short text value and returns it to the caller in the "content" result extra. onCreate
 * reads title, content and type from the launching intent and picks the input filters and limit
 * label by type. It wires a clear button that shows only while the field has text, prefills the
 * field, and shows the keyboard after a delay. Confirming runs submit, which either rejects input
 * under two characters or sets RESULT_OK with the text and finishes. Back and submit both hide the
 * keyboard.
 */
package com.ixvalix.movie.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionBarActivity;
import com.ixvalix.common.utils.KeyboardUtils;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.movie.util.EmojiAwareLengthFilter;
import com.ixvalix.movie.util.WidthLimitFilter;
import com.ixvalix.movie.util.WordCharFilter;

public class UserEditActivity2 extends BaseActionBarActivity {
    private String title = "";
    private String content = "";
    private int type; // 100 或 101，决定输入限制

    private EditText contentEdit;
    private TextView maxNumView;
    private View cancelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit2);
        ActivityHelper.setupStatusBar(this);
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            content = intent.getStringExtra("content");
            // A missing extra gives 100, so every type other than 101 falls into the 20-character
            // branch below.
            type = intent.getIntExtra("type", 100);
        }
        getTitleBar().setRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        }, "确认");

        maxNumView = (TextView) findViewById(R.id.max_num);
        contentEdit = (EditText) findViewById(R.id.edit_content);
        if (type == 101) { // 按宽度限制字数，显示两行
            contentEdit.setFilters(new InputFilter[]{new WidthLimitFilter(80)});
            contentEdit.setLines(2);
            maxNumView.setText("最多可输入 40 字");
        } else { // 过滤字符并限制长度
            contentEdit.setFilters(new InputFilter[]{new WordCharFilter(), new EmojiAwareLengthFilter(this, 20)});
            maxNumView.setText("最多可输入 20 字");
        }
        // The watcher toggles cancelView, which is assigned further down. This works because no
        // text is set until after that assignment; the prefill below is the first change.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                    cancelView.setVisibility(View.GONE);
                } else {
                    cancelView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        cancelView = findViewById(R.id.edit_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the watcher, which hides this button again.
                contentEdit.setText("");
                contentEdit.setSelection(0);
            }
        });
        cancelView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
            contentEdit.setHint(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentEdit.setText(content);
            // setText runs the text through the filters set above, so a prefill longer than they
            // allow is cut. Then content.length() can exceed the field length, setSelection
            // throws, and the catch leaves the cursor where it is.
            try {
                contentEdit.setSelection(content.length());
            } catch (Exception e) {
            }
        }

        // 自动显示键盘
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                // The 500 ms post can land after the user has already left, so the check skips
                // showing the keyboard for a closing activity.
                if (!isFinishing()) {
                    KeyboardUtils.showKeyboard(contentEdit);
                }
            }
        }, 500);
    }

    /**
     * 点击系统返回键时隐藏键盘
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KeyboardUtils.hideKeyboard(contentEdit);
    }

    /**
     * 提交输入内容
     */
    private void submit() {
        String edit = contentEdit.getText().toString();
        // 判断至少输入两个字
        if (edit.length() < 2) {
            Toast.makeText(this, title + "最少输入2个字", Toast.LENGTH_SHORT).show();
            return;
        }

        // 返回要修改的数据
        Intent intent = new Intent();
        intent.putExtra("content", edit);
        setResult(Activity.RESULT_OK, intent);
        finish();
        KeyboardUtils.hideKeyboard(contentEdit);
    }
}
