/*
 * Both posts use open, which sets POST, output and the timeouts, and read, which collects the
 * reply and disconnects. formUpload writes the multipart body by hand: text parts first, then file
 * parts, then the closing boundary. Only IOException is caught, and it turns a failed request into
 * "".
 */
package com.telravo.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

/**
 * Plain HTTP posts to the IM web server; run them off the main thread. Each returns the reply text,
 * or "" when the request fails.
 */
public class BAHttpRequest {

	/**
	 * Posts params, an url-encoded form ("a=1&b=2").
	 */
	public static String sendPost(String url, String params) {
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(params.getBytes(StandardCharsets.UTF_8));
			}
			return read(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Posts a multipart form: the text fields, and the files (field name to local path).
	 */
	public static String formUpload(String url, Map<String, String> textMap, Map<String, String> fileMap) {
		// A random boundary makes a clash with field or file content unlikely. It is written with
		// a leading "--" before each part.
		String boundary = "----BA" + UUID.randomUUID().toString().replace("-", "");
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			try (OutputStream out = conn.getOutputStream()) {
				if (textMap != null) {
					for (Map.Entry<String, String> e : textMap.entrySet()) {
						// Null values are skipped, so a field with no value is left out rather
						// than sent as the text null.
						if (e.getValue() == null) {
							continue;
						}
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
								+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
					}
				}
				if (fileMap != null) {
					for (Map.Entry<String, String> e : fileMap.entrySet()) {
						File file = new File(e.getValue());
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
								+ "\"; filename=\"" + file.getName()
								+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
						// Each file is read whole into memory. A missing file throws an
						// IOException, and the request then returns "".
						out.write(Files.readAllBytes(file.toPath()));
						out.write("\r\n".getBytes(StandardCharsets.UTF_8));
					}
				}
				// In the multipart format, the boundary followed by "--" marks the end of the
				// form.
				out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			}
			return read(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// Replies with a status of 400 or above are read from the error stream, so the caller gets
		// the server's error text instead of an exception. getErrorStream can be null, which gives
		// "".
		try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
			if (in == null) {
				return "";
			}
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			return buf.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
