package com.fentedor.mediclient.data;

/**
 * Profile of a third-party login: label is the nickname, code the avatar URL, color the gender.
 */
public class ColorTag {
	/**
	 * Plain strings with no checks, null until set.
	 */
	private String label;
	private String code;
	private String color;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
