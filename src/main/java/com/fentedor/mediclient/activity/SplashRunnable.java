/*
 * Runs the splash activity's listener setup. If the zero-length sleep is interrupted, initListener
 * is skipped and the stack trace is printed.
 */
package com.fentedor.mediclient.activity;

class SplashRunnable implements Runnable {
    final SplashActivity activity;

    SplashRunnable(SplashActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void run() {
		try {
			Thread.sleep(0);
			activity.initListener();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
}
