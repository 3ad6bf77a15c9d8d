package com.example.item;

/**
 * Holds one station's id, radio id, name, stream url and image url as setters put them.
 */
public class RadioItem {
	
	private int Id;
	/**
	 * Used as the favorites preference key, so it must be unique to its station and stay the same
	 * across runs.
	 */
	private String RadioId;
	private String RadioName;
	private String RadioUrl;
	private String RadioImageUrl;
	
	public void setId(int id) {
		Id = id;
	}
	public String getRadioId() {
		return RadioId;
	}
	public void setRadioId(String radioid) {
		RadioId = radioid;
	}
	public String getRadioName() {
		return RadioName;
	}
	public void setRadioName(String radioname) {
		RadioName = radioname;
	}
	/**
	 * May name a .m3u playlist instead of a stream; ParserM3UToURL resolves those.
	 */
	public String getRadiourl() {
		return RadioUrl;
	}
	public void setRadiourl(String radiourl) {
		RadioUrl = radiourl;
	}
	public String getRadioImageurl() {
		return RadioImageUrl;
	}
	public void setRadioImageurl(String radioimageurl) {
		RadioImageUrl = radioimageurl;
	}
	
}
