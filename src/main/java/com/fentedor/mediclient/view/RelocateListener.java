/*
 * Callback the address dialog runs, after closing itself, when its relocation layout is tapped.
 */
package com.fentedor.mediclient.view;

/**
 * 描述:重新定位回调接口
 */
public interface RelocateListener {
	void onRelocate();
}
