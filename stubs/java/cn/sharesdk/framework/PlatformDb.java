// Stand-in for ShareSDK's PlatformDb: the signed-in account of a platform, read from the settings -Dsharesdk.userId, .nickname, .icon, .gender (m/f); -Dsharesdk.<platform name>.userId etc. override them for one platform.
package cn.sharesdk.framework;

public class PlatformDb {

	private final String platformName;

	PlatformDb(String platformName) {
		this.platformName = platformName;
	}

	private String setting(String key) {
		return System.getProperty("sharesdk." + platformName + "." + key, System.getProperty("sharesdk." + key));
	}

	public String getUserId() {
		return setting("userId");
	}

	public String getUserName() {
		return setting("nickname");
	}

	public String getUserIcon() {
		return setting("icon");
	}

	public String getUserGender() {
		return setting("gender");
	}
}
