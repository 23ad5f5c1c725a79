/*
 * Told after each phone field edit whether any phone now differs from the values given to
 * setPhones.
 */
package com.fentedor.mediclient.adapter;

import android.widget.EditText;

/** 
 * 本接口主要是用来获取电话编辑栏中的数据
 */
public interface OnPhoneEditListener{
	void onEditChanged(EditText editText, boolean changed);
}
