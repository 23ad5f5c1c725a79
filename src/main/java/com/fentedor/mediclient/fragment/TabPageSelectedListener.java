/*
 * Keeps FoodFragment's tab group in step with swipes by checking the radio button whose child
 * index equals the selected page. The group's children must therefore be RadioButtons in page
 * order.
 */
package com.fentedor.mediclient.fragment;

import android.widget.RadioButton;

import com.fentedor.mediclient.adapter.SimplePageListener;

class TabPageSelectedListener extends SimplePageListener
{
  final FoodFragment fragment;

  TabPageSelectedListener(FoodFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onPageSelected(int i)
  {
    System.out.println("Extra...i: " + i);
    ((RadioButton)this.fragment.tabGroup.getChildAt(i)).setChecked(true);
  }

}
