/*
 * Shows a list of Fragments as ViewPager pages, with each fragment's root view used as the page.
 * The constructor makes this object both the pager's adapter and its page-change listener.
 * instantiateItem adds a fragment to the FragmentManager the first time it is needed, then
 * attaches its view to the pager. On each page change, the previous fragment is paused and the new
 * one resumed. Every event is then forwarded to an optional SimplePageListener.
 */
package com.fentedor.mediclient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以Fragment为页面的ViewPager适配器
 *
 */
public class FoodPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener{

	/**
	 * Index of the page selected last; starts at 0, so the first selection pauses fragment 0.
	 */
	private int currentPosition = 0;
	private SimplePageListener pageListener;
	private List fragments;
	private FragmentManager fragmentManager;
	private ViewPager viewPager;
	
	public FoodPagerAdapter(FragmentManager fragmentManager,ViewPager viewPager,List fragments){
		this.fragments = fragments;
		this.fragmentManager = fragmentManager;
		this.viewPager = viewPager;
		// All fields are assigned before this call, because setAdapter may make the pager ask for
		// pages right away.
		this.viewPager.setAdapter(this);
		this.viewPager.setOnPageChangeListener(this);
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Works because instantiateItem returns the fragment's view itself as the page key.
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment)fragments.get(position);
		if(!fragment.isAdded()) { // 如果fragment还没有added
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(fragment, fragment.getClass().getSimpleName());
			ft.commit();
			/**
			 * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
			 * 会在进程的主线程中，用异步的方式来执行。 如果想要立即执行这个等待中的操作，就要调用这个方法
			 * （只能在主线程中调用）。要注意的是，所有的回调和相关的行为都会在这个调用中被执行完成，
			 * 因此要仔细确认这个方法的调用位置。
			 */
			fragmentManager.executePendingTransactions();
		}

		// A view already attached to the container is not added again; addView on a child that
		// already has a parent throws. This relies on the fragment having created its view once it
		// was added.
		if(fragment.getView().getParent() == null) {
			container.addView(fragment.getView()); 
		}
		return fragment.getView(); 
	}
	
	@Override
	public void onPageSelected(int position) {
		// Pauses the fragment at currentPosition even when it is the same page as position.
		Fragment fragment = (Fragment)fragments.get(currentPosition);
		fragment.onPause(); // 调用切换前Fargment的onPause()的方法
		if(((Fragment)fragments.get(position)).isAdded()) {
			((Fragment)fragments.get(position)).onResume(); // 调用切换后Fargment的onResume()的方法
		}
		currentPosition = position;
		if(pageListener != null) {
			pageListener.onPageSelected(position);
		}
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if(pageListener != null) {
			pageListener.onPageScrolled(arg0, arg1, arg2);
		}
	}

	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the view is detached; the fragment stays added, so a later instantiateItem skips
		// the transaction and just reattaches the view.
		container.removeView(((Fragment)fragments.get(position)).getView()); // 移出viewpager两边之外的page布局
	}
	
	public void setPageListener(SimplePageListener pageListener){
		this.pageListener = pageListener;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		if(pageListener != null) {
			pageListener.onPageScrollStateChanged(state);
		}
	}
	
}
