/*
 * Retry callback that reloads JudgeFragment through loadPage(1).
 */
package com.fentedor.mediclient.fragment;

import com.fentedor.mediclient.view.RetryCallback;

class JudgeRetryListener
  implements RetryCallback
{
  final JudgeFragment fragment;

  JudgeRetryListener(JudgeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onRetry()
  {
    this.fragment.loadPage(1);
  }
}
