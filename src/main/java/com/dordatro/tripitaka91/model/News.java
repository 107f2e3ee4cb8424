/*
 * A read-only news item that NewsActivity builds from one JSON object of the news service and that
 * its adapter shows. The modified date stays the string the service sent.
 */
package com.dordatro.tripitaka91.model;

public class News {

	private String newsTitle;
	private String newsShortDescription;
	private String newsModifiedDate;

	public News(String newsTitle, String newsShortDescription, String newsModifiedDate) {
		this.newsTitle = newsTitle;
		this.newsShortDescription = newsShortDescription;
		this.newsModifiedDate = newsModifiedDate;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public String getNewsShortDescription() {
		return newsShortDescription;
	}

	public String getNewsModifiedDate() {
		return newsModifiedDate;
	}
}
