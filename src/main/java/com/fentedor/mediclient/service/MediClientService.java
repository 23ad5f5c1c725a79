package com.fentedor.mediclient.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.FamilyMemberStore;
import com.fentedor.mediclient.util.NetworkUtils;
import com.fentedor.mediclient.util.RequestManager;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * Started on every launch. Re-sends the diet options of each family member whose upload failed
 * earlier (CustomizedOptionsActivity stores them before sending and marks them for later sync),
 * clears the mark on success and stops when all replies are in. The personal and family data
 * screens store a profile only after a successful save, so their marks stay until the next one.
 */
public class MediClientService extends Service {
	/**
	 * Number of re-sends still waiting for a reply; the service stops itself when this falls back
	 * to zero.
	 */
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
				if (member.isSynchroCustomizedOptions()) {
					sendCustomizedOptions(member);
				}
			}
		}
		// When nothing was sent (logged out, offline or no marked member), no reply will come, so
		// the service stops here.
		if (pending == 0) {
			stopSelf();
		}
		// If the system kills the service, it is not restarted; the next launch starts it again.
		return START_NOT_STICKY;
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
		send("https://api.health-portal.example/mobile/v3/my_doctor/health_info/put", params, member);
	}

	private void send(String url, RequestParams params, PersonInfo member) {
		ClientUtils.noopStringPair("MediClientService", url + "?" + params.toString());
		int requestId = RequestManager.getInstance().request(this, url, params, new SyncCallback(this, member));
		// A requestId of -1 is not counted, so the service never waits for a reply to that
		// request.
		if (requestId != -1) {
			pending++;
		}
	}

	/**
	 * Called by SyncCallback for each reply; the service stops after the last one.
	 */
	final void onSyncFinished() {
		// This runs for failed replies as well, so every counted request lowers the count once.
		pending--;
		if (pending == 0) {
			stopSelf();
		}
	}
}
