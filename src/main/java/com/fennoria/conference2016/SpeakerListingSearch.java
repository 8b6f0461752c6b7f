/*
 * Holds one row of NavigationFull's list as plain fields, each set on its own by whatever fills
 * the list. Getters read back the id, name, company, menu id, PDF and menu type. The type, image,
 * position and agendaID fields can only be written here.
 */
package com.fennoria.conference2016;

/**
 * One row of NavigationFull's list; a contactID of -1 marks a section header.
 */
public class SpeakerListingSearch {

	/**
	 * Boxed, so a row whose id was never set reads null; unboxing that into an int throws.
	 */
	private Integer contactID;
	private int type;
	private String name;
	private String company;
	private String image;
	private String position;
	private int agendaID;
	/**
	 * Boxed like contactID, so it stays null until set.
	 */
	private Integer menuID;
	private String PDF;
	private String menuType;

	public Integer getContactID() {
		return contactID;
	}

	public void setContactID(Integer contactID) {
		this.contactID = contactID;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setAgendaID(int agendaID) {
		this.agendaID = agendaID;
	}

	public Integer getMenuID() {
		return menuID;
	}

	public void setMenuID(Integer menuID) {
		this.menuID = menuID;
	}

	public String getPDF() {
		return PDF;
	}

	public void setPDF(String PDF) {
		this.PDF = PDF;
	}

	public String getMenuType() {
		return menuType;
	}

	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}
}
