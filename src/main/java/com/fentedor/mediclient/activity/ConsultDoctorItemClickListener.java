/*
 * Opens a chat with the tapped doctor and records an analytics event for the tap. The clicked
 * position indexes activity.doctors directly, so that list must line up with the adapter's rows.
 * The doctor's name, id and url travel as the NAME, id and url extras. The result returns to
 * ConsultDoctorActivity under request code 0.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class ConsultDoctorItemClickListener implements AdapterView.OnItemClickListener {

	final ConsultDoctorActivity activity;

	ConsultDoctorItemClickListener(ConsultDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ChatingActivity.class);
		intent.putExtra("NAME", activity.doctors.get(position).name);
		intent.putExtra("id", activity.doctors.get(position).id);
		intent.putExtra("url", activity.doctors.get(position).url);
		activity.startActivityForResult(intent,0);
		
		// 统计点击医生头像
		HashMap<String, String> doctorAvatarMap=new HashMap<String, String>();
		doctorAvatarMap.put(activity.getResources().getString(R.string.count_consult_doctors_avatar_key), activity.getResources().getString(R.string.count_consult_doctors_avatar_value));
		MobclickAgent.onEvent(activity, activity.getResources().getString(R.string.count_doctor), doctorAvatarMap);
		
	}

	
}
