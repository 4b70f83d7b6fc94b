package net.dravator.zwh.entity;

import java.util.List;

/**
 * One page of wsLocationInfo. JsonParse puts the JSON "List" children, as
 * NearByFriendEntity, into the field data.
 */
public class NeabrByLocationEntity {
	private String TotalPage;
	private List<Object> data;

	public String getTotalPage() {
		return TotalPage;
	}

	public List<Object> getList() {
		return data;
	}
}
