package com.ixvalix.common.component.tagview;

/**
 * One tag of a TagListView: an id, the text shown, a selected flag and any data of the caller.
 */
public class TagItem {

	private int id;
	private String title;
	/**
	 * This flag is only stored; TagListView does not read it.
	 */
	private boolean selected;
	private Object data;

	/**
	 * Left with a null title, the view is given null text.
	 */
	public TagItem() {
	}

	public TagItem(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
