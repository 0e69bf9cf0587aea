/*
 * Collects user feedback: an optional problem type picked from a grid, a required description and
 * an optional contact. The type names come from the "suggest_type_names" config, and with none the
 * type section is hidden. Edits to the description switch both the in-page send button and the
 * title-bar submit button between enabled and disabled, and either one calls submitSuggestion,
 * which sends the feedback with tag 0. Success clears the description and closes the screen;
 * failure only resets the net state.
 */
package com.ixvalix.movie.ui.settings;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionBarNetActivity;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.manager.MovieDataManager;

public class SuggestActivity extends BaseActionBarNetActivity implements ResponseListener {

    private GridView typeGrid;
    private EditText contentInput;
    private EditText contactInput;
    private TextView sendButton;

    // some common hard code resource
    private int enabledTextColor;
    private int enabledBackgroundColor;
    private int disabledTextColor;
    private int disabledBackgroundColor;

    private String[] typeNames = new String[]{};

    /**
     * Index into typeNames of the checked type; -1 means none is checked, and submitSuggestion
     * then sends a null type. The grid listener and getView both read it, which keeps at most one
     * box checked.
     */
    private int selectedType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_suggest);
        ActivityHelper.addAutoHidenInputOnTouchOutSideListener(this);
        this.setTitle("用户反馈");

        // Both entries name the same theme attribute, so the disabled text and background share
        // one color, with color_white_20 as the fallback.
        int[] colorAttr = new int[]{
                R.attr.color_primary_20,
                R.attr.color_primary_20
        };
        TypedArray ta = getTheme().obtainStyledAttributes(colorAttr);
        int disabledTextColor = ta.getColor(0, this.getResources().getColor(R.color.color_white_20));
        int disabledBackgroundColor = ta.getColor(1, this.getResources().getColor(R.color.color_white_20));
        ta.recycle();

        this.disabledTextColor = disabledTextColor;
        this.disabledBackgroundColor = disabledBackgroundColor;
        this.enabledTextColor = this.getResources().getColor(R.color.color_black);
        this.enabledBackgroundColor = this.getResources().getColor(R.color.color_yellow);
        // find all views
        typeNames = MovieDataManager.getInstance().getSensitiveWordManager().getStringArrayConfig("suggest_type_names");
        // A null or empty list hides the whole type container, and no adapter or click listener is
        // set on the grid.
        if (typeNames != null && typeNames.length > 0) {
            View suggestTypeTitle = findViewById(R.id.suggest_type_title);
            TextView titleView = (TextView) suggestTypeTitle.findViewById(R.id.tip_title);
            titleView.setText("选中所遇到的问题");
            typeGrid = (GridView) findViewById(R.id.suggest_type_grid);
            typeGrid.setAdapter(new SuggestTypeAdapter());
            typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // un check original check box;
                    if (selectedType >= 0) {
                        // getChildAt indexes visible children only, so the position is offset by
                        // the first visible one. A row that is off screen is refreshed in getView.
                        View originalView = typeGrid.getChildAt(selectedType - typeGrid.getFirstVisiblePosition());
                        if (originalView != null) {
                            CheckBox originalBox = (CheckBox) originalView.findViewById(R.id.box);
                            originalBox.setChecked(false);
                        }
                    }
                    // Selection is single: the old box was cleared above, and clicking the already
                    // selected row just checks it again.
                    selectedType = position;
                    CheckBox box = (CheckBox) view.findViewById(R.id.box);
                    box.setChecked(true);
                }
            });
        } else {
            View suggestType = findViewById(R.id.suggest_type_container);
            suggestType.setVisibility(View.GONE);
        }
        View contentTitle = findViewById(R.id.suggest_content_title);
        TextView titleView = (TextView) contentTitle.findViewById(R.id.tip_title);
        titleView.setText("问题描述");
        contentInput = (EditText) findViewById(R.id.suggest_content);
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Only the emptiness of the description matters; the contact field has no watcher and
            // is never required.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = contentInput.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    sendButton.setTextColor(disabledTextColor);
                    sendButton.setBackgroundColor(disabledBackgroundColor);
                    sendButton.setEnabled(false);
                    // The title-bar button is replaced on each change. While the description is
                    // empty its listener does nothing, so the button stays visible but does
                    // nothing when tapped.
                    getTitleBar().setRightButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, "提交", disabledTextColor);
                } else {
                    sendButton.setTextColor(enabledTextColor);
                    sendButton.setBackgroundColor(enabledBackgroundColor);
                    sendButton.setEnabled(true);
                    getTitleBar().setRightButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitSuggestion();
                        }
                    }, "提交", enabledTextColor);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        View contactTitle = findViewById(R.id.suggest_contact_title);
        titleView = (TextView) contactTitle.findViewById(R.id.tip_title);
        titleView.setText("联系方式");
        contactInput = (EditText) findViewById(R.id.suggest_contact);
        // The description watcher above uses this button, so it has to be assigned before the user
        // can edit the description.
        sendButton = (TextView) findViewById(R.id.suggest_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSuggestion();
            }
        });
        sendButton.setEnabled(false);
        // The in-page button is hidden, which leaves the title-bar button as the visible way to
        // submit; the watcher still enables and disables it along with the description.
        sendButton.setVisibility(View.GONE);
        // Starts as a no-op button in the disabled color because the description starts empty.
        getTitleBar().setRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, "提交", disabledTextColor);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MovieDataManager.getInstance().getSensitiveWordManager().removeCallbacksOf(this);
    }

    /**
     * Contact and description are sent as typed, including an empty contact. If submitFeedback
     * returns false, the net state is left unchanged.
     */
    private void submitSuggestion() {
        String type = null;
        if (selectedType >= 0) {
            type = typeNames[selectedType];
        }
        String contact = contactInput.getText().toString();
        String content = contentInput.getText().toString();
        boolean isSubmit = MovieDataManager.getInstance().getSensitiveWordManager().submitFeedback(
                0, this, contact, type, content);
        if (isSubmit) {
            setNetState(0);
        }
    }

    @Override
    public void onSuccess(Response response) {
        // Clearing the text fires the watcher, which disables both submit buttons before the
        // screen closes.
        contentInput.setText("");
        setNetState(3);
        this.finish();
    }

    @Override
    public void onFailure(Response response) {
        setNetState(3);
    }

    /**
     * Backs the type grid with one checkbox row for each name in typeNames.
     */
    class SuggestTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The adapter is attached only when typeNames is non-empty, so this never reads a null
            // array.
            return typeNames.length;
        }

        @Override
        public Object getItem(int position) {
            return typeNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses the recycled row when there is one. The label and the checked state are
            // reset here.
            if (convertView == null) {
                convertView = LayoutInflater.from(SuggestActivity.this).inflate(R.layout.activity_settings_suggest_type_item, null);
            }
            CheckBox box = (CheckBox) convertView.findViewById(R.id.box);
            box.setText(typeNames[position]);
            box.setChecked(position == selectedType);
            return convertView;
        }
    }
}
