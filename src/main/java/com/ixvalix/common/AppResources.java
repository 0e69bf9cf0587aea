/*
 * Groups resource ids taken from the app's R into nested classes by resource kind: ids, layouts,
 * theme attributes, colours, dimensions, drawables, styles and styleables. Each constant is read
 * straight from the matching R field when this class is initialised, so library code names
 * AppResources instead of a particular R. Renaming or removing a resource in R breaks the matching
 * line here.
 */
package com.ixvalix.common;

import com.dbdfdfgf.dgfsdg.R;

/**
 * The resources the common library reaches, gathered in one place and taken from the app's R.
 */
public final class AppResources {

	/**
	 * View ids that library code passes to findViewById on views and activities inflated from the
	 * layouts listed in Layout2.
	 */
	public static final class Id {
		public static final int button1 = R.id.button1;
		public static final int content = R.id.content;
		public static final int content_container = R.id.content_container;
		public static final int content_layout = R.id.content_layout;
		public static final int content_shadow = R.id.content_shadow;
		public static final int divider = R.id.divider;
		public static final int fragment_container = R.id.fragment_container;
		public static final int fragment_group = R.id.fragment_group;
		public static final int fragment_tabs = R.id.fragment_tabs;
		public static final int guide_down = R.id.guide_down;
		public static final int guide_up = R.id.guide_up;
		public static final int message = R.id.message;
		public static final int negative_button = R.id.negative_button;
		public static final int net_fail = R.id.net_fail;
		public static final int net_loading = R.id.net_loading;
		public static final int net_nodata_img = R.id.net_nodata_img;
		public static final int net_nodata_text = R.id.net_nodata_text;
		public static final int net_refresh = R.id.net_refresh;
		public static final int positive_button = R.id.positive_button;
		public static final int tab_name = R.id.tab_name;
		public static final int tab_tip = R.id.tab_tip;
		public static final int title = R.id.title;
		public static final int title_layout = R.id.title_layout;
	}

	/**
	 * Layout resource ids, each given to an inflater or setContentView to build a container,
	 * dialog or tab item.
	 */
	public static final class Layout2 {
		public static final int activity_actionbar_container = R.layout.activity_actionbar_container;
		public static final int activity_actionbar_container2 = R.layout.activity_actionbar_container2;
		public static final int activity_actionbar_tabfragment_container1 = R.layout.activity_actionbar_tabfragment_container1;
		public static final int activity_actionbar_tabfragment_container2 = R.layout.activity_actionbar_tabfragment_container2;
		public static final int activity_net_layout = R.layout.activity_net_layout;
		public static final int activity_net_nodata_layout = R.layout.activity_net_nodata_layout;
		public static final int activity_tabfragment_container = R.layout.activity_tabfragment_container;
		public static final int custom_move_dialog2 = R.layout.custom_move_dialog2;
		public static final int custom_move_dialog_item = R.layout.custom_move_dialog_item;
		public static final int dialog_confirm = R.layout.dialog_confirm;
		public static final int dialog_gray_yellow = R.layout.dialog_gray_yellow;
		public static final int fragment_group = R.layout.fragment_group;
		public static final int fragment_group2 = R.layout.fragment_group2;
		public static final int fragment_tab_group = R.layout.fragment_tab_group;
		public static final int fragment_tab_group2 = R.layout.fragment_tab_group2;
		public static final int tab_item = R.layout.tab_item;
	}

	/**
	 * Theme attribute ids, not colour values: code resolves them against the current theme to get
	 * the colour itself.
	 */
	public static final class Attr {
		public static final int color_activity_tab_normal = R.attr.color_activity_tab_normal;
		public static final int color_activity_tab_selected = R.attr.color_activity_tab_selected;
		public static final int color_activity_tab_underline = R.attr.color_activity_tab_underline;
	}

	/**
	 * Colour resource ids, turned into colour values through the resources, unlike the theme
	 * attributes in Attr.
	 */
	public static final class ColorRes {
		public static final int color_ori_black_50 = R.color.color_ori_black_50;
		public static final int color_white_activity_tab_normal = R.color.color_white_activity_tab_normal;
		public static final int color_white_activity_tab_selected = R.color.color_white_activity_tab_selected;
		public static final int color_white_activity_tab_underline = R.color.color_white_activity_tab_underline;
	}

	/**
	 * Dimension resource ids, turned into pixel sizes through the resources at the current screen
	 * density.
	 */
	public static final class Dimen {
		public static final int dimen_1_block = R.dimen.dimen_1_block;
		public static final int tab_text_margin = R.dimen.tab_text_margin;
		public static final int tabs_underline_height = R.dimen.tabs_underline_height;
		public static final int tabs_underline_padding = R.dimen.tabs_underline_padding;
		public static final int title_height = R.dimen.title_height;
	}

	/**
	 * Drawable resource ids for the two states of an indicator.
	 */
	public static final class DrawableRes {
		public static final int indicator_focus = R.drawable.indicator_focus;
		public static final int indicator_normal = R.drawable.indicator_normal;
	}

	/**
	 * Style id given to a dialog when it is built.
	 */
	public static final class Style {
		public static final int custom_dialog = R.style.custom_dialog;
	}

	/**
	 * Each int[] holds the attribute ids to pass to obtainStyledAttributes, and each int with the
	 * same prefix is an index into the TypedArray that call returns; EditTextTypeface reads its
	 * "typeface" value through TextViewTypeface_typeface this way.
	 */
	public static final class Styleable {
		/**
		 * These are the same array objects as in R, so a change to one of their elements is seen
		 * by every user of either name.
		 */
		public static final int[] TextViewEx = R.styleable.TextViewEx;
		public static final int TextViewEx_paddingx = R.styleable.TextViewEx_paddingx;
		public static final int TextViewEx_paddingxmin = R.styleable.TextViewEx_paddingxmin;
		public static final int TextViewEx_paddingy = R.styleable.TextViewEx_paddingy;
		public static final int[] TextViewEx2 = R.styleable.TextViewEx2;
		public static final int TextViewEx2_letterSpacing = R.styleable.TextViewEx2_letterSpacing;
		public static final int[] TextViewTypeface = R.styleable.TextViewTypeface;
		public static final int TextViewTypeface_typeface = R.styleable.TextViewTypeface_typeface;
	}
}
