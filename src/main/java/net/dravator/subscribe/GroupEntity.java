package net.dravator.subscribe;

import java.util.List;

/**
 * A column group or column (wsTypeRssList). Selected "1" = subscribed; IsDefault other than "0" =
 * fixed. isload ("show"/"hide") and itemEntities (the columns of a group) are set by the screen.
 */
public class GroupEntity {
	private String id;
	private String Title;
	private String Attribute;
	private String IsDefault;
	private String Selected;
	private String isload;
	private List<Object> itemEntities;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return Title;
	}

	public String getAttribute() {
		return Attribute;
	}

	public String getIsDefault() {
		return IsDefault;
	}

	public String getSelected() {
		return Selected;
	}

	public String getIsload() {
		return isload;
	}

	public List<Object> getItemEntities() {
		return itemEntities;
	}

	public void setSelected(String selected) {
		Selected = selected;
	}

	public void setIsload(String isload) {
		this.isload = isload;
	}

	public void setItemEntities(List<Object> itemEntities) {
		this.itemEntities = itemEntities;
	}
}
