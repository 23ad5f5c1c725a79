package com.fentedor.mediclient.fragment;

import com.fentedor.mediclient.activity.IndexSelectionCallback;
import com.fentedor.mediclient.view.MediListView;

class JudgeTabListener
  implements IndexSelectionCallback
{
  final JudgeFragment fragment;

  JudgeTabListener(JudgeFragment paramJudgeFragment)
  {
    this.fragment = paramJudgeFragment;
  }

  @Override
  public void onIndexSelected(int paramInt)
  {
      if (fragment.canLoadMore)
      switch (paramInt)
    {
    case 1:
        fragment.listView.addFooterView(fragment.footerView);
        MediListView.setListViewHeightBasedOnChildren(fragment.listView);
        fragment.canLoadMore = false;
        fragment.loadPage(0);
        break;
    default:
        break;
    }
  }
}
