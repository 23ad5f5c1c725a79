package com.fentedor.mediclient.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HealthReceiver extends BroadcastReceiver
{
  final HealthFragment fragment;

  HealthReceiver(HealthFragment paramHealthFragment)
  {
    this.fragment = paramHealthFragment;
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    if ("com.fentedor.mediclient.disease".equals(paramIntent.getAction()))
      this.fragment.loadData();
  }
}
