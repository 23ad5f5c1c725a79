package com.fentedor.mediclient.data;

import android.widget.ImageView;

/**
 * A home page banner. unit is the image URL, value the action code ("1" food list, "2" open the
 * description URL, "3" publish food) and icon the view the pager shows.
 */
public class ItemHolder {
	public ImageView icon;
	public String unit;
	public String value;
	public String description;
	public String title;
	public String subtitle;
	public String badge;
	private String id;

	/**
	 * Each setter writes the public field named in the class comment, so reading unit gives what
	 * setImageUrl stored.
	 */
	public void setImageUrl(String imageUrl) {
		this.unit = imageUrl;
	}

	public void setContent(String content) {
		this.value = content;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.description = redirectUrl;
	}

	/**
	 * The name goes into subtitle; title and badge have no setter here.
	 */
	public void setName(String name) {
		this.subtitle = name;
	}

	public void setId(String id) {
		this.id = id;
	}
}
