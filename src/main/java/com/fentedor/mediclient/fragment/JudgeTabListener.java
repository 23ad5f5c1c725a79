/*
 * Starts loading more comments when tab index 1 is selected and no load is pending. It adds the
 * footer, resizes the list, clears canLoadMore and calls loadPage(0). JudgeDataCallback sets
 * canLoadMore back, so repeated selections in the meantime do nothing.
 */
package com.fentedor.mediclient.fragment;

import com.fentedor.mediclient.activity.IndexSelectionCallback;
import com.fentedor.mediclient.view.MediListView;

class JudgeTabListener
  implements IndexSelectionCallback
{
  final JudgeFragment fragment;

  JudgeTabListener(JudgeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onIndexSelected(int index)
  {
      if (fragment.canLoadMore)
      switch (index)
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
