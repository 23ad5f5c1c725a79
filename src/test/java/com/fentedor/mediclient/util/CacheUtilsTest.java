/*
 * Checks that getDirSizeInMb sums file lengths through nested directories and returns megabytes
 * rounded to two decimals. Files get exact sizes through RandomAccessFile.setLength, with no
 * content written. A missing directory and an empty one both give zero.
 */
package com.fentedor.mediclient.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The cache size that the settings show, in MB with two decimals. */
public class CacheUtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static void file(File file, long length) throws Exception {
		// Parent directories are created first, because "sub/deeper" does not exist yet.
		file.getParentFile().mkdirs();
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			out.setLength(length);
		}
	}

	@Test
	public void sizeCountsNestedFilesInMegabytesRounded() throws Exception {
		File dir = folder.newFolder("cache");
		file(new File(dir, "a"), 1024 * 1024);
		file(new File(dir, "sub/b"), 512 * 1024);
		file(new File(dir, "sub/deeper/c"), 5 * 1024);
		// 1.5 MB + 5 KB = 1.5049 MB
		assertEquals(1.50, CacheUtils.getDirSizeInMb(dir.getPath()), 0);
		// The total becomes 1,584,128 bytes, 1.51074 MB, which rounds up to 1.51.
		file(new File(dir, "d"), 6 * 1024);
		// 1.5107 MB
		assertEquals(1.51, CacheUtils.getDirSizeInMb(dir.getPath()), 0);
	}

	@Test
	public void aMissingOrEmptyDirectoryIsZero() throws Exception {
		assertEquals(0.0, CacheUtils.getDirSizeInMb(new File(folder.getRoot(), "none").getPath()), 0);
		assertEquals(0.0, CacheUtils.getDirSizeInMb(folder.newFolder("empty").getPath()), 0);
	}
}
