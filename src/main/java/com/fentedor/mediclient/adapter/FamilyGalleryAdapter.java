/*
 * Gallery adapter showing family members as round avatars with a name, plus a trailing "add
 * family" entry while the list is short. Selection is shown by animation: every bind plays a 200
 * ms scale about the view's center, growing the selected item from 80% to full size and shrinking
 * every other item from full size to 80%, and the final scale is kept. setSelectedPosition redraws
 * only when the position changes, so repeated calls do not replay the animations.
 */
package com.fentedor.mediclient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ImageLoader;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.view.CircleImage;
import com.fentedor.mediorange.R;

import java.util.List;

@SuppressLint("NewApi")
public class FamilyGalleryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List items;
	private PersonInfo currentItem;
	private int currentPosition;
	private FamilyViewHolder holder = null;
	private int itemSize = 0;
	/**
	 * Starts at 0, so the first item is shown enlarged until another position is selected.
	 */
	private int selectedPosition;
	private PersonInfo addItem;
	private ImageLoader avatarLoader;
	public FamilyGalleryAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		// Placeholder entry with type 3, which getView draws with the add-family icon instead of
		// loading an avatar.
		this.addItem = new PersonInfo(context, "-11");
		this.addItem.setTagName("添加家人");
		this.addItem.setType(3);
		// Square avatar side is the screen dimension at index 0 divided by 2.6; for example 1080
		// gives 415 after truncation.
		this.itemSize = (int) (ClientUtils.getScreenDimension(this.context, 0) / 2.6);
		avatarLoader = new ImageLoader(context, R.drawable.default_avatar);
	}
	
	private ScaleAnimation createEnlargeAnimation() {
		//从0.8到1，放大
		ScaleAnimation enlargeAnimation = new ScaleAnimation(0.80f,1.00f,0.80f,1.00f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);  
        enlargeAnimation.setFillAfter(true);
        enlargeAnimation.setDuration(200);
		return enlargeAnimation;
	}
	
	private ScaleAnimation createShrinkAnimation() {
		//从1.00到0.80，缩小
		ScaleAnimation enlargeAnimation = new ScaleAnimation(1.00f,0.80f,1.00f,.80f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);  
        enlargeAnimation.setFillAfter(true);
        enlargeAnimation.setDuration(200);
		return enlargeAnimation;
	}
	
	public void setSelectedPosition(int position) {
		if (this.selectedPosition != position) {
			this.selectedPosition = position;
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Appends the placeholder to the passed list itself, not a copy, when it has fewer than six
	 * entries; three people become four items, six stay six.
	 */
	public void setItems(List items) {
		this.items = items;
		if (this.items.size() < 6) {
			this.items.add(addItem);
		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new FamilyViewHolder();
			convertView = inflater.inflate(R.layout.item_gallery, null);
			holder.avatarView = (CircleImage) convertView.findViewById(R.id.personal_center_item_imageview);
			holder.titleView = (TextView) convertView.findViewById(R.id.personal_center_item_textview);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
			holder.avatarView.setLayoutParams(params);
			holder.titleView.setTextSize(20);
			convertView.setTag(holder);
		} else {
			holder = (FamilyViewHolder) convertView.getTag();
		}
		// Only the most recently bound row is kept in these two fields.
		this.currentPosition = position;
		this.currentItem = (PersonInfo)this.items.get(position);
		holder.titleView.setText(currentItem.getDisplayTag());
		if (currentItem.getType() != 3) {
			// Avatars are loaded through the shared image loader instance at half the screen
			// dimension, with the default avatar as placeholder.
			com.fentedor.mediclient.image.ImageLoader.getInstance().display(currentItem.getHeadUrl(), holder.avatarView, (ClientUtils.getScreenDimension(context, 0)/2), R.drawable.default_avatar);
		} else {
			holder.avatarView.setImageResource(R.drawable.addfamily_icon);
		}
		if (selectedPosition == position) {
			holder.avatarView.startAnimation(createEnlargeAnimation());
			holder.titleView.startAnimation(createEnlargeAnimation());
		} else {
			holder.avatarView.startAnimation(createShrinkAnimation());
			holder.titleView.startAnimation(createShrinkAnimation());
		}
		return convertView;
	}
	
}
