/*
 * Lists DoctorInfo rows with photo, name, description, a star rating and a signed-up count,
 * reusing row views through a FamilyDoctorViewHolder tag. The rating comes from the doctor's score
 * and count strings, both parsed as integers, and the count is also shown as text.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentedor.mediclient.data.DoctorInfo;
import com.fentedor.mediclient.util.ImageLoader;
import com.fentedor.mediorange.R;

import java.util.List;

public class FamilyDoctorAdapter extends BaseAdapter {
	private Context context;
	private List items;
	private FamilyDoctorViewHolder holder;
	private ImageLoader imageLoader;

	public FamilyDoctorAdapter(Context context) {
		this.context = context;
		imageLoader = new ImageLoader(context, R.drawable.loadingdoctor);
	}

	public void setItems(List itemlist) {
		this.items = itemlist;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new FamilyDoctorViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_familydoctor, null);
			holder.scoreBar = (RatingBar) convertView
					.findViewById(R.id.ratingBar_score);
			holder.signNumView = (TextView) convertView
					.findViewById(R.id.textView_signnum);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.textView_name);
			holder.headView = (ImageView) convertView
					.findViewById(R.id.circleImageView_head);
			holder.judgeView = (TextView) convertView
					.findViewById(R.id.textView_judge);
			convertView.setTag(holder);
		} else {
			holder = (FamilyDoctorViewHolder) convertView.getTag();
		}

		// Puts the loading drawable back first, so a recycled row shows it rather than the
		// previous doctor's photo before the loader sets the new image.
		holder.headView.setImageResource(R.drawable.loadingdoctor);
		imageLoader.display(holder.headView, ((DoctorInfo)items.get(position)).imageUrl);
		holder.nameView.setText(((DoctorInfo)items.get(position)).name);
		// If either string is not a whole number, the rating falls back to 0. For example, a score
		// of "4.5" throws and shows 0.
		try {
			int sumScore = Integer.valueOf(((DoctorInfo)items.get(position)).score);
			int num = Integer.valueOf(((DoctorInfo)items.get(position)).count);
			if (num != 0) {
				// Rating is the integer average, with anything above 5 shown as 0; for example 23
				// / 5 gives 4. When num is 0 the rating is set to 0.
				sumScore = sumScore / num > 5 ? 0 : sumScore / num;
				holder.scoreBar.setRating(sumScore);
			} else {
				holder.scoreBar.setRating(0);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			holder.scoreBar.setRating(0);
		}
		holder.judgeView.setText(((DoctorInfo)items.get(position)).description);
		// The raw count string is placed between a fixed prefix and suffix, even when it failed to
		// parse above.
		holder.signNumView.setText("\u5df2\u7b7e\u7ea6" + ((DoctorInfo)items.get(position)).count + "\u4eba");

		return convertView;
	}
}
