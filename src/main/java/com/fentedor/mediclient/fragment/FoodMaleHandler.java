package com.fentedor.mediclient.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread side of ContentLoadThread and FoodReloadThread: message 1 hands the parsed groups to
 * the body view and builds its bubbles in the frame.
 */
class FoodMaleHandler extends Handler {

	final FoodMaleFragment fragment;

	/**
	 * The implicit no-argument Handler constructor binds to the creating thread's looper, so build
	 * this on the main thread.
	 */
	FoodMaleHandler(FoodMaleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// setFl_frame builds the bubbles, so the data must be set before it.
			fragment.bodyView.setDatas_disease(fragment.foodList);
			fragment.bodyView.setFl_frame(fragment.frameLayout);
			break;
		}
	}
}
