/*
 * One row of a baoliao list from wsBidList; its four fields are strings with getters only.
 */
package net.dravator.zwh.entity;

/**
 * A row of the baoliao lists (wsBidList).
 */
public class BidListEntity {
	private String id;
	private String Content;
	private String Comment;
	private String Attribute;

	public String getId() {
		return id;
	}

	public String getContent() {
		return Content;
	}

	public String getComment() {
		return Comment;
	}

	public String getAttribute() {
		return Attribute;
	}
}
