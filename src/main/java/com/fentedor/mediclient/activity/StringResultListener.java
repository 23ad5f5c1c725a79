/*
 * Callback interface that receives one string result and returns nothing.
 */
package com.fentedor.mediclient.activity;

public interface StringResultListener {
	void onResult(String result);
}
