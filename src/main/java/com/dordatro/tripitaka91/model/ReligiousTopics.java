/*
 * One topic group that ReligiousTopicsModel reads from the topics XML, together with its books.
 * The checked flag holds the group's selection.
 */
package com.dordatro.tripitaka91.model;

import java.util.ArrayList;

public class ReligiousTopics {

	private String topic;
	private String desc;
	private boolean checked;
	/**
	 * Created empty and filled through getBooks, which hands out this same list for callers to add
	 * to.
	 */
	private ArrayList<Book> books = new ArrayList<Book>();

	public ReligiousTopics(String topic, String desc) {
		this.topic = topic;
		this.desc = desc;
	}

	public String getTopic() {
		return topic;
	}

	public String getDesc() {
		return desc;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public ArrayList<Book> getBooks() {
		return books;
	}
}
