package com.fennoria.conference2016;

/**
 * One delegate row of the chat and meeting booking lists. The company field holds the
 * delegate's chat ID.
 */
public class ChatListingSearch {

	private int contactID;
	private String name;
	/**
	 * Holds the delegate's chat ID, not a company name.
	 */
	private String company;
	private String position;
	private String image;
	private int logged;

	public int getContactID() {
		return contactID;
	}

	public void setContactID(int contactID) {
		this.contactID = contactID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the chat ID; MyChatAdapter shows only name and position.
	 */
	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setLogged(int logged) {
		this.logged = logged;
	}
}
