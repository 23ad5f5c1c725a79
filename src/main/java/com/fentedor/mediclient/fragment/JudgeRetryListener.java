package com.fentedor.mediclient.fragment;

import com.fentedor.mediclient.view.RetryCallback;

class JudgeRetryListener
  implements RetryCallback
{
  final JudgeFragment fragment;

  JudgeRetryListener(JudgeFragment paramJudgeFragment)
  {
    this.fragment = paramJudgeFragment;
  }

  @Override
  public void onRetry()
  {
    this.fragment.loadPage(1);
  }
}
