/*
 * Moves FoodFragment's pager to the page of the checked radio button, mapping tab_rb_1, tab_rb_2
 * and tab_rb_3 to pages 0, 1 and 2.
 */
package com.fentedor.mediclient.fragment;

import android.widget.RadioGroup;

import com.fentedor.mediorange.R;

class TabCheckedListener
  implements RadioGroup.OnCheckedChangeListener
{
  final FoodFragment fragment;

  TabCheckedListener(FoodFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId)
  {
    switch (checkedId)
    {
    default:
      return;
    case R.id.tab_rb_1:
      this.fragment.viewPager.setCurrentItem(0);
      return;
    case R.id.tab_rb_2:
      this.fragment.viewPager.setCurrentItem(1);
      return;
    // This case has no statement and leaves the switch, reaching the setCurrentItem(2) below. Any
    // other id returns from default first.
    case R.id.tab_rb_3:
    }
    this.fragment.viewPager.setCurrentItem(2);
  }
}
