// Small replacement for SwipeBackLayout's SwipeBackActivity: a support FragmentActivity that finishes when the user swipes right from the screen's left edge across a third of its width.
package me.imid.swipebacklayout.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

public class SwipeBackActivity extends FragmentActivity {

	private float edgeDownX = -1;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int width = getWindow().getDecorView().getWidth();
		float edge = 20 * getResources().getDisplayMetrics().density;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			edgeDownX = event.getX() < edge ? event.getX() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// The content never follows the finger, unlike SwipeBackLayout; it just finishes on
			// release.
			if (edgeDownX >= 0 && event.getX() - edgeDownX > width / 3f) {
				edgeDownX = -1;
				finish();
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}
}
