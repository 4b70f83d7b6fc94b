package net.dravator.bbs;

import java.util.List;

import net.dravator.subscribe.GroupEntity;

/**
 * A forum group or forum (wsBBSList), the forum twin of GroupEntity. IsRss "1" = in my forums;
 * childlist holds the forums of a group once loaded.
 */
public class BBSGroundEntity extends GroupEntity {
	private String IsRss;
	private List<Object> childlist;

	public String getIsRss() {
		return IsRss;
	}

	public List<Object> getChildlist() {
		return childlist;
	}

	public void setIsRss(String isRss) {
		IsRss = isRss;
	}

	public void setChildlist(List<Object> childlist) {
		this.childlist = childlist;
	}
}
