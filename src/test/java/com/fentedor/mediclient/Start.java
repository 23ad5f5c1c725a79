package com.fentedor.mediclient;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import com.fentedor.mediclient.activity.GuideViewActivity;
import com.fentedor.mediclient.activity.MainActivity;
import com.fentedor.mediclient.activity.SplashActivity;
import com.fentedor.mediorange.R;

/**
 * The README's start: the app as a phone runs it, from the launcher (SplashActivity) through each
 * screen that it opens to the main screen, printing each screen's class and text and saving a picture
 * of it to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Screen numbers run on across activities. The guide takes two numbers, one for its first
		// page and one for the page it is turned to.
		for (int screen = 1; ; screen++) {
			show(activity, screen);
			if (activity instanceof MainActivity) {
				return;
			}
			if (activity instanceof GuideViewActivity) {
				((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
				waitFor(() -> true);
				show(activity, ++screen);
				activity.findViewById(R.id.button_start).performClick();
			}
			activity = nextActivity();
		}
	}

	private static void show(Activity activity, int screen) throws Exception {
		// The condition is always true, so this call is made only for its waiting, which lets
		// pending work finish before the screen is read.
		waitFor(() -> true);
		View root = activity.getWindow().getDecorView();
		System.out.println("screen " + screen + ": " + activity.getClass().getSimpleName() + ": " + texts(root));
		// A view not yet laid out has width or height 0, and createBitmap refuses a size of 0, so
		// the bitmap is at least 1 by 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
