package com.fentedor.mediclient.util;

import static org.junit.Assert.assertTrue;

import com.loopj.android.http.RequestParams;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.fentedor.mediclient.AppTestBase;

/** A reply reaches its listener even when memory is collected while it waits for the main thread. */
public class RequestManagerTest extends AppTestBase {

	@Test
	public void replyOutlivesAGarbageCollection() throws Exception {
		String[] reply = new String[1];
		RequestParams params = new RequestParams();
		params.put("cate_id", "2");
		RequestManager.getInstance().requestWithoutNetworkCheck(RuntimeEnvironment.getApplication(),
				"http://m.health.example/mobile/v3/my_doctor/food_search/searchFoodList", params, (result, success, requestId) -> reply[0] = result);
		// the reply comes in on a worker thread and waits for the main thread, as when the app is busy
		for (int i = 0; i < 20; i++) {
			System.gc();
			Thread.sleep(50);
		}
		assertTrue(waitFor(() -> reply[0] != null));
		assertTrue(reply[0].contains("芹菜"));
	}
}
