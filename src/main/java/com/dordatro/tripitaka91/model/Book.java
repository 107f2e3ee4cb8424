/*
 * A serializable book node that is passed between screens as an intent extra. A Book can carry
 * child books, as DhramaShelfActivity reads them from the forwarded one, and a checked flag for
 * selection.
 */
package com.dordatro.tripitaka91.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Book implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Set only by the one-argument constructor, since there is no setter.
	 */
	private String bookID;
	private String name;
	private String desc;
	private boolean checked;
	/**
	 * Stays null until setBooks is called, because no constructor creates it.
	 */
	private ArrayList<Book> books;

	public Book() {
	}

	public Book(String bookID) {
		this.bookID = bookID;
	}

	public String getBookID() {
		return bookID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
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

	public void setBooks(ArrayList<Book> books) {
		this.books = books;
	}
}
