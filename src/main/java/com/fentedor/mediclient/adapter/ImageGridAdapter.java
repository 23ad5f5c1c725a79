/*
 * Feeds one family member's records into the thumbnail grid inside a main list row. Each record is
 * a HashMap read for its "foodname" text and its "imageurl" address. A blank address shows the
 * placeholder; otherwise a sized variant is loaded through the shared image loader. The expanded
 * flag, which MainListAdapter copies from the member's selected state, decides whether the grid
 * shows all records or at most four.
 */
package com.fentedor.mediclient.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediorange.R;

import java.util.HashMap;
import java.util.List;

class ImageGridAdapter extends BaseAdapter {

	private List items; // 记录数据
	private boolean expanded = false; // 是否展开
	private MainListViewHolder holder; // Viewholder
	final MainListAdapter adapter;

	public ImageGridAdapter(MainListAdapter mainListAdapter, List lst) {
		super();
		adapter = mainListAdapter;
		items = lst;
	}

	/*
	 * @展开或收缩列表
	 */
	public void setExpanded(boolean isExpand) {
		expanded = isExpand;
	}

	/*
	 * @是否展开列表
	 */
	public boolean isExpanded() {
		return expanded;
	}

	/*
	 * @重载getCount函数
	 */
	@Override
	public int getCount() {
		// A collapsed grid is capped at four cells: 2 records give 2, and 9 records give 4. An
		// expanded grid shows all 9. A null list gives 0.
		int count = 0;
		if (items != null) {
			if (expanded) {
				count = items.size();
			} else {
				if (items.size() < 4) {
					count = items.size();
				} else {
					count = 4;
				}
			}
		}
		return count;
	}

	/*
	 * @重载getItem函数
	 */
	@Override
	public Object getItem(int position) {
		if (!expanded) {
			return items.size() < 4 ? items.size() : 4;
		} else {
			return position;
		}
	}

	/*
	 * @重载getItemId函数
	 */
	@Override
	public long getItemId(int position) {
		if (!expanded) {
			return items.size() < 4 ? items.size() : 4;
		} else {
			return position;
		}
	}

	/*
	 * @重载getView函数
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			holder = new MainListViewHolder();
			// Cells are inflated with the main adapter's context, so this adapter keeps no context
			// of its own.
			v = LayoutInflater.from(adapter.context).inflate(
					R.layout.item_listgrid, null);

			holder.foodImage = (ImageView) v.findViewById(R.id.imageView_food);
			holder.foodName = (TextView) v.findViewById(R.id.textView_food);
			// 设置内部记录列表尺寸相对于列表尺寸，多列显示时有效
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, ClientUtils.getCardWidth(adapter.context));
			// Each cell's height is set to the card width from ClientUtils, and its width fills
			// the grid column.
			v.setLayoutParams(params);

			v.setTag(holder);
		} else {
			v = convertView;
			holder = (MainListViewHolder) v.getTag();
		}

		// 设置记录条目名称
		holder.foodName.setText((CharSequence) ((HashMap) (items.get(position)))
				.get("foodname"));

		// 设置记录条目图像
		if (((String) ((HashMap) (items.get(position)))
				.get("imageurl")).equals("")) {
			// An empty imageurl shows the food placeholder directly, without a load request.
			holder.foodImage.setImageResource(R.drawable.loadingfood);
		} else {
			// Requests the variant returned by getSizedImageName with selector 0, scaled to half
			// the screen dimension, and shows the placeholder until it arrives.
			com.fentedor.mediclient.image.ImageLoader.getInstance().display(
					ClientUtils.getSizedImageName(
							(String) ((HashMap) (items.get(position)))
									.get("imageurl"), 0),
					holder.foodImage,
					ClientUtils.getScreenDimension(adapter.context, 0) / 2,
					R.drawable.loadingfood);
			ClientUtils.noopStringPair(
					"image_list"
							+ position,
					(String) ((HashMap) (items.get(position)))
							.get("imageurl"));
		}

		return v;
	}

}
