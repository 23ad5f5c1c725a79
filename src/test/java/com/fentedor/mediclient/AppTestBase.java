package com.fentedor.mediclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import backend.Backend;

import com.fentedor.mediclient.activity.LoginActivity;
import com.fentedor.mediorange.R;

/** Runs the app under Robolectric with the backend replacement started once for the JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static {
		// Where the Baidu location stand-in says the phone is.
		System.setProperty("baidu.location", "39.92,116.40");
		System.setProperty("baidu.location.region", "北京市,北京市,东城区,东华门街道");
	}

	protected Backend backend;

	@Before
	public void startBackend() {
		// The phone's storage is mounted, as on a phone.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Runs before each test, so the field is set in every test method.
		backend = Backend.start();
	}

	/** Makes the account with the backend replacement (the test's own call) and logs in through the app's log-in screen. */
	public static void logIn(String phone, String password) throws Exception {
		// Static, so it takes its own Backend reference rather than the field.
		Backend backend = Backend.start();
		// An existing account is reused and its password is left as it was.
		if (!backend.state.accounts.containsKey(phone)) {
			backend.state.createAccount(phone, password, phone);
		}
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_edittext_username, phone);
		type(login, R.id.login_edittext_Password, password);
		login.findViewById(R.id.button_login).performClick();
		// On success the log-in screen finishes. Otherwise, the error shows the last toast, the
		// screen's texts and any dialog.
		if (!waitFor(login::isFinishing)) {
			throw new AssertionError("log-in did not finish: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + texts(login.getWindow().getDecorView()) + " dialog=" + org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
		}
	}

	/** Types into a field as a user does: it takes the focus, then the text. */
	public static void type(Activity activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		field.requestFocus();
		// Focus is set on the shadow too, so code reading the activity's current focus finds this
		// field.
		shadowOf(activity).setCurrentFocus(field);
		field.setText(text);
	}

	/** Idles the main looper until the condition holds, for at most thirty seconds (a loaded machine is slow). */
	public static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// Runs posted main-thread work, then checks. The sleep gives background threads time
			// to progress.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set; the loop still runs until the deadline.
				Thread.currentThread().interrupt();
			}
		}
		return false;
	}

	/** The next activity that the app started, created and shown as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity nextActivity() throws ClassNotFoundException {
		// One-element array, because the lambda can only assign through an effectively final
		// reference.
		Intent[] next = new Intent[1];
		if (!waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)) {
			throw new AssertionError("no activity was started");
		}
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, next[0]).setup().get();
		// Runs work posted during start-up before the test reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Every text that the view shows, in order. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		// Hidden or gone views add nothing, and neither do their children.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Each text ends with " | ".
			out.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
