package com.fennoria.conference2016;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL into the data folder under a given file name.
 */
public class DownloadManager {

	// The same folder as R.string.dataPath; no Context is at hand here.
	private static final String DATA_PATH = "/data/data/com.fennoria.conference2016/";

	/**
	 * Writes to a temporary file and renames it when whole, so the callers, which wait for the
	 * file to exist, never see a part of it. Throws on any failure, a status other than 200
	 * included, and leaves an earlier copy in place.
	 */
	public void DownloadFromUrl(String url, String fileName) throws IOException {
		File dir = new File(DATA_PATH);
		if (!dir.exists() && !dir.mkdirs())
			throw new IOException("Cannot create " + DATA_PATH);

		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// In milliseconds: 15 s to connect, 30 s of read silence; either one throws
		// SocketTimeoutException.
		c.setConnectTimeout(15000);
		c.setReadTimeout(30000);
		File tmp = null;
		try {
			if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + c.getResponseCode() + " for " + url);

			// Prefix must be at least 3 characters or createTempFile throws. Same folder as the
			// target, so renameTo stays on one file system.
			tmp = File.createTempFile(fileName, ".part", dir);
			InputStream in = c.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}

			// On Android a rename replaces an existing file of that name in one step.
			if (!tmp.renameTo(new File(dir, fileName)))
				throw new IOException("Cannot rename " + tmp + " to " + fileName);
			// Cleared so the finally block keeps the renamed file.
			tmp = null;
		} finally {
			if (tmp != null)
				tmp.delete();
			c.disconnect();
		}
	}
}
