package net.dravator.zwh.entity;

/**
 * An article (wsNewsContent): NewsUrl is the page shown, Comment the comment count.
 */
public class NewsContentEntity {
	private String Title;
	private String Comment;
	private String NewsUrl;

	public String getTitle() {
		return Title;
	}

	public String getComment() {
		return Comment;
	}

	public String getNewsUrl() {
		return NewsUrl;
	}
}
