/*
 * Declares a single no-argument completion hook, onFinish, that returns nothing.
 */
package com.fentedor.mediclient.view;

public interface Callback
{
	void onFinish();
}
