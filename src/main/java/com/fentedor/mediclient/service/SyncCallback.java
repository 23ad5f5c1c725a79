package com.fentedor.mediclient.service;

import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.util.ResultListener;

/**
 * Reply to one re-send of MediClientService: a successful upload clears the member's options mark,
 * a failed one leaves it for the next launch.
 */
class SyncCallback implements ResultListener {
	final MediClientService service;
	private final PersonInfo member;

	SyncCallback(MediClientService service, PersonInfo member) {
		this.service = service;
		this.member = member;
	}

	@Override
	public void onResult(String result, boolean success, int requestId) {
		ClientUtils.noopStringPair("MediClientService", "content=" + result);
		// The mark is cleared only when both the transport and the server's own result report
		// success. Otherwise it stays for the next launch.
		if (success && ResponseParser.isSuccess(result)) {
			member.setSynchroCustomizedOptions(false);
		}
		// This is called on failure too, so the service's count still reaches zero and the service
		// stops.
		service.onSyncFinished();
	}
}
