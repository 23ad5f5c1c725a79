/*
 * FoodPagerAdapter forwards page events here. Every default body is empty, so a subclass overrides
 * only the events it needs.
 */
package com.fentedor.mediclient.adapter;

/**
 * 页面切换的事件监听
 *
 */
public class SimplePageListener {
	public void onPageSelected(int position){
	}
	
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels){
		
	}
	
	public void onPageScrollStateChanged(int state){
		
	}
}
