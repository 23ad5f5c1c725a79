/*
 * Click listener bound to FoodFragment whose switch has only an empty default branch, so clicks do
 * nothing.
 */
package com.fentedor.mediclient.fragment;

import android.view.View;

class TabClickListener
  implements View.OnClickListener
{
  final FoodFragment fragment;

  TabClickListener(FoodFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    int i = v.getId();
    switch (i)
    {
    default:
    }
  }
}
