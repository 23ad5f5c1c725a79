package com.fentedor.mediclient.data;

/**
 * Entry of the built-in avatar grid: username holds the asset path of the image.
 */
public class LoginInfo {
	/**
	 * Holds an asset path, not a login name; the getter returns it unchanged.
	 */
	private String username;
	private String password;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
