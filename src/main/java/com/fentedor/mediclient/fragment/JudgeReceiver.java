/*
 * Broadcast receiver that reloads JudgeFragment through loadPage(1) when the judge action arrives,
 * logging each refresh.
 */
package com.fentedor.mediclient.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class JudgeReceiver extends BroadcastReceiver
{
  final JudgeFragment fragment;

  JudgeReceiver(JudgeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if ("com.fentedor.mediclient.judge".equals(intent.getAction()))
    {
      Log.i("TAG", "jj刷新广播执行了");
      this.fragment.loadPage(1);
    }
  }
}
