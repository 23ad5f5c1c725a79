/*
 * Routes clicks on the food search screen. The search button either closes the screen or runs a
 * search, depending on its current label. The other controls go back, clear the input, or wipe the
 * stored search history.
 */
package com.fentedor.mediclient.activity;

import android.text.TextUtils;
import android.view.View;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediorange.R;

class SearchFoodClickListener implements View.OnClickListener {
    final SerachFoodActivity activity;

    SearchFoodClickListener(SerachFoodActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_food_search:
			// The label decides the action, and SearchTextWatcher switches it between the cancel
			// and search strings as the input changes.
			if (activity.searchButton.getText().equals("取消")){
				activity.closeActivity();
			}else if (activity.searchButton.getText().equals("搜索")) {
				activity.searchKeyword = activity.searchEditText.getText().toString().trim();
				activity.historyFoods = ClientUtils.getHistoryFood(activity);
				// page is reset to 1 so that a new keyword starts from the first page of results.
				activity.page = 1;
				activity.searchFood(activity.searchKeyword);
				String noData = "抱歉,没有找到“"+activity.searchKeyword+"”的相关内容"+"\n"+"建议你:检查输入的关键词是否正确";
				activity.noDataTextView.setText(noData);
				activity.noDataLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.imageView_back:
			activity.closeActivity();
			break;
		case R.id.search_clear:
			if (!TextUtils.isEmpty(activity.searchEditText.getText().toString().trim())) {
				activity.searchEditText.setText("");
			}
			break;
		case R.id.button_clear_history_foot:
			activity.preferencesEditor.putString("History_Food", "");
			activity.preferencesEditor.commit();
			activity.historyList.clear();
			activity.historyFoods = "";
			activity.historyLayout.setVisibility(View.GONE);
			activity.noHistoryLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
}
