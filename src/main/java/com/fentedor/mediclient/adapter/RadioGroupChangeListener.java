/*
 * TabManager calls onTabSelected after each tab switch; this default does nothing.
 */
package com.fentedor.mediclient.adapter;

import android.widget.RadioGroup;

/**
 * tab切换的事件监听
 *
 */
public class RadioGroupChangeListener {
	  public void onTabSelected(RadioGroup group,int checkedId, int position){ 
		  
	 }
}
