package com.fentedor.mediclient.view;

/**
 * A body part of PartLayout; the name is its code: "head", "body" or "hands".
 */
public class PartItem {
	private String name;

	/**
	 * Only classes in this package can create items.
	 */
	PartItem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
