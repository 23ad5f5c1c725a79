package com.fentedor.mediclient.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.FamilyMemberStore;
import com.fentedor.mediclient.util.NetworkUtils;
import com.fentedor.mediclient.util.RequestManager;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * Started on every launch. Re-sends the data of each family member whose upload failed earlier
 * (the screens mark it for later sync), clears the mark on success and stops when all replies are in.
 */
public class MediClientService extends Service {
	static final int PERSONAL_DATA = 1;
	static final int FAMILY_DATA = 2;
	static final int CUSTOMIZED_OPTIONS = 3;

	private int pending = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// RequestManager shows a dialog when offline, which a service cannot, so the check is made here.
		if (ClientUtils.isLogin(this) && NetworkUtils.isNetworkAvailable(this)) {
			List members = FamilyMemberStore.getMembers(this);
			for (int i = 0; i < members.size(); i++) {
				PersonInfo member = (PersonInfo) members.get(i);
				if (member.isPendingUpload()) {
					sendPersonalData(member);
				}
				if (member.isSynchroFamilyData()) {
					sendFamilyData(member);
				}
				if (member.isSynchroCustomizedOptions()) {
					sendCustomizedOptions(member);
				}
			}
		}
		if (pending == 0) {
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	/**
	 * Same request as PersonalDataActivity.requestSave, from the stored profile.
	 */
	private void sendPersonalData(PersonInfo member) {
		RequestParams params = new RequestParams();
		params.put("v2", ClientUtils.getClientJson(this));
		params.put("type", "" + member.getType());
		params.put("family_member_id", member.getFamilyMemberId());
		params.put("nickname", member.getNickname());
		params.put("gender", genderCode(member));
		params.put("birthday", member.getBirthday());
		params.put("address", member.getAddress());
		params.put("height", member.getHeight());
		params.put("weight", member.getWeight());
		params.put("waist", member.getWaist());
		// 省ID,地级市ID,县级区ID
		String[] ids = TextUtils.isEmpty(member.getRegionIds()) ? new String[] { "", "", "" }
				: member.getRegionIds().split(",");
		params.put("province_id", ids[0]);
		params.put("city_id", ids[1]);
		params.put("district_id", ids[2]);
		params.put("real_name", member.getRealName());
		params.put("id_card", member.getIdCard());
		params.put("concat", member.getContact());
		params.put("tower_id", member.getTownId());
		send("https://m.health.example/mobile/v3/my_doctor/base_info/put", params, member, PERSONAL_DATA);
	}

	/**
	 * Same request as FamilyDataActivity.submitMemberInfo, from the stored profile.
	 */
	private void sendFamilyData(PersonInfo member) {
		RequestParams params = new RequestParams();
		params.put("v2", ClientUtils.getClientJson(this));
		params.put("type", member.getType() + "");
		params.put("family_member_id", member.getFamilyMemberId());
		params.put("alias_name", member.getDisplayTag());
		params.put("gender", genderCode(member));
		params.put("birthday", member.getBirthday());
		params.put("address", member.getAddress());
		params.put("height", member.getHeight());
		params.put("weight", member.getWeight());
		params.put("waist", member.getWaistlines());
		params.put("real_name", member.getRealName());
		params.put("id_card", member.getIdCard());
		params.put("concat", member.getPhone());
		params.put("tower_id", member.getTownId());
		send("https://m.clinic-app.example/mobile/v3/my_doctor/base_info/put", params, member, FAMILY_DATA);
	}

	/**
	 * Same request as CustomizedOptionsActivity.saveHealthInfo, from the stored selections.
	 */
	private void sendCustomizedOptions(PersonInfo member) {
		RequestParams params = new RequestParams();
		params.put("v2", ClientUtils.getClientJson(this));
		params.put("family_member_id", member.getFamilyMemberId());
		params.put("chroic", ClientUtils.joinDiseaseNames(member.getCustomizedOptionsDisease()));
		params.put("physical", ClientUtils.joinDiseaseNames(member.getCustomizedOptionsHealth()));
		params.put("health_elements", ClientUtils.joinDiseaseNames(member.getCustomizedOptionsElements()));
		send("https://api.health-portal.example/mobile/v3/my_doctor/health_info/put", params, member,
				CUSTOMIZED_OPTIONS);
	}

	// 性别编码：1男，0女，未设置为空
	private String genderCode(PersonInfo member) {
		return member.getGender() == -1 ? "" : String.valueOf(member.getGender());
	}

	private void send(String url, RequestParams params, PersonInfo member, int kind) {
		ClientUtils.noopStringPair("MediClientService", url + "?" + params.toString());
		int requestId = RequestManager.getInstance().request(this, url, params, new SyncCallback(this, member, kind));
		if (requestId != -1) {
			pending++;
		}
	}

	/**
	 * Called by SyncCallback for each reply; the service stops after the last one.
	 */
	final void onSyncFinished() {
		pending--;
		if (pending == 0) {
			stopSelf();
		}
	}
}
