/*
 * Shows DoctorInfo rows with avatar, name, field and an unread-message badge whose count comes
 * from ClientUtils.getMsgNum for the doctor's id. Each row is inflated once, and its views plus a
 * BadgeView attached to the message layout are kept in a ConsultDoctorHolder tag. Later calls only
 * rebind data. Every row gets a minimum height of one fifth of a screen dimension.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.mediclient.data.DoctorInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ImageLoader;
import com.fentedor.mediorange.R;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.List;

public class ConsultDoctorAdapter extends BaseAdapter {

	private Context context;
	private List doctors;
	private ConsultDoctorHolder holder;
	private ImageLoader imageLoader;

	public ConsultDoctorAdapter(Context context) {
		this.context = context;
		imageLoader = new ImageLoader(context, R.drawable.loadingdoctor);
	}

	public void setDoctors(List doctorList) {
		this.doctors = doctorList;
	}

	@Override
	public int getCount() {
		return doctors == null ? 0 : doctors.size();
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
			holder = new ConsultDoctorHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_consultdoctor, null);
			holder.headView = (ImageView) convertView
					.findViewById(R.id.circleImageView_head);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.textView_name);
			holder.fieldView = (TextView) convertView
					.findViewById(R.id.textView_field);
			holder.msgLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_msg);
			// The badge is created once per inflated row and reused, so every bind must show or
			// hide it explicitly.
			holder.badgeView = new BadgeView(context, holder.msgLayout);
			convertView.setPadding(0, 0, 0, 0);
			convertView.setTag(holder);
		} else {
			holder = (ConsultDoctorHolder) convertView.getTag();
		}

		imageLoader.display(holder.headView,
				((DoctorInfo) doctors.get(position)).avatarUrl);
		holder.nameView.setText(((DoctorInfo) doctors.get(position)).name);
		holder.fieldView.setText(((DoctorInfo) doctors.get(position)).field);
		// name must be non-null here. An empty name hides the view with INVISIBLE, which keeps its
		// space in the layout.
		if (((DoctorInfo) doctors.get(position)).name.equals("")) {
			holder.nameView.setVisibility(View.INVISIBLE);
		} else {
			holder.nameView.setVisibility(View.VISIBLE);
		}

		// show the unread message count as a badge
		if (ClientUtils.getMsgNum(context,
				((DoctorInfo) doctors.get(position)).id) != 0) {
			holder.badgeView.setText(""
					+ ClientUtils.getMsgNum(context,
							((DoctorInfo) doctors.get(position)).id));
			holder.badgeView.setBackgroundResource(R.drawable.redpoint);
			holder.badgeView.setTextColor(Color.WHITE);
			holder.badgeView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
			holder.badgeView.setBadgePosition(2);
			// show is called only when the badge is not already visible. A count of 0 hides it, so
			// a recycled row never keeps another doctor's badge.
			if (!holder.badgeView.isShown()) {
				holder.badgeView.show();
			}
		} else {
			holder.badgeView.hide();
		}

		// For example, if getScreenDimension returns 1920, the row's minimum height becomes 384.
		convertView.setMinimumHeight(ClientUtils.getScreenDimension(context, 1) / 5);

		return convertView;
	}
}
