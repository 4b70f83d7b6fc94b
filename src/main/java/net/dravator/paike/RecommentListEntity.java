package net.dravator.paike;

import java.util.List;

/**
 * A paike home group (wsNewsClapIndex). JsonParse puts the JSON "List" children, as
 * RecommChidListEntity, into listdata.
 */
public class RecommentListEntity {
	private String id;
	private String Title;
	private List<Object> listdata;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return Title;
	}

	public List<Object> getListdata() {
		return listdata;
	}
}
