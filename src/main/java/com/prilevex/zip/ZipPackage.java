package com.prilevex.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A zip archive of a web page or document, previewed through its entry file.
 */
public class ZipPackage {
	private String filePath;

	public ZipPackage(String filePath) {
		this.filePath = filePath;
	}

	public static boolean isPackageFile(String filePath) {
		return filePath != null && filePath.toLowerCase().endsWith(".zip");
	}

	/**
	 * Extracts the archive into a folder beside it named like the archive without ".zip", and
	 * returns the entry file: index.html or index.htm at the top of the archive, otherwise its
	 * first file. Returns null when the archive cannot be read or holds no file. Entries that
	 * would land outside the folder are skipped.
	 */
	public File extractEntryFile() {
		File folder = new File(filePath.substring(0, filePath.length() - ".zip".length()));
		File entryFile = null;
		File firstFile = null;
		ZipFile zip = null;
		try {
			zip = new ZipFile(filePath);
			String folderPath = folder.getCanonicalPath() + File.separator;
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(folder, entry.getName());
				if (entry.isDirectory() || !target.getCanonicalPath().startsWith(folderPath))
					continue;
				target.getParentFile().mkdirs();
				copy(zip.getInputStream(entry), new FileOutputStream(target));
				if (firstFile == null)
					firstFile = target;
				if (entry.getName().equals("index.html") || entry.getName().equals("index.htm"))
					entryFile = target;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (zip != null)
					zip.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return entryFile != null ? entryFile : firstFile;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0)
				out.write(buffer, 0, count);
		} finally {
			in.close();
			out.close();
		}
	}
}
