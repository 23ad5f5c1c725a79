/*
 * Handles a tap on a banner page by reading the tapped ItemHolder from the adapter's list and
 * acting on its value code. "3" opens AddPublicActivity with the description as data, "2" opens
 * the description as a URI in any app that can view it, and "1" opens FoodListActivity. Every
 * tapped non-null entry, whatever its code, is then counted as an Umeng analytics event.
 */
package com.fentedor.mediclient.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fentedor.mediclient.activity.AddPublicActivity;
import com.fentedor.mediclient.activity.FoodListActivity;
import com.fentedor.mediclient.data.ItemHolder;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class BannerClickListener implements View.OnClickListener {
	final BannerPagerAdapter adapter;
	private final int position;

	BannerClickListener(BannerPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		try {
			ClientUtils.noopStringPair("TAG",String.valueOf(adapter.items.size()));
			if ((ItemHolder)adapter.items.get(position) != null){
				// The three value checks are separate ifs, but since the codes differ at most one
				// matches.
				if (((ItemHolder)adapter.items.get(position)).value.equals("3")) {
					// 发布食物
					  Intent intent = new Intent();
					  intent.setClass(adapter.context, AddPublicActivity.class);
					  intent.setData(Uri.parse(((ItemHolder)adapter.items.get(position)).description));
					  adapter.context.startActivity(intent);

				}
				if (((ItemHolder)adapter.items.get(position)).value.equals("2")) {
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
                        ClientUtils.noopStringPair("url",((ItemHolder)adapter.items.get(position)).description);
						Uri uri = Uri.parse(((ItemHolder)adapter.items.get(position)).description);
						intent.setData(uri);
						adapter.context.startActivity(intent);
					} catch (ActivityNotFoundException exception) {
						// A missing viewer is only logged, so the analytics event below still
						// fires.
						exception.printStackTrace();
					}
				}
				if (((ItemHolder)adapter.items.get(position)).value.equals("1")) {
					// 收取食物
					  Intent intent = new Intent();
					  intent.setClass(adapter.context, FoodListActivity.class);
					  adapter.context.startActivity(intent);
				}
				Map<String,String> map = new HashMap<String,String>();
				// Tab labels are one-based, so position 0 is reported as tab1.
				map.put("main_banner", "tab"+(position+1));
				MobclickAgent.onEvent(adapter.context,adapter.context.getResources().getString(R.string.count_banner), map);
			}
		} catch (ActivityNotFoundException exception) {
			exception.printStackTrace();
		}
	}
}
