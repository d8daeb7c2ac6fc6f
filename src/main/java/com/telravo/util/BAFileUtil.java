package com.telravo.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.quadebex.mtym.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Files of the IM screens: sizes, icons, paths of picked files, opening pictures.
 */
public class BAFileUtil {

	public static boolean isFileExist(String path) {
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}

	/**
	 * A size in bytes (as text) for people: "512B", "1.5KB", "2.25MB", "1.02GB".
	 */
	public static String changFileSizeToString(String size) {
		try {
			return getSizeStr(Long.parseLong(size.trim()));
		} catch (RuntimeException e) {
			return "0B";
		}
	}

	public static String getSizeStr(long size) {
		if (size < 1024) {
			return size + "B";
		}
		String[] units = {"KB", "MB", "GB", "TB"};
		double value = size;
		int unit = -1;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		String text = String.format(Locale.ROOT, "%.2f", value);
		text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
		return text + units[unit];
	}

	/**
	 * The icon of a file by the extension of its name.
	 */
	public static int getFileIconByName(String name) {
		String ext = name == null || name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		switch (ext) {
			case "doc":
			case "docx":
			case "wps":
				return R.drawable.file_word;
			case "xls":
			case "xlsx":
			case "et":
				return R.drawable.file_excel;
			case "ppt":
			case "pptx":
			case "dps":
				return R.drawable.file_ppt;
			case "pdf":
				return R.drawable.file_pdf_new;
			case "txt":
			case "log":
				return R.drawable.file_txt;
			default:
				if (MediaFile.isImageFileType(name)) {
					return R.drawable.file_picture;
				}
				MediaFile.MediaFileType type = MediaFile.getFileType(name);
				if (type != null && MediaFile.isVideoFileType(type.fileType)) {
					return R.drawable.file_video_new;
				}
				return R.drawable.file_other_new;
		}
	}

	/**
	 * The local path of the file a picker returned (data.getData()).
	 */
	public static String handleImageOnKitKat(Context context, Intent data) {
		return getConvertFilePath(context, data.getData());
	}

	public static String handleImageBeforeKitKat(Context context, Intent data) {
		return getConvertFilePath(context, data.getData());
	}

	/**
	 * The local path of a file or content Uri. A file of the app's own file provider is found by its
	 * path; other content that has no readable path is copied to the cache folder.
	 */
	public static String getConvertFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (!"content".equals(uri.getScheme())) {
			return uri.toString();
		}
		if ((context.getPackageName() + ".fileprovider").equals(uri.getAuthority())) {
			// Either a plain path or one under a root of res/xml/file_paths.xml.
			String path = uri.getPath();
			String[] names = {"root", "external", "files", "cache"};
			File[] roots = {new File("/"), Environment.getExternalStorageDirectory(), context.getFilesDir(), context.getCacheDir()};
			for (int i = 0; i < names.length; i++) {
				File file = new File(roots[i], path.substring(Math.min(path.length(), names[i].length() + 1)));
				if (path.startsWith("/" + names[i] + "/") && file.exists()) {
					return file.getPath();
				}
			}
			return path;
		}
		String path = queryColumn(context, uri, MediaStore.MediaColumns.DATA);
		if (path != null && new File(path).canRead()) {
			return path;
		}
		String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
		File copy = new File(context.getCacheDir(), "picked/" + (TextUtils.isEmpty(name) ? "file_" + System.currentTimeMillis() : new File(name).getName()));
		copy.getParentFile().mkdirs();
		try (InputStream in = context.getContentResolver().openInputStream(uri);
			 OutputStream out = new FileOutputStream(copy)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return copy.getPath();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String queryColumn(Context context, Uri uri, String column) {
		try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (RuntimeException ignored) {
		}
		return null;
	}

	/**
	 * Shows the picture in another app.
	 */
	public static void openImageFileByOtherAPP(String path, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(BAUtil.getUri(context, new File(path)), "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
