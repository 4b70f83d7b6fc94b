/*
 * Plain holder for one news list item, moved between list data and the collection table. TimeSpan,
 * addtime and typeid start as empty strings while the other fields start null. The collection DAO
 * saves and restores id, title, image URL, Attribute, typeid, AttributeOfNew and comment;
 * Subtitle, columnTitle, TimeSpan and addtime are not written by it.
 */
package net.dravator.zwh.entity;

public class NewsListEntity {
	private String id;
	/**
	 * Capitalised field names differ in case from the setter parameters, so the setters assign
	 * without this.
	 */
	private String Title;
	private String ImgUrl;
	private String Comment;
	private String Attribute;
	private String Subtitle;
	private String columnTitle;
	/**
	 * These three default to empty strings, so their getters return "" rather than null until set.
	 */
	private String TimeSpan = "";
	private String addtime = "";
	private String typeid = "";
	private String AttributeOfNew;

	public String getTimeSpan() {
		return TimeSpan;
	}

	public void setTimeSpan(String timeSpan) {
		TimeSpan = timeSpan;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getComment() {
		return Comment;
	}

	public void setComment(String comment) {
		Comment = comment;
	}

	public String getAttribute() {
		return Attribute;
	}

	public void setAttribute(String attribute) {
		Attribute = attribute;
	}

	public String getColumnTitle() {
		return columnTitle;
	}

	public void setColumnTitle(String columnTitle) {
		this.columnTitle = columnTitle;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	public String getAttributeOfNew() {
		return AttributeOfNew;
	}
	public void setAttributeOfNew(String attributeOfNew) {
		AttributeOfNew = attributeOfNew;
	}

	public String getSubtitle() {
		return Subtitle;
	}

	public void setSubtitle(String subtitle) {
		Subtitle = subtitle;
	}

}
