package com.fentedor.mediclient.view;

/**
 * Text colour of an ActionSheetBuilder item.
 */
public enum SheetColor {
	/**
	 * ARGB with alpha FF, fully opaque.
	 */
	Pink(0xFFF06292);

	final int color;

	SheetColor(int color) {
		this.color = color;
	}
}
