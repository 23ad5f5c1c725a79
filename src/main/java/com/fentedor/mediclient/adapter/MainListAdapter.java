/*
 * Binds FamilyMember items to the main list, one row per member showing relation, name, avatar and
 * an embedded grid of that member's records. setItems builds one ImageGridAdapter per member in
 * the same order, so grid adapters are indexed by row position and must be rebuilt whenever the
 * item list changes. Each getView call binds the row and copies the member's selected flag into
 * its grid adapter. It also attaches MainItemClickListener and GridItemClickListener instances,
 * which report taps to the OnItemActionListener. A rotating loading icon can be shown on the first
 * row.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fentedor.mediclient.data.FamilyMember;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediorange.R;

import java.util.ArrayList;
import java.util.List;

public class MainListAdapter extends BaseAdapter {

	Context context;
	private com.fentedor.mediclient.util.ImageLoader avatarLoader;
	private com.fentedor.mediclient.util.ImageLoader foodLoader;
	/**
	 * Receives every row and grid action and stays null until setActionListener is called; it is
	 * package-visible so the click listeners can read it.
	 */
	OnItemActionListener actionListener;

	List items;
	/**
	 * This field is reassigned on each getView call and is valid only for the row being bound.
	 */
	private MainListViewHolder mainHolder;
	/**
	 * Holds one ImageGridAdapter per item, kept in step with items by setItems, so index i serves
	 * row i.
	 */
	private ArrayList gridAdapters = new ArrayList();
	private boolean loadingShown = false;

	/**
	 * @构造函数
	 * @param ctx
	 *            列表上下文
	 */
	public MainListAdapter(Context ctx) {
		super();
		context = ctx;
		avatarLoader = new com.fentedor.mediclient.util.ImageLoader(context,
				R.drawable.default_avatar);
		foodLoader = new com.fentedor.mediclient.util.ImageLoader(context,
				R.drawable.loadingfood);
	}

	/**
	 * 设置点击事件监听器
	 * @param listener
	 *            点击事件监听器
	 */
	public void setActionListener(OnItemActionListener listener) {
		actionListener = listener;
	}

	/**
	 * @param data
	 *            初始化列表数据
	 */
	public void setItems(List data) {
		// data must be non-null here, unlike in getCount. Each member's records list is handed to
		// its grid adapter as it is.
		items = data;
		int sectionSize = items.size();
		// Clearing first drops the grid adapters of the previous list, so a shorter list leaves no
		// stale entries.
		gridAdapters.clear();
		for (int i = 0; i < sectionSize; i++) {
			gridAdapters.add(new ImageGridAdapter(this, ((FamilyMember) items.get(i))
					.getRecords()));
		}
	}

	/**
	 * @param loading
	 *            列表图标为转圈，列表刷新时调用
	 */
	public void setLoading(boolean loading) {
		// Only records the flag; the icon appears on the next getView call for row 0, so the
		// caller must redraw the list afterwards.
		loadingShown = loading;
	}

	/**
	 * 重载getCount函数 返回列表数据大小
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (items != null) {
			count = items.size();
		}
		return count;
	}

	/**
	 * 重载getItem函数 返回列表数据位置
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	/**
	 * 重载getItemId函数 返回列表数据id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 重载getView函数 返回View作为列表子项
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			mainHolder = new MainListViewHolder();
			v = LayoutInflater.from(context)
					.inflate(R.layout.item_mainlist, null);

			// //成员名称
			mainHolder.title = (TextView) v.findViewById(R.id.textView_title);
			// //成员资料
			mainHolder.content = (TextView) v
					.findViewById(R.id.textView_content);
			// //记录缩略图
			mainHolder.grid = (GridView) v
					.findViewById(R.id.mediGridView_image);
			// //记录展开按钮
			mainHolder.arrow = (ImageView) v.findViewById(R.id.imageView_down);
			// //成员头像
			mainHolder.head = (ImageView) v
					.findViewById(R.id.circleImageView_head);
			// //点击头像加载图标
			mainHolder.loadingImage = (ImageView) v
					.findViewById(R.id.imageView_loading);
			// //自定义话区域
			mainHolder.customLayout = (LinearLayout) v
					.findViewById(R.id.layout_customized);

			v.setTag(mainHolder);

			ClientUtils.noopStringPair("", "listview");
		} else {
			v = convertView;
			mainHolder = (MainListViewHolder) v.getTag();
		}

		// //成员资料
		mainHolder.content.setText(((FamilyMember) items.get(position))
				.getName());
		// //成员称谓
		mainHolder.title.setText(((FamilyMember) items.get(position))
				.getRelation());
		// //成员头像
		int width = 200;
		// Loads the avatar named by the member's note field, through getSizedImageName with
		// selector 0, at a fixed width of 200, with the default avatar as placeholder.
		com.fentedor.mediclient.image.ImageLoader.getInstance().display(
				ClientUtils.getSizedImageName(
						((FamilyMember) items.get(position)).getNote(), 0),
				mainHolder.head, width, R.drawable.default_avatar);
		// //log打印
		ClientUtils.noopStringPair(position + "", ((FamilyMember) items
				.get(position)).getNote());

		// 为内部记录列表加入适配器
		mainHolder.grid.setAdapter((ListAdapter) gridAdapters.get(position));
		// 为内部记录列表加入点击事件
		mainHolder.grid.setOnItemClickListener(new GridItemClickListener(this,
				position));
		// 设置记录列表是否展开
		((ImageGridAdapter) gridAdapters.get(position))
				.setExpanded(((FamilyMember) items.get(position)).isSelected());
		// 根据记录列表是否展开，设置展开按钮的不同样式
		if (((ImageGridAdapter) gridAdapters.get(position)).isExpanded()) {
			// The up arrow means the grid is expanded. The flag was copied from the member's
			// selected state just above, so the arrow matches what MainItemClickListener toggled.
			mainHolder.arrow.setImageResource(R.drawable.uparrow_big);
		} else {
			mainHolder.arrow.setImageResource(R.drawable.downarrow_big);
		}
		// //更新记录列表
		((ImageGridAdapter) gridAdapters.get(position)).notifyDataSetChanged();

		// 为成员名称、展开按钮、自定义话区域、成员头像加入点击事件
		mainHolder.title.setOnClickListener(new MainItemClickListener(this,
				position));
		// New listeners are attached on each bind because a recycled row may now show a different
		// position. The title, arrow, custom area and avatar share this listener class, which
		// tells them apart by view id.
		mainHolder.arrow.setOnClickListener(new MainItemClickListener(this,
				position));
		mainHolder.customLayout.setOnClickListener(new MainItemClickListener(
				this, position));
		mainHolder.head.setOnClickListener(new MainItemClickListener(this,
				position));

		// 如果列表需要展示加载图标，且处于第一个位置，设置加载图标开始旋转
		if (position == 0 && loadingShown) {
			// Only row 0 shows the rotating icon while loading. Every other row, including a
			// recycled view that was once row 0, has its animation cleared and is hidden.
			mainHolder.loadingImage.setVisibility(View.VISIBLE);
			mainHolder.loadingImage.startAnimation(AnimationUtils
					.loadAnimation(context,
							R.anim.chat_rotating));
		} else {
			// //在其他位置加载图标清除动画，设置不可见
			mainHolder.loadingImage.clearAnimation();
			mainHolder.loadingImage.setVisibility(View.INVISIBLE);
		}
		return v;
	}
}
