package com.fentedor.mediclient.service;

import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.util.ResultListener;

/**
 * Reply to one re-send of MediClientService: a successful upload clears the member's sync mark,
 * a failed one leaves it for the next launch.
 */
class SyncCallback implements ResultListener {
	final MediClientService service;
	private final PersonInfo member;
	private final int kind;

	SyncCallback(MediClientService service, PersonInfo member, int kind) {
		this.service = service;
		this.member = member;
		this.kind = kind;
	}

	@Override
	public void onResult(String result, boolean success, int requestId) {
		ClientUtils.noopStringPair("MediClientService", "content=" + result);
		if (success && ResponseParser.isSuccess(result)) {
			switch (kind) {
			case MediClientService.PERSONAL_DATA:
				member.setPendingUpload(false);
				break;
			case MediClientService.FAMILY_DATA:
				member.setSynchroFamilyData(false);
				break;
			case MediClientService.CUSTOMIZED_OPTIONS:
				member.setSynchroCustomizedOptions(false);
				break;
			}
		}
		service.onSyncFinished();
	}
}
