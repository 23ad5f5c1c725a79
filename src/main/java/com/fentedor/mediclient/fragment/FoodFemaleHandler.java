package com.fentedor.mediclient.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread side of LoadFemaleJsonThread and ReloadDataThread: message 1 hands the parsed groups
 * to the body view and builds its bubbles in the frame.
 */
class FoodFemaleHandler extends Handler {
	final FoodFemaleFragment owner;

	/**
	 * The implicit no-argument Handler constructor binds to the creating thread's looper, so build
	 * this on the main thread.
	 */
	FoodFemaleHandler(FoodFemaleFragment fragment) {
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// setFl_frame builds the bubbles, so the data must be set before it.
			owner.bodyView.setDatas_disease(owner.items);
			owner.bodyView.setFl_frame(owner.frame);
			break;
		}
	}
}
