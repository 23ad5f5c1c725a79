/*
 * Checks how ResponseParser reads the status object at index 0 of a reply array. It also checks
 * how ClientUtils.showResponseMessages presents a failed reply on a LoginActivity built by
 * Robolectric: an error message becomes a toast, and a log-in message becomes an alert dialog.
 */
package com.fentedor.mediclient.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.fentedor.mediclient.AppTestBase;
import com.fentedor.mediclient.activity.LoginActivity;

/** The reply envelope [status, payload]: success flag, error messages, and the log-in message that asks to log in again. */
public class ResponseParserAccountTest extends AppTestBase {

	@Test
	public void successIsTheFlagOfTheStatusObjectOfAnArray() {
		assertTrue(ResponseParser.isSuccess("[{\"issuccess\":true},{\"v2\":\"a\"}]"));
		// The flag also counts as true when it is sent as the string "true", not only as a JSON
		// boolean.
		assertTrue(ResponseParser.isSuccess("[{\"issuccess\":\"true\"}]"));
		assertFalse(ResponseParser.isSuccess("[{\"issuccess\":false}]"));
		// A missing flag, a bare object that is not wrapped in an array, and an empty string all
		// read as failure rather than throwing.
		assertFalse(ResponseParser.isSuccess("[{}]"));
		assertFalse(ResponseParser.isSuccess("{\"issuccess\":true}"));
		assertFalse(ResponseParser.isSuccess(""));
	}

	@Test
	public void theMessagesAreReadFromTheStatusObject() {
		HashMap messages = ResponseParser.parseErrorMessage(
				"[{\"issuccess\":false,\"errorMessage\":{\"errorMsg\":\"验证码错误\",\"loginMsg\":\"登录已失效\"}}]");
		assertEquals("验证码错误", messages.get("errorMsg"));
		assertEquals("登录已失效", messages.get("loginMsg"));
		// The map also holds an errorMessage entry, empty here, so callers can't assume that only
		// errorMsg and loginMsg are present.
		assertEquals("", messages.get("errorMessage"));
		// Without an errorMessage object nothing is put, so the map is empty rather than holding
		// empty strings.
		assertTrue(ResponseParser.parseErrorMessage("[{\"issuccess\":false}]").isEmpty());
	}

	@Test
	public void anErrorIsToastedAndOnlyALoginMessageAsksToLogInAgain() {
		Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// An empty loginMsg counts as absent: only the error message is toasted, and no dialog is
		// opened.
		ClientUtils.showResponseMessages(activity, "[{\"issuccess\":false,\"errorMessage\":{\"errorMsg\":\"该手机号已注册\",\"loginMsg\":\"\"}}]");
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// A loginMsg on its own opens a showing dialog with a fixed title and the message as its
		// text.
		ClientUtils.showResponseMessages(activity, "[{\"issuccess\":false,\"errorMessage\":{\"loginMsg\":\"登录已失效\"}}]");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("登录已失效", shadowOf(dialog).getMessage().toString());
	}
}
