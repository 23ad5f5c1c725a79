/*
 * Callback with no arguments and no result, invoked through onDone.
 */
package com.fentedor.mediclient.activity;

public interface VoidCallback {
		public void onDone ();
}
