/*
 * Touch listener for the hospital scroll view that posts a scroll-check message to its own
 * NearHospitalTouchHandler on each move and on release. It returns false so the view still handles
 * the touch itself.
 */
package com.fentedor.mediclient.activity;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class NearHospitalTouchListener implements android.view.View.OnTouchListener{
	final NearHospitalDetailsActivity activity;
	private int moveCount;
	
	int lastScrollY;
	int scrollMessageWhat;
	Handler handler;
	
	NearHospitalTouchListener(NearHospitalDetailsActivity activity){
		this.activity = activity;
		moveCount = 0;
		lastScrollY = 0;
		// This what code only tags the messages so that the handler can match them.
		scrollMessageWhat = -9983761 ;
		
		handler = new NearHospitalTouchHandler(this) ;
		
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		if (arg1.getAction() == MotionEvent.ACTION_MOVE) {
			moveCount++;
			handler.sendMessageDelayed(
					handler.obtainMessage(scrollMessageWhat, arg0), 0);
		}
		if (arg1.getAction() == MotionEvent.ACTION_UP) {
			handler.sendMessageDelayed(
					handler.obtainMessage(scrollMessageWhat, arg0), 0);
		}
		return false;
	}	
}
