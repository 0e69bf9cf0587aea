/*
 * A dialog that lists text rows built by a MenuAdapter and reports which row was tapped. The
 * constructor inflates the root CustomMoveDialogLayout and finds its content container. setAdapter
 * fills that container, onCreate attaches the root as content, and a dismiss request from the
 * layout cancels the dialog. The reported position is the row's child index in the container.
 */
package com.ixvalix.common.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvalix.common.AppResources;

public class MoveDialog extends Dialog implements View.OnClickListener, CustomMoveDialogLayout.OnDismissListener {

    private ViewGroup contentContainer;
    private CustomMoveDialogLayout layout;
    private MenuAdapter adapter;
    private OnItemClickListener itemClickListener;
    
    /**
     * 自定义适配器
     * @ClassName: MenuAdapter
     */
    public static class MenuAdapter {

        /**
         * Starts as an empty array, so a null items argument gives zero rows rather than a null
         * array.
         */
        String[] items = new String[0];
        Context context;

        public MenuAdapter(Context context, String[] items) {
            this.context = context;
            if (null != items) {
                this.items = items;
            }
        }

        /**
         * Inflates one row, puts the item text in its button1 view and hides the divider only on
         * the last row. Position must be in 0..getCount()-1.
         */
        public View createItemView(int position) {

            View view = LayoutInflater.from(context).inflate(AppResources.Layout2.custom_move_dialog_item, null);

            ((TextView) view.findViewById(AppResources.Id.button1)).setText(items[position]);
            View divider = view.findViewById(AppResources.Id.divider);
            if (position == items.length - 1) {
                divider.setVisibility(View.GONE);
            }
            return view;
        }

        public int getCount() {
            return items.length;
        }
    }

    public MoveDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root layout becomes the content, and then the window is stretched to full width
        // while wrapping its height.
        if (null != layout ) {
            setContentView(layout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    public void initViews() {

		View view = LayoutInflater.from(getContext()).inflate(AppResources.Layout2.custom_move_dialog2, null);
		this.layout = (CustomMoveDialogLayout)view;
		layout.setListener(this);
		contentContainer = (ViewGroup)view.findViewById(AppResources.Id.content_layout);
    }

    /**
     * Rows are appended without clearing the container first. A null adapter only replaces the
     * listener and adds nothing.
     */
    public void setAdapter(MenuAdapter adapter, OnItemClickListener itemClickListener) {
        setItemClickListener(itemClickListener);
        this.adapter = adapter;
        if (null != this.adapter) {
            int cnt = this.adapter.getCount();
            for (int i = 0; i < cnt; i++){
                View view = this.adapter.createItemView(i);
                // The dialog handles clicks for every row and turns them into positions in
                // onClick.
                view.setOnClickListener(this);
                contentContainer.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }


    public void setOffset( int top, int bottom ) {
        // Passes both offsets to the custom layout unchanged.
        layout.setOffset(top, bottom);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View view) {
        if( null != itemClickListener ) {
        	// The position is the row's index among its parent's children. When the container
        	// holds only adapter rows, this equals the adapter position. With no listener set,
        	// clicks do nothing.
        	ViewGroup parent = (ViewGroup)view.getParent();
        	int index = parent.indexOfChild(view);
            itemClickListener.onItemClick(view,index);
        }
    }

    @Override
    public void onDismissRequested() {
       // Called by CustomMoveDialogLayout through the listener set in initViews. Unlike dismiss(),
       // cancel() also fires any cancel listener.
       cancel();
    }
    
    public static interface OnItemClickListener
    {
        public void onItemClick(View view, int position);
    }
    
    private void setItemClickListener(OnItemClickListener itemClickListener )
    {
        this.itemClickListener = itemClickListener;
    }
}
