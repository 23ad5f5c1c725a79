/*
 * Switches fragments in one container by RadioGroup choice, where the radio button at child index
 * i selects fragment i. The activity constructor adds every fragment at once. The fragment
 * constructor adds only fragment 0 through the child manager, and other tabs are added on their
 * first selection. On a check change, the current tab is paused and the target resumed or added.
 * showTab then shows the target, hides the rest and records the index, and the tab listener is
 * told last.
 */
package com.fentedor.mediclient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

public class TabManager implements RadioGroup.OnCheckedChangeListener{

	private List fragments;
	private RadioGroup radioGroup;
	private FragmentActivity activity;
	private int containerId;
	/**
	 * Starts at 0, matching fragment 0 as the first tab.
	 */
	private int selectedIndex;
	private RadioGroupChangeListener listener;
	private Fragment fragment;
	public TabManager(FragmentActivity activity,List fragments,int containerId,RadioGroup radioGroup){
		this.fragments = fragments;
		this.radioGroup = radioGroup;
		this.activity = activity;
		this.containerId = containerId;
		FragmentTransaction ft = activity.getSupportFragmentManager()
				.beginTransaction();
		// Fragments 1 and up are added first and fragment 0 last, so fragment 0's view enters the
		// container after the others.
		for(int i=1;i<fragments.size();i++) {
            ft.add(containerId, (Fragment) fragments.get(i));
		}
        ft.add(containerId, (Fragment) fragments.get(0));
        ft.commit();
		radioGroup.setOnCheckedChangeListener(this);
	}
	
	public TabManager(Fragment fragment,List fragments,int containerId,RadioGroup radioGroup){
        this.fragments = fragments;
        this.radioGroup = radioGroup;
        this.fragment = fragment;
        this.containerId = containerId;
        FragmentTransaction ft = fragment.getChildFragmentManager()
                .beginTransaction();
        ft.add(containerId, (Fragment) fragments.get(0));
        ft.commit();
        radioGroup.setOnCheckedChangeListener(this);
    }
	
	private void showTab(int index) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = (Fragment) fragments.get(i);
            // Each fragment gets its own transaction, committed separately inside the loop.
            FragmentTransaction ft = beginTransaction(index);
            if (index == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commit();
        }
        selectedIndex = index;
    }
	
	private FragmentTransaction beginTransaction(int selectedIndex) {
        // activity is null only when the Fragment constructor was used, so the child manager is
        // picked then.
        if(activity != null)
        {
            return activity.getSupportFragmentManager().beginTransaction();
        }
        else
        {
            return fragment.getChildFragmentManager().beginTransaction();
        }
        
       
    }
	
	public Fragment getSelectedFragment() {
		// Returns the tab recorded by the last showTab call, or fragment 0 before any switch.
		return (Fragment) fragments.get(selectedIndex);// 获得当前选中的fragment
	}

	public void setOnTabSelectedListener(RadioGroupChangeListener listener) {// 设置切换监听事件
		this.listener = listener;
	}

	@Override
	public void onCheckedChanged(RadioGroup g, int checkedId) {//选中tab点中单选按钮触发事件  fragment的切换
		 // The radio group's children must line up one-to-one with the fragments list, since the
		 // child index is used as the fragment index.
		 for (int i=0;i< radioGroup.getChildCount(); i++) {
			 if (radioGroup.getChildAt(i).getId() == checkedId) {
				Fragment fragment = (Fragment) fragments.get(i);
				FragmentTransaction ft = beginTransaction(i);
				// Runs before showTab updates selectedIndex, so the tab being left is paused.
				getSelectedFragment().onPause(); // 暂停当前tab
				if (fragment.isAdded()) {
					fragment.onResume(); // 启动目标tab的onResume()方法
				} else {
					// The add goes into ft, which is committed only after showTab has committed
					// its own show and hide transactions.
					ft.add(containerId, fragment);
				}
				showTab(i); // 显示目标tab
				ft.commit();
				if(listener != null) { 
					// The listener receives the group, the checked button id and the fragment
					// index.
					listener.onTabSelected(g, checkedId,i);
				}
			}
		}
	}
}
