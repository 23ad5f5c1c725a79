package com.fentedor.mediclient.fragment;

import android.view.View;

class TabClickListener
  implements View.OnClickListener
{
  final FoodFragment fragment;

  TabClickListener(FoodFragment paramFoodFragment)
  {
    this.fragment = paramFoodFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    int i = paramView.getId();
    switch (i)
    {
    default:
    }
  }
}
