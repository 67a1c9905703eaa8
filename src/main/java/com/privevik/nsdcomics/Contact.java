package com.privevik.nsdcomics;

/**
 * A bookmark record. pageNo is the zero-based page index used by imageTouchs, so the page shown is
 * pageNo + 1.
 */
public class Contact {

	String comicName;
	int pageNo;

	// Empty constructor
	public Contact() {

	}

	// constructor
	public Contact(String name, int pageNo) {
		this.comicName = name;
		this.pageNo = pageNo;

	}

	// getting name
	public String getName() {
		return this.comicName;
	}

	// setting name
	public void setName(String name) {
		this.comicName = name;
	}

	// getting page number
	public int getNum() {
		return this.pageNo;
	}

	// setting page number
	public void setNum(int pageNo) {
		this.pageNo = pageNo;
	}

}
