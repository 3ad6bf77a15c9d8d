/*
 * Central values shared across the app: API endpoints, JSON key names for category and radio
 * records, and the thumbnail folder prefix. It also holds mutable static fields that act as
 * process-wide state shared between screens.
 */
package com.example.util;

import java.io.Serializable;

public class Constant implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String CATEGORY_URL = "http://radio-api.example/Apps/radio_new/api.php";	
	/**
	 * Ends in cat_id= so that a category id can be appended directly.
	 */
	public static final String RADIOCATLIST_URL = "http://radio-api.example/Apps/radio_new/api.php?cat_id=";	
	public static final String RADIOLIST_LATEST_URL = "http://radio-api.example/Apps/radio_new/api.php?latest=10";
	
	public static final String CATEGORY_ARRAY_NAME = "Radio App";
	public static final String CATEGORY_CID = "cid";
	public static final String CATEGORY_NAME = "category_name";
	public static final String CATEGORY_IMAGE = "category_image";
	
	public static final String RADIO_ARRAY_NAME = "Radio App";
	public static final String RADIO_CID = "id";
	public static final String RADIO_NAME = "radio_name";
	public static final String RADIO_IMAGE = "radio_image";
	public static final String RADIO_URL = "radio_url";
	
	/**
	 * Non-final statics like this one live for the whole process and are shared by every reader.
	 */
	public static String CATEGORY_ID_NAME;
	
	public static String RADIO_TITLE;
	
	public static int CATEGORY_ID = 0;
	
	public static int RADIO_ID = 0;
	
	/**
	 * The adapters hide every play icon whenever this is anything other than "0"; it starts as
	 * "0".
	 */
	public static String IS_PLAYING = "0";
	
	/**
	 * RadioCategoryAdapter puts this in front of each category's image path.
	 */
	public static final String SERVER_IMAGE_UPFOLDER_THUMB = "http://radio-api.example/Apps/radio_new/images/thumb/";
	
}
