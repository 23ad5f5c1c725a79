package com.fentedor.mediclient.wheelview;

/**
 * Moves the wheel one frame of its running fling or settle.
 */
class WheelScrollTask implements Runnable {
	final WheelView wheel;

	WheelScrollTask(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void run() {
		// Posted with postOnAnimation, so one step runs per display frame.
		wheel.scrollStep();
	}
}
