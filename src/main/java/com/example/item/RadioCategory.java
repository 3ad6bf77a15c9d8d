/*
 * Plain holder for a category's id, name and image path, with no validation in its setters.
 */
package com.example.item;

public class RadioCategory {
	
	private int CategoryId;
	private String CategoryName;
	private String CategoryImageUrl;
	
	public int getCategoryId() {
		return CategoryId;
	}
	public void setCategoryId(int categoryid) {
		CategoryId = categoryid;
	}
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryname) {
		CategoryName = categoryname;
	}
	/**
	 * Returns only the path; RadioCategoryAdapter adds the thumbnail folder prefix.
	 */
	public String getCategoryImageurl() {
		return CategoryImageUrl;
	}
	public void setCategoryImageurl(String catimageurl) {
		CategoryImageUrl = catimageurl;
	}
	
}
