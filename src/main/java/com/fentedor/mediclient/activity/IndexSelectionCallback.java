package com.fentedor.mediclient.activity;

public interface IndexSelectionCallback {
	
	/**
	 * 选定指定索引项
	 * @param index 选定的索引
	 */
	void onIndexSelected(int index);
	
}
