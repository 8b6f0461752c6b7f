package com.fennoria.conference2016;

/**
 * One row of the menu lists (left_L2..L5, right_L2..L4). A row whose title was null stays empty.
 */
public class listSearch {

	private int sort;
	private String title;
	private String image;
	private String background;
	private String description;
	private String highlightImage;

	public void setSort(int sort) {
		this.sort = sort;
	}

	/**
	 * Nothing here replaces a null: getTitle and getDescription return exactly what the setters
	 * received, so callers must allow for null.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	// "typeN.png" for a highlighted row, "0" for none; set by left_L5 only.
	public String getHighlightImage() {
		return highlightImage;
	}

	public void setHighlightImage(String highlightImage) {
		this.highlightImage = highlightImage;
	}
}
