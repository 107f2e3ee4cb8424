/*
 * An immutable row of the fairtopic table. It is built from a cursor and handed to the detail
 * screen as a serializable intent extra, with all five fields kept as the stored strings.
 */
package com.dordatro.tripitaka91.model;

import java.io.Serializable;

/** A topic stored by CreateDatabaseTask; path is "book/page/line". */
public class FairTopic implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fairtitle;
	private String categoryid;
	private String typeid;
	/**
	 * Its first segment is the book id that DhramaTopicFairActivity matches with LIKE. For
	 * example, 25/20/3 belongs to book 25.
	 */
	private String path;
	private String isactive;

	public FairTopic(String fairtitle, String categoryid, String typeid, String path, String isactive) {
		this.fairtitle = fairtitle;
		this.categoryid = categoryid;
		this.typeid = typeid;
		this.path = path;
		this.isactive = isactive;
	}

	public String getFairtitle() {
		return fairtitle;
	}

	public String getCategoryid() {
		return categoryid;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getPath() {
		return path;
	}

	public String getIsactive() {
		return isactive;
	}
}
