/*
 * Receives each request's body or error text, success flag and id.
 */
package com.fentedor.mediclient.util;

public interface ResultListener {

	void onResult(String result, boolean success, int requestId);
	
}
