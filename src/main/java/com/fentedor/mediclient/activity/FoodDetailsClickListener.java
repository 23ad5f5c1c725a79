/*
 * Handles the three action icons on the food details screen: download the food image with a
 * progress dialog, share the food, and toggle it as a favorite. Share and favorite depend on state
 * loaded on the activity. Favoriting first sends a user who is not logged in to the login screen.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.fentedor.mediclient.data.Book;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.view.ShareDialog;
import com.fentedor.mediorange.R;

class FoodDetailsClickListener implements View.OnClickListener {
	
	final FoodDetailsActivity activity;
	
	FoodDetailsClickListener(FoodDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageView_food_details_download:
			// Needs a non-empty image URL; a dialog that is already showing means a download is
			// running, so a second one is not started.
			if (!TextUtils.isEmpty(activity.imageUrl)
					&& !activity.downloadDialog.isShowing()) {
				activity.downloadDialog.getWindow().setGravity(Gravity.CENTER);
				activity.downloadDialog.setCanceledOnTouchOutside(false);
				activity.downloadDialog.show();
				activity.downloadImage();
			}
			break;
		case R.id.imageView_food_details_share:
			// The summary below reads foodDetail, so sharing waits until the details are loaded;
			// food itself is not checked.
			if (activity.foodDetail == null) {
				break;
			}
			// The Book only carries share text built from the food name, plus the detail image URL
			// in its summary, for ShareDialog to read.
			Book book = new Book();
			book.setTitle(activity.food.getName() + "怎么吃最营养？什么人不能吃？答案尽在“悦食生活”");
			book.setAuthor(activity.food.getName() + "怎么吃最营养？什么人不能吃？答案尽在“悦食生活”");
			book.setPublisher(activity.food.getName() + "的正确吃法？就不告诉你");
			book.setIsbn(activity.food.getName() + "的正确吃法？就不告诉你");
			book.setPrice(activity.food.getName() + "怎么吃最营养？什么人不能吃？答案尽在“悦食生活”");
			book.setCoverUrl("http://www.foodguide.example");
			book.setPages("悦食生活");
			book.setLanguage("http://www.foodguide.example");

			book.setEdition("OMG,今天才知道" + activity.food.getName() + "居然要这么吃？"
					+ "" + activity.food.getName() + "正确的吃法,#悦食生活#告诉你。猛戳右边涨姿势拯救智商吧!");
			book.setPublishDate("OMG,今天才知道" + activity.food.getName() + "居然要这么吃？"
					+ "" + activity.food.getName() + "正确的吃法,#悦食生活#告诉你。猛戳右边涨姿势拯救智商吧!");
			book.setSummary(activity.foodDetail.getImageUrl());

			book.setCategory("http://www.foodguide.example");
			new ShareDialog(activity, book).showShare();
			break;
		case R.id.imageView_food_details_favorites:
			if (!ClientUtils.isLogin(activity)) {
				// Login is started for a result with request code 1 instead of toggling the
				// favorite.
				activity.resultIntent = new Intent(activity,
						LoginMenuActivity.class);
				activity.startActivityForResult(
						activity.resultIntent, 1);
			} else {
				activity.toggleFavorite();
			}
			break;
		}
	}
}
