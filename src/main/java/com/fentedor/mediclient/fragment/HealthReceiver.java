/*
 * Broadcast receiver that makes HealthFragment rebuild its list through loadData when the disease
 * action arrives. HealthFragment registers it for that action in onCreate.
 */
package com.fentedor.mediclient.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HealthReceiver extends BroadcastReceiver
{
  final HealthFragment fragment;

  HealthReceiver(HealthFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if ("com.fentedor.mediclient.disease".equals(intent.getAction()))
      this.fragment.loadData();
  }
}
