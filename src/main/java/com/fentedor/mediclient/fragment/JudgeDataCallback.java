/*
 * Handles one page of comments for JudgeFragment. A transport success with a successful body
 * appends the parsed comments, advances page and clears firstPage. Every outcome re-enables
 * canLoadMore, removes the footer if one is present and recomputes the list height, which undoes
 * what JudgeTabListener set before loading.
 */
package com.fentedor.mediclient.fragment;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.util.ResultListener;
import com.fentedor.mediclient.view.MediListView;

class JudgeDataCallback
  implements ResultListener
{
  final JudgeFragment fragment;

  JudgeDataCallback(JudgeFragment fragment)
  {
    this.fragment =fragment;
  }

  @Override
  public void onResult(String content, boolean success, int requestId)
  {
    if (success)
    {
        // Any transport success calls showLoadError(true), even when the body reports a failure.
        fragment.loadingView.showLoadError(true);
      boolean succ = ResponseParser.isSuccess(content);
      if (succ)
      {
          fragment.judgeList = ResponseParser.parseComments(content, fragment.judgeList);
          fragment.adapter.notifyDataSetChanged();

          fragment.canLoadMore = true;
          if (fragment.listView.getFooterViewsCount() > 0)
              fragment.listView.removeFooterView(fragment.footerView);
          MediListView.setListViewHeightBasedOnChildren(fragment.listView);

          // page advances only after a parsed success, so a failed body leaves the same page to be
          // requested on the next load.
          fragment.page += 1;
          fragment.firstPage = false;
      }
      else {
        ClientUtils.showResponseMessages(this.fragment.getActivity(), content);
        fragment.canLoadMore = true;
        if (fragment.listView.getFooterViewsCount() > 0)
            fragment.listView.removeFooterView(fragment.footerView);
        MediListView.setListViewHeightBasedOnChildren(fragment.listView);
      }
    }
      else
    {
        // Only a failure while firstPage is still true passes false to showLoadError.
        if (fragment.firstPage)
            fragment.loadingView.showLoadError(false);
        else
            fragment.loadingView.showLoadError(true);

        fragment.canLoadMore = true;
        if (fragment.listView.getFooterViewsCount() > 0)
            fragment.listView.removeFooterView(fragment.footerView);
        MediListView.setListViewHeightBasedOnChildren(fragment.listView);
    }
  }
}
