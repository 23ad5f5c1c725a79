// Stand-in for Umeng update's UpdateResponse: the details of a found update, here its version.
package com.umeng.update;

public class UpdateResponse {

	public final String version;

	UpdateResponse(String version) {
		this.version = version;
	}
}
