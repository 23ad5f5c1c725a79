/*
 * A Runnable that uploads the image file through the callback's LoginService, doing nothing when
 * the file is null.
 */
package com.fentedor.mediclient.service;

import java.io.File;

class UploadTask implements Runnable {
	final ImageLoadCallback owner;
	private final File file;

	UploadTask(ImageLoadCallback owner, File file) {
		this.owner = owner;
		this.file = file;
	}

	@Override
	public void run() {
		if (file != null)
			owner.service.uploadImage(file);

	}
}
