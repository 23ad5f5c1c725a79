// Stand-in for ShareSDK's Platform: a sign-in and sharing service that reaches no server; it hands the listener, on the main looper, the account of the settings (see PlatformDb), or onCancel (sign-in) / onError (share) when none is set.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;
	static final int ACTION_SHARE = 9;
	// Platforms signed in during this run, as the SDK keeps them between screens.
	private static final Set<String> authorized = new HashSet<String>();

	private final Context context;
	private final String name;
	private final PlatformDb db;
	private PlatformActionListener listener;
	private boolean ssoDisabled;

	protected Platform(Context context, String name) {
		this.context = context;
		this.name = name;
		this.db = new PlatformDb(name);
	}

	public boolean isValid() {
		return authorized.contains(name) && db.getUserId() != null;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * The flag is kept but never read, so sign-in runs the same either way; in ShareSDK, true
	 * turns off sign-in through the platform's own app.
	 */
	public void SSOSetting(boolean disable) {
		ssoDisabled = disable;
	}

	/**
	 * The account argument is ignored and the settings' account comes back, where ShareSDK fetches
	 * the named user, or the signed-in one for null.
	 */
	public void showUser(String account) {
		post(new Runnable() {
			@Override
			public void run() {
				if (db.getUserId() == null) {
					listener.onCancel(Platform.this, ACTION_USER_INFOR);
					return;
				}
				authorized.add(name);
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("id", db.getUserId());
				res.put("nickname", db.getUserName());
				res.put("icon", db.getUserIcon());
				res.put("gender", db.getUserGender());
				listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
			}
		});
	}

	public void share(final ShareParams params) {
		post(new Runnable() {
			@Override
			public void run() {
				if (db.getUserId() == null) {
					listener.onError(Platform.this, ACTION_SHARE, new IllegalStateException(name + ": no account signed in"));
					return;
				}
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("text", params.text);
				res.put("imageUrl", params.imageUrl);
				listener.onComplete(Platform.this, ACTION_SHARE, res);
			}
		});
	}

	private void post(final Runnable action) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					action.run();
			}
		});
	}

	public static class ShareParams {
		public String text;
		public String imageUrl;
		int shareType;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		// Web-page fields, set by the app's share sheet (view.ShareDialog).
		public String title;
		public String titleUrl;
		public String url;
		public String site;
		public String siteUrl;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}
	}
}
